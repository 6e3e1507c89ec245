/*
 * Sets up the SQLite layer behind the app's Room database. It declares six tables, checks an
 * existing database file against the expected layout on open, and hands out one lazily created DAO
 * per table. createOpenHelper wraps a RoomOpenHelper delegate in the helper built by the
 * configured factory, so table creation, dropping, validation and listener callbacks run as the
 * framework opens or migrates the file. createInvalidationTracker registers the same six table
 * names so that observers of those tables can learn of changes. The DAO getters use the instance
 * as their shared lock, and clearAllTables empties every table in one transaction before
 * compacting the file.
 */
package com.vallenor.library;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.vallenor.library.fragment.alerts.ReadAlertDao;
import com.vallenor.library.fragment.alerts.ReadAlertDao_Impl;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao_Impl;
import com.vallenor.library.geofences.ReceivedGeofenceNotificationDao;
import com.vallenor.library.geofences.ReceivedGeofenceNotificationDao_Impl;
import com.vallenor.library.multicampus.InitializedMulticampusDao;
import com.vallenor.library.multicampus.InitializedMulticampusDao_Impl;
import com.vallenor.library.settings.ChurchInfoDao;
import com.vallenor.library.settings.ChurchInfoDao_Impl;
import com.vallenor.library.settings.EnabledNotificationChurchDao;
import com.vallenor.library.settings.EnabledNotificationChurchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database subclass. Each DAO field starts null and its getter assigns it at most once;
 * after that the same DAO object is returned for the life of this database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a thread reading it outside the lock sees the fully constructed DAO once
  // another thread has assigned it inside the lock.
  private volatile ChurchInfoDao _churchInfoDao;

  private volatile CommittedPrayerWallPostDao _committedPrayerWallPostDao;

  private volatile EnabledNotificationChurchDao _enabledNotificationChurchDao;

  private volatile InitializedMulticampusDao _initializedMulticampusDao;

  private volatile ReadAlertDao _readAlertDao;

  private volatile ReceivedGeofenceNotificationDao _receivedGeofenceNotificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1. The two strings passed after it are identity hashes
    // that the open helper checks against room_master_table, so a file written with a different
    // layout is caught before any DAO runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each key here is a composite of church id and item id. A second row with the same pair
        // is a constraint conflict, and how it resolves is up to the DAO's insert statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReceivedGeofenceNotification` (`church_id` TEXT NOT NULL, `geofence_notification_id` TEXT NOT NULL, PRIMARY KEY(`church_id`, `geofence_notification_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadAlert` (`church_id` TEXT NOT NULL, `alert_id` TEXT NOT NULL, PRIMARY KEY(`church_id`, `alert_id`))");
        // The column name commitedCache is spelled exactly as the validation entry below expects,
        // so renaming it in one place only would make every open fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommittedPrayerWallPost` (`church_id` TEXT NOT NULL, `prayerwall_post_id` TEXT NOT NULL, `commitedCache` INTEGER NOT NULL, PRIMARY KEY(`church_id`, `prayerwall_post_id`))");
        // last_notification and last_photo_update are the only nullable columns here, which is why
        // their validation entries pass notNull as false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChurchInfo` (`church_id` TEXT NOT NULL, `last_notification` INTEGER, `enabled_groups` TEXT NOT NULL, `last_photo_update` INTEGER, PRIMARY KEY(`church_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EnabledNotificationChurch` (`master_church_id` TEXT NOT NULL, `used_counter` INTEGER NOT NULL, `enabled_churches` TEXT NOT NULL, PRIMARY KEY(`master_church_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InitializedMulticampus` (`master_church_id` TEXT NOT NULL, PRIMARY KEY(`master_church_id`))");
        // room_master_table stores the identity hash written on the next line. Later opens compare
        // it with the hash passed to RoomOpenHelper, so the two literals must stay identical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47c3aa65c040725e6a60f937691145e1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped. room_master_table survives and is overwritten by
        // the INSERT OR REPLACE when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `ReceivedGeofenceNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadAlert`");
        _db.execSQL("DROP TABLE IF EXISTS `CommittedPrayerWallPost`");
        _db.execSQL("DROP TABLE IF EXISTS `ChurchInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `EnabledNotificationChurch`");
        _db.execSQL("DROP TABLE IF EXISTS `InitializedMulticampus`");
        // mCallbacks is null when no listeners were registered. The loops use an index and a
        // cached size rather than an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before the tracker and listeners run, so that any of them touching
        // the database finds the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears full-text-search sync triggers so that migration steps can alter tables freely.
        // None of the tables declared here are full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsReceivedGeofenceNotification = new HashMap<String, TableInfo.Column>(2);
        // church_id is key position 1 and geofence_notification_id is position 2, matching the
        // order in PRIMARY KEY(`church_id`, `geofence_notification_id`). Swapping these positions
        // would make an unchanged table fail to match.
        _columnsReceivedGeofenceNotification.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivedGeofenceNotification.put("geofence_notification_id", new TableInfo.Column("geofence_notification_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean no foreign keys or indices are expected. Declaring one on an entity
        // therefore requires a matching entry here, or validation reports a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceivedGeofenceNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceivedGeofenceNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceivedGeofenceNotification = new TableInfo("ReceivedGeofenceNotification", _columnsReceivedGeofenceNotification, _foreignKeysReceivedGeofenceNotification, _indicesReceivedGeofenceNotification);
        // Reads the live table's columns, keys and indices from the open file so the whole
        // structure can be compared with one equals call.
        final TableInfo _existingReceivedGeofenceNotification = TableInfo.read(_db, "ReceivedGeofenceNotification");
        if (! _infoReceivedGeofenceNotification.equals(_existingReceivedGeofenceNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "ReceivedGeofenceNotification(com.vallenor.library.geofences.ReceivedGeofenceNotification).\n"
                  + " Expected:\n" + _infoReceivedGeofenceNotification + "\n"
                  + " Found:\n" + _existingReceivedGeofenceNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsReadAlert = new HashMap<String, TableInfo.Column>(2);
        _columnsReadAlert.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadAlert.put("alert_id", new TableInfo.Column("alert_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadAlert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadAlert = new TableInfo("ReadAlert", _columnsReadAlert, _foreignKeysReadAlert, _indicesReadAlert);
        final TableInfo _existingReadAlert = TableInfo.read(_db, "ReadAlert");
        if (! _infoReadAlert.equals(_existingReadAlert)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadAlert(com.vallenor.library.fragment.alerts.ReadAlert).\n"
                  + " Expected:\n" + _infoReadAlert + "\n"
                  + " Found:\n" + _existingReadAlert);
        }
        final HashMap<String, TableInfo.Column> _columnsCommittedPrayerWallPost = new HashMap<String, TableInfo.Column>(3);
        _columnsCommittedPrayerWallPost.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommittedPrayerWallPost.put("prayerwall_post_id", new TableInfo.Column("prayerwall_post_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 keeps commitedCache out of the composite key, although NOT NULL still applies
        // to it.
        _columnsCommittedPrayerWallPost.put("commitedCache", new TableInfo.Column("commitedCache", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommittedPrayerWallPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommittedPrayerWallPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommittedPrayerWallPost = new TableInfo("CommittedPrayerWallPost", _columnsCommittedPrayerWallPost, _foreignKeysCommittedPrayerWallPost, _indicesCommittedPrayerWallPost);
        final TableInfo _existingCommittedPrayerWallPost = TableInfo.read(_db, "CommittedPrayerWallPost");
        if (! _infoCommittedPrayerWallPost.equals(_existingCommittedPrayerWallPost)) {
          return new RoomOpenHelper.ValidationResult(false, "CommittedPrayerWallPost(com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPost).\n"
                  + " Expected:\n" + _infoCommittedPrayerWallPost + "\n"
                  + " Found:\n" + _existingCommittedPrayerWallPost);
        }
        final HashMap<String, TableInfo.Column> _columnsChurchInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsChurchInfo.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false here mirrors the nullable INTEGER in the CREATE statement. Flipping it
        // would reject every existing file.
        _columnsChurchInfo.put("last_notification", new TableInfo.Column("last_notification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChurchInfo.put("enabled_groups", new TableInfo.Column("enabled_groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChurchInfo.put("last_photo_update", new TableInfo.Column("last_photo_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChurchInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChurchInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChurchInfo = new TableInfo("ChurchInfo", _columnsChurchInfo, _foreignKeysChurchInfo, _indicesChurchInfo);
        final TableInfo _existingChurchInfo = TableInfo.read(_db, "ChurchInfo");
        if (! _infoChurchInfo.equals(_existingChurchInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ChurchInfo(com.vallenor.library.settings.ChurchInfo).\n"
                  + " Expected:\n" + _infoChurchInfo + "\n"
                  + " Found:\n" + _existingChurchInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsEnabledNotificationChurch = new HashMap<String, TableInfo.Column>(3);
        _columnsEnabledNotificationChurch.put("master_church_id", new TableInfo.Column("master_church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnabledNotificationChurch.put("used_counter", new TableInfo.Column("used_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnabledNotificationChurch.put("enabled_churches", new TableInfo.Column("enabled_churches", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnabledNotificationChurch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnabledNotificationChurch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnabledNotificationChurch = new TableInfo("EnabledNotificationChurch", _columnsEnabledNotificationChurch, _foreignKeysEnabledNotificationChurch, _indicesEnabledNotificationChurch);
        final TableInfo _existingEnabledNotificationChurch = TableInfo.read(_db, "EnabledNotificationChurch");
        if (! _infoEnabledNotificationChurch.equals(_existingEnabledNotificationChurch)) {
          return new RoomOpenHelper.ValidationResult(false, "EnabledNotificationChurch(com.vallenor.library.settings.EnabledNotificationChurch).\n"
                  + " Expected:\n" + _infoEnabledNotificationChurch + "\n"
                  + " Found:\n" + _existingEnabledNotificationChurch);
        }
        final HashMap<String, TableInfo.Column> _columnsInitializedMulticampus = new HashMap<String, TableInfo.Column>(1);
        _columnsInitializedMulticampus.put("master_church_id", new TableInfo.Column("master_church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInitializedMulticampus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInitializedMulticampus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInitializedMulticampus = new TableInfo("InitializedMulticampus", _columnsInitializedMulticampus, _foreignKeysInitializedMulticampus, _indicesInitializedMulticampus);
        final TableInfo _existingInitializedMulticampus = TableInfo.read(_db, "InitializedMulticampus");
        if (! _infoInitializedMulticampus.equals(_existingInitializedMulticampus)) {
          return new RoomOpenHelper.ValidationResult(false, "InitializedMulticampus(com.vallenor.library.multicampus.InitializedMulticampus).\n"
                  + " Expected:\n" + _infoInitializedMulticampus + "\n"
                  + " Found:\n" + _existingInitializedMulticampus);
        }
        // Reached only after all six tables have matched, with no message needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "47c3aa65c040725e6a60f937691145e1", "1d0d2e3863e7ad32ad702ae1e4ff9aba");
    // The context and file name come straight from the database configuration. The callback built
    // above is what drives creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which concrete SQLite helper is used. This
    // method only passes it the assembled settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no full-text shadow tables or views are declared. The table-name
    // list must match the six CREATE statements, or writes to an unlisted table go unreported to
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReceivedGeofenceNotification","ReadAlert","CommittedPrayerWallPost","ChurchInfo","EnabledNotificationChurch","InitializedMulticampus");
  }

  @Override
  public ChurchInfoDao churchInfoDao() {
    // This is double-checked locking. The unlocked read returns quickly once the DAO exists, and
    // the second null check inside the lock stops two threads that both saw null from each
    // building a DAO.
    if (_churchInfoDao != null) {
      return _churchInfoDao;
    } else {
      synchronized(this) {
        if(_churchInfoDao == null) {
          _churchInfoDao = new ChurchInfoDao_Impl(this);
        }
        return _churchInfoDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made from the main thread, because the deletes, checkpoint and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // With all six deletes in one transaction, either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReceivedGeofenceNotification`");
      _db.execSQL("DELETE FROM `ReadAlert`");
      _db.execSQL("DELETE FROM `CommittedPrayerWallPost`");
      _db.execSQL("DELETE FROM `ChurchInfo`");
      _db.execSQL("DELETE FROM `EnabledNotificationChurch`");
      _db.execSQL("DELETE FROM `InitializedMulticampus`");
      super.setTransactionSuccessful();
    } finally {
      // Running in finally, endTransaction rolls back when setTransactionSuccessful was never
      // reached, and the cleanup below still runs.
      super.endTransaction();
      // Runs a full write-ahead-log checkpoint so deleted pages reach the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so the compaction is skipped when a caller's outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CommittedPrayerWallPostDao committedPrayerWallPostDao() {
    // This uses the same double-checked pattern as churchInfoDao. All six getters lock on this
    // instance, so building one DAO briefly blocks the others.
    if (_committedPrayerWallPostDao != null) {
      return _committedPrayerWallPostDao;
    } else {
      synchronized(this) {
        if(_committedPrayerWallPostDao == null) {
          _committedPrayerWallPostDao = new CommittedPrayerWallPostDao_Impl(this);
        }
        return _committedPrayerWallPostDao;
      }
    }
  }

  @Override
  public EnabledNotificationChurchDao enabledNotificationChurchDao() {
    // Once assigned, the field is never reset, so later calls take the unlocked path.
    if (_enabledNotificationChurchDao != null) {
      return _enabledNotificationChurchDao;
    } else {
      synchronized(this) {
        if(_enabledNotificationChurchDao == null) {
          _enabledNotificationChurchDao = new EnabledNotificationChurchDao_Impl(this);
        }
        return _enabledNotificationChurchDao;
      }
    }
  }

  @Override
  public InitializedMulticampusDao initializedMulticampusDao() {
    // The DAO gets this database so it can run its statements through the same open helper.
    if (_initializedMulticampusDao != null) {
      return _initializedMulticampusDao;
    } else {
      synchronized(this) {
        if(_initializedMulticampusDao == null) {
          _initializedMulticampusDao = new InitializedMulticampusDao_Impl(this);
        }
        return _initializedMulticampusDao;
      }
    }
  }

  @Override
  public ReadAlertDao readAlertDao() {
    // Follows the same lazy, lock-guarded creation as the other getters.
    if (_readAlertDao != null) {
      return _readAlertDao;
    } else {
      synchronized(this) {
        if(_readAlertDao == null) {
          _readAlertDao = new ReadAlertDao_Impl(this);
        }
        return _readAlertDao;
      }
    }
  }

  @Override
  public ReceivedGeofenceNotificationDao receivedGeofenceNotificationDao() {
    // This is the last of the six getters and follows the same pattern; a new DAO needs its own
    // volatile field and its own getter shaped like this one.
    if (_receivedGeofenceNotificationDao != null) {
      return _receivedGeofenceNotificationDao;
    } else {
      synchronized(this) {
        if(_receivedGeofenceNotificationDao == null) {
          _receivedGeofenceNotificationDao = new ReceivedGeofenceNotificationDao_Impl(this);
        }
        return _receivedGeofenceNotificationDao;
      }
    }
  }
}
