/*
 * Implements the prayer-wall commitment DAO on Room: it inserts or replaces rows, zeroes the
 * cached pray count for a church, and looks up one post's row. Insert and reset run inside a
 * database transaction that is committed only when the statement completes; one that throws ends
 * it uncommitted. The reset statement is compiled once and shared, so it is acquired and released
 * around each call, while the lookup takes a pooled query for each call. Null arguments are bound
 * as SQL NULL, which LIKE matches against no row.
 */
package com.vallenor.library.fragment.prayerwall;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CommittedPrayerWallPostDao_Impl implements CommittedPrayerWallPostDao {
  private final RoomDatabase __db;

  /**
   * Binds each entity to the insert statement and runs it once per post.
   */
  private final EntityInsertionAdapter<CommittedPrayerWallPost> __insertionAdapterOfCommittedPrayerWallPost;

  /**
   * Shared compiled UPDATE, acquired for one call and released after it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetCommitedCache;

  public CommittedPrayerWallPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommittedPrayerWallPost = new EntityInsertionAdapter<CommittedPrayerWallPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a post with the same church and post id overwrites the stored row, including
        // its cached count.
        return "INSERT OR REPLACE INTO `CommittedPrayerWallPost` (`church_id`,`prayerwall_post_id`,`commitedCache`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommittedPrayerWallPost value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.postId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.postId);
        }
        // Placeholders follow column order: church id, post id, count.
        stmt.bindLong(3, value.commitedCache);
      }
    };
    this.__preparedStmtOfResetCommitedCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CommittedPrayerWallPost SET commitedCache = 0 WHERE church_id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final CommittedPrayerWallPost... posts) {
    // Blocking call; it refuses to run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All posts of one call go in a single transaction: if one fails, none is kept.
      __insertionAdapterOfCommittedPrayerWallPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetCommitedCache(final String churchId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCommitedCache.acquire();
    int _argIndex = 1;
    if (churchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, churchId);
    }
    __db.beginTransaction();
    try {
      // Changes the count on every row of the church; rows stored under '*' are not touched unless
      // '*' itself is passed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released even when the update throws, so the next call can acquire it.
      __preparedStmtOfResetCommitedCache.release(_stmt);
    }
  }

  @Override
  public CommittedPrayerWallPost findCommitted(final String postId, final String churchId) {
    final String _sql = "SELECT `CommittedPrayerWallPost`.`church_id` AS `church_id`, `CommittedPrayerWallPost`.`prayerwall_post_id` AS `prayerwall_post_id`, `CommittedPrayerWallPost`.`commitedCache` AS `commitedCache` FROM CommittedPrayerWallPost WHERE (church_id LIKE ? OR church_id LIKE '*') AND prayerwall_post_id LIKE ? LIMIT 1";
    // Two placeholders: church id first, then post id, as in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    // Church id is bound first although the method takes the post id first, since the placeholders
    // come in that order in the SQL.
    _argIndex = 2;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayerwall_post_id");
      final int _cursorIndexOfCommitedCache = CursorUtil.getColumnIndexOrThrow(_cursor, "commitedCache");
      final CommittedPrayerWallPost _result;
      // LIMIT 1 leaves at most one row to read.
      if(_cursor.moveToFirst()) {
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        final int _tmpCommitedCache;
        _tmpCommitedCache = _cursor.getInt(_cursorIndexOfCommitedCache);
        // The constructor takes the post id before the church id, unlike the column order.
        _result = new CommittedPrayerWallPost(_tmpPostId,_tmpChurchId,_tmpCommitedCache);
      } else {
        // No matching row under the church or '*' gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
