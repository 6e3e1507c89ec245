/*
 * Runs the received-notification operations against the RoomDatabase it is given. insertAll writes
 * every entity through one prepared insert statement inside a single transaction. getReceivedCount
 * binds its two arguments into a pooled query and reads the one count column from the cursor. It
 * then closes the cursor and returns the statement to its pool.
 */
package com.vallenor.library.geofences;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReceivedGeofenceNotificationDao_Impl implements ReceivedGeofenceNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReceivedGeofenceNotification> __insertionAdapterOfReceivedGeofenceNotification;

  public ReceivedGeofenceNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceivedGeofenceNotification = new EntityInsertionAdapter<ReceivedGeofenceNotification>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row clashing with an existing row on a unique or primary key
        // deletes that row and takes its place.
        return "INSERT OR REPLACE INTO `ReceivedGeofenceNotification` (`church_id`,`geofence_notification_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceivedGeofenceNotification value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.notificationId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.notificationId);
        }
      }
    };
  }

  @Override
  public void insertAll(final ReceivedGeofenceNotification... notifications) {
    __db.assertNotSuspendingTransaction();
    // The whole array goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceivedGeofenceNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer getReceivedCount(final String notificationId, final String churchId) {
    final String _sql = "SELECT COUNT(*) FROM ReceivedGeofenceNotification WHERE church_id LIKE ? AND geofence_notification_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The query names church_id first, so churchId takes placeholder 1 even though it is the
    // second parameter. Under LIKE, '%' and '_' in an argument match any run of text or any single
    // character. A null argument makes the comparison NULL, so no row counts.
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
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
}
