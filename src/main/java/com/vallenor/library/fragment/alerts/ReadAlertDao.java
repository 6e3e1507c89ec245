/*
 * Declares the Room queries for read-alert records, each pairing a church id with an alert id.
 * Reads filter by church or by alert, and writes either insert with replacement or delete one
 * record.
 */
package com.vallenor.library.fragment.alerts;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReadAlertDao {
    @Query("SELECT * FROM readalert")
    List<ReadAlert> getAll();

    /**
     * A row whose church_id is the literal '*' counts for every church, because '*' is not a
     * wildcard in LIKE.
     */
    @Query("SELECT COUNT(*) FROM readalert WHERE (church_id LIKE :churchId OR church_id LIKE '*') AND alert_id LIKE :readAlertId")
    Integer getReadAlertCount(String readAlertId, String churchId);

    @Query("SELECT * FROM readalert WHERE church_id LIKE :churchId")
    List<ReadAlert> loadAllByChurch(String churchId);

    @Query("SELECT * FROM readalert WHERE alert_id IN (:readAlertIid)")
    List<ReadAlert> loadAllByIds(int[] readAlertIid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ReadAlert... readAlert);

    @Delete
    void delete(ReadAlert readAlert);
}
