/*
 * Declares the two stored operations on campus-choice rows: counting the rows that mark a master
 * campus as set up, and inserting rows that replace any with the same id.
 */
package com.vallenor.library.multicampus;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface InitializedMulticampusDao {
    /**
     * Counts the row of this master campus or the legacy row '*'.
     */
    @Query("SELECT COUNT(*) FROM InitializedMulticampus WHERE master_church_id LIKE :masterChurchId OR master_church_id LIKE '*'")
    Integer getInitializedMulticampusCount(String masterChurchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(InitializedMulticampus... initializedMulticampus);
}
