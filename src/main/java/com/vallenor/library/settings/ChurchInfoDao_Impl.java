/*
 * Room data access for the ChurchInfo table. Three statement adapters, built once in the
 * constructor, bind a ChurchInfo's fields for insert-or-replace, for delete by church_id and for
 * update by church_id. insertAll, delete and update each run their adapter inside a transaction.
 * getAll and findByChurch run SELECTs, look up column positions by name and rebuild ChurchInfo
 * objects, turning stored timestamps back into Dates and the stored string back into a set of
 * group ids. Each read closes its cursor and releases its pooled query when done.
 */
package com.vallenor.library.settings;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vallenor.library.util.TypeConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class ChurchInfoDao_Impl implements ChurchInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChurchInfo> __insertionAdapterOfChurchInfo;

  private final EntityDeletionOrUpdateAdapter<ChurchInfo> __deletionAdapterOfChurchInfo;

  private final EntityDeletionOrUpdateAdapter<ChurchInfo> __updateAdapterOfChurchInfo;

  public ChurchInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChurchInfo = new EntityInsertionAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a ChurchInfo whose church_id already exists overwrites
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `ChurchInfo` (`church_id`,`last_notification`,`enabled_groups`,`last_photo_update`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        // Positions follow the column list above: 1 is the id, 2 the last notification, 3 the
        // enabled groups and 4 the last photo update; a null value binds SQL NULL.
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        final Long _tmp;
        _tmp = TypeConverters.dateToTimestamp(value.getLastNotification());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1;
        // Uses the instance converter, while the date converters are static; the field is set
        // before any bind runs because Java runs field initializers ahead of the constructor body.
        _tmp_1 = __typeConverters.fromEnabledChurches(value.getEnabledGroups());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = TypeConverters.dateToTimestamp(value.getLastPhotoUpdate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfChurchInfo = new EntityDeletionOrUpdateAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches only on the primary key, so the other fields of the passed object are ignored.
        return "DELETE FROM `ChurchInfo` WHERE `church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
      }
    };
    this.__updateAdapterOfChurchInfo = new EntityDeletionOrUpdateAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort the statement, and a church_id with no row
        // updates nothing.
        return "UPDATE OR ABORT `ChurchInfo` SET `church_id` = ?,`last_notification` = ?,`enabled_groups` = ?,`last_photo_update` = ? WHERE `church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        final Long _tmp;
        _tmp = TypeConverters.dateToTimestamp(value.getLastNotification());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __typeConverters.fromEnabledChurches(value.getEnabledGroups());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = TypeConverters.dateToTimestamp(value.getLastPhotoUpdate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        // The id is bound a second time for the WHERE clause, so the row is located by the id
        // currently held in the object.
        if (value.churchId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.churchId);
        }
      }
    };
  }

  private final TypeConverters __typeConverters = new TypeConverters();

  @Override
  public void insertAll(final ChurchInfo... items) {
    // Every write follows the same pattern: only setTransactionSuccessful marks the work for
    // commit, so if the adapter throws, endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go into one transaction, so a failure partway leaves none of them inserted.
      __insertionAdapterOfChurchInfo.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChurchInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChurchInfo.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChurchInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChurchInfo.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChurchInfo> getAll() {
    final String _sql = "SELECT `ChurchInfo`.`church_id` AS `church_id`, `ChurchInfo`.`last_notification` AS `last_notification`, `ChurchInfo`.`enabled_groups` AS `enabled_groups`, `ChurchInfo`.`last_photo_update` AS `last_photo_update` FROM ChurchInfo";
    // The second argument is the number of bound parameters, zero here; release in finally returns
    // the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfLastNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "last_notification");
      final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
      final int _cursorIndexOfLastPhotoUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_photo_update");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<ChurchInfo> _result = new ArrayList<ChurchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChurchInfo _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final Date _tmpLastNotification;
        final Long _tmp;
        // A NULL column reaches the converter as a null Long rather than being read as 0 by
        // getLong.
        if (_cursor.isNull(_cursorIndexOfLastNotification)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastNotification);
        }
        _tmpLastNotification = TypeConverters.fromTimestamp(_tmp);
        final Set<String> _tmpEnabledGroups;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEnabledGroups);
        _tmpEnabledGroups = __typeConverters.toEnabledChurches(_tmp_1);
        final Date _tmpLastPhotoUpdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPhotoUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPhotoUpdate);
        }
        _tmpLastPhotoUpdate = TypeConverters.fromTimestamp(_tmp_2);
        _item = new ChurchInfo(_tmpChurchId,_tmpLastNotification,_tmpEnabledGroups,_tmpLastPhotoUpdate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChurchInfo findByChurch(final String churchId) {
    // With LIKE, the characters % and _ in the id act as wildcards, and case is ignored for ASCII
    // letters, so the id can match more than one row; only the first row returned is used.
    final String _sql = "SELECT `ChurchInfo`.`church_id` AS `church_id`, `ChurchInfo`.`last_notification` AS `last_notification`, `ChurchInfo`.`enabled_groups` AS `enabled_groups`, `ChurchInfo`.`last_photo_update` AS `last_photo_update` FROM ChurchInfo WHERE church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and LIKE against NULL matches no row, so the result is null.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfLastNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "last_notification");
      final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
      final int _cursorIndexOfLastPhotoUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_photo_update");
      final ChurchInfo _result;
      // When no row matches, the result is null, so callers must check it.
      if(_cursor.moveToFirst()) {
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final Date _tmpLastNotification;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastNotification)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastNotification);
        }
        _tmpLastNotification = TypeConverters.fromTimestamp(_tmp);
        final Set<String> _tmpEnabledGroups;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEnabledGroups);
        _tmpEnabledGroups = __typeConverters.toEnabledChurches(_tmp_1);
        final Date _tmpLastPhotoUpdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPhotoUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPhotoUpdate);
        }
        _tmpLastPhotoUpdate = TypeConverters.fromTimestamp(_tmp_2);
        _result = new ChurchInfo(_tmpChurchId,_tmpLastNotification,_tmpEnabledGroups,_tmpLastPhotoUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
