/*
 * Implements the campus-choice DAO on a Room database: inserts run in a transaction through a
 * prebuilt insertion adapter, and the count binds the id into a pooled statement, reads one column
 * and then frees both the cursor and the statement.
 */
package com.vallenor.library.multicampus;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InitializedMulticampusDao_Impl implements InitializedMulticampusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InitializedMulticampus> __insertionAdapterOfInitializedMulticampus;

  public InitializedMulticampusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInitializedMulticampus = new EntityInsertionAdapter<InitializedMulticampus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `InitializedMulticampus` (`master_church_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InitializedMulticampus value) {
        // A null id is bound as SQL NULL.
        if (value.masterChurchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.masterChurchId);
        }
      }
    };
  }

  @Override
  public void insertAll(final InitializedMulticampus... initializedMulticampus) {
    __db.assertNotSuspendingTransaction();
    // All rows of one call are written in one transaction; if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInitializedMulticampus.insert(initializedMulticampus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer getInitializedMulticampusCount(final String masterChurchId) {
    // The '*' row matches every id, so once it exists the count is at least 1 for any master
    // campus.
    final String _sql = "SELECT COUNT(*) FROM InitializedMulticampus WHERE master_church_id LIKE ? OR master_church_id LIKE '*'";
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
      final Integer _result;
      // COUNT(*) yields one row even with no match, e.g. 0, so the usual result is a number rather
      // than null.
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
      // Done in finally so a failed read still closes the cursor and returns the statement to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
