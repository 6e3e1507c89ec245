/*
 * Implements the enabled-campus DAO on a Room database. Each record maps to three columns, and its
 * campus set is stored as one string, converted by the shared TypeConverters instance with
 * fromEnabledChurches on write and toEnabledChurches on read. Inserts run in one transaction per
 * call through a prebuilt INSERT OR REPLACE adapter. Queries bind their arguments into pooled
 * statements, find columns by name, and close the cursor and release the statement in finally.
 */
package com.vallenor.library.settings;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vallenor.library.util.TypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class EnabledNotificationChurchDao_Impl implements EnabledNotificationChurchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EnabledNotificationChurch> __insertionAdapterOfEnabledNotificationChurch;

  public EnabledNotificationChurchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnabledNotificationChurch = new EntityInsertionAdapter<EnabledNotificationChurch>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EnabledNotificationChurch` (`master_church_id`,`used_counter`,`enabled_churches`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnabledNotificationChurch value) {
        if (value.getMasterChurchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMasterChurchId());
        }
        // used_counter is a primitive int and is always bound; only the id and the converted set
        // can be bound as NULL.
        stmt.bindLong(2, value.getUsedCounter());
        final String _tmp;
        // Whatever string the converter returns is bound as is; a null result binds SQL NULL.
        _tmp = __typeConverters.fromEnabledChurches(value.getEnabledChurches());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  /**
   * Declared after the constructor, but field initialisers run before the constructor body, and
   * the adapter's bind only reads it at insert time.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  @Override
  public void insertAll(final EnabledNotificationChurch... items) {
    __db.assertNotSuspendingTransaction();
    // All records of one call share this transaction; an exception skips setTransactionSuccessful,
    // so endTransaction rolls them all back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnabledNotificationChurch.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EnabledNotificationChurch> getAll() {
    // Each column is aliased to its own name so the index lookups below find it by name.
    final String _sql = "SELECT `EnabledNotificationChurch`.`master_church_id` AS `master_church_id`, `EnabledNotificationChurch`.`used_counter` AS `used_counter`, `EnabledNotificationChurch`.`enabled_churches` AS `enabled_churches` FROM EnabledNotificationChurch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once per query; a missing column throws rather than reading the wrong
      // one.
      final int _cursorIndexOfMasterChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_church_id");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "used_counter");
      final int _cursorIndexOfEnabledChurches = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_churches");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<EnabledNotificationChurch> _result = new ArrayList<EnabledNotificationChurch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnabledNotificationChurch _item;
        final String _tmpMasterChurchId;
        _tmpMasterChurchId = _cursor.getString(_cursorIndexOfMasterChurchId);
        final int _tmpUsedCounter;
        _tmpUsedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        final Set<String> _tmpEnabledChurches;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnabledChurches);
        // A NULL column reaches the converter as null, and the set it returns is stored as is.
        _tmpEnabledChurches = __typeConverters.toEnabledChurches(_tmp);
        // Each record is rebuilt through the three-argument constructor in column order: id,
        // counter, set.
        _item = new EnabledNotificationChurch(_tmpMasterChurchId,_tmpUsedCounter,_tmpEnabledChurches);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EnabledNotificationChurch findByMasterChurch(final String masterChurchId) {
    // Same columns as getAll, filtered with LIKE on the master id.
    final String _sql = "SELECT `EnabledNotificationChurch`.`master_church_id` AS `master_church_id`, `EnabledNotificationChurch`.`used_counter` AS `used_counter`, `EnabledNotificationChurch`.`enabled_churches` AS `enabled_churches` FROM EnabledNotificationChurch WHERE master_church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (masterChurchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, masterChurchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMasterChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_church_id");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "used_counter");
      final int _cursorIndexOfEnabledChurches = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_churches");
      final EnabledNotificationChurch _result;
      // Only the first matching row is read; further matches are ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpMasterChurchId;
        _tmpMasterChurchId = _cursor.getString(_cursorIndexOfMasterChurchId);
        final int _tmpUsedCounter;
        _tmpUsedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        final Set<String> _tmpEnabledChurches;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnabledChurches);
        _tmpEnabledChurches = __typeConverters.toEnabledChurches(_tmp);
        _result = new EnabledNotificationChurch(_tmpMasterChurchId,_tmpUsedCounter,_tmpEnabledChurches);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Done in finally so an exception while reading still frees the cursor and the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
