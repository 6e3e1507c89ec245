/*
 * Implements the read-alert queries against a RoomDatabase, storing and reading records that pair
 * a church id with an alert id. The constructor builds two statement adapters, which insertAll and
 * delete run inside a transaction. The read methods acquire a pooled query, bind arguments and
 * walk the cursor into ReadAlert objects or a count. They then close the cursor and release the
 * query in finally blocks. All calls are synchronous and touch only the database passed to the
 * constructor.
 */
package com.vallenor.library.fragment.alerts;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ReadAlertDao_Impl implements ReadAlertDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReadAlert> __insertionAdapterOfReadAlert;

  private final EntityDeletionOrUpdateAdapter<ReadAlert> __deletionAdapterOfReadAlert;

  public ReadAlertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each bind numbers its placeholders from 1 in column order, church_id then alert_id, and
    // turns a null field into SQL NULL.
    this.__insertionAdapterOfReadAlert = new EntityInsertionAdapter<ReadAlert>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique constraint before inserting, so
        // storing the same record again does not fail.
        return "INSERT OR REPLACE INTO `ReadAlert` (`church_id`,`alert_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadAlert value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.alertId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alertId);
        }
      }
    };
    this.__deletionAdapterOfReadAlert = new EntityDeletionOrUpdateAdapter<ReadAlert>(__db) {
      @Override
      public String createQuery() {
        // Both columns must match. A record with a null field binds NULL, and since = NULL is
        // never true in SQL, that record deletes nothing.
        return "DELETE FROM `ReadAlert` WHERE `church_id` = ? AND `alert_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadAlert value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.alertId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alertId);
        }
      }
    };
  }

  @Override
  public void insertAll(final ReadAlert... readAlert) {
    __db.assertNotSuspendingTransaction();
    // One transaction makes the whole batch commit together. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadAlert.insert(readAlert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReadAlert readAlert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReadAlert.handle(readAlert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReadAlert> getAll() {
    final String _sql = "SELECT `ReadAlert`.`church_id` AS `church_id`, `ReadAlert`.`alert_id` AS `alert_id` FROM readalert";
    // The second argument is the number of bind slots, and this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      // getCount sizes the list to the row count up front, so an empty table gives an empty list,
      // never null.
      final List<ReadAlert> _result = new ArrayList<ReadAlert>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadAlert _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        // The constructor takes the alert id first and the church id second, the reverse of the
        // column order.
        _item = new ReadAlert(_tmpAlertId,_tmpChurchId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // On both the normal and the exception path, the cursor is closed before the query is
      // released back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getReadAlertCount(final String readAlertId, final String churchId) {
    // By default LIKE matches ASCII letters case-insensitively and treats % and _ in either
    // argument as wildcards, so ids containing them can match extra rows.
    final String _sql = "SELECT COUNT(*) FROM readalert WHERE (church_id LIKE ? OR church_id LIKE '*') AND alert_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The church id goes in slot 1 and the alert id in slot 2, following their order in the SQL
    // rather than the parameter order.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (readAlertId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, readAlertId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) returns exactly one row, so this reads the match count, which is 0 when nothing
      // matches. For example, two rows for alert 'a1', one under church 'c1' and one under '*',
      // give 2 when queried with 'c1'.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReadAlert> loadAllByChurch(final String church) {
    final String _sql = "SELECT `ReadAlert`.`church_id` AS `church_id`, `ReadAlert`.`alert_id` AS `alert_id` FROM readalert WHERE church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (church == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, church);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      final List<ReadAlert> _result = new ArrayList<ReadAlert>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadAlert _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        _item = new ReadAlert(_tmpAlertId,_tmpChurchId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReadAlert> loadAllByIds(final int[] readAlertIid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM readalert WHERE alert_id IN (");
    // A null array throws NullPointerException here. Otherwise one placeholder is appended per
    // element, so an array of 3 yields IN (?,?,?) with 3 bind slots.
    final int _inputSize = readAlertIid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : readAlertIid) {
      // Each int is bound as a long into slots 1 to n, in array order.
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      final List<ReadAlert> _result = new ArrayList<ReadAlert>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadAlert _item_1;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        _item_1 = new ReadAlert(_tmpAlertId,_tmpChurchId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
