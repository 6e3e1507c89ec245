/*
 * Declares reads and writes of the per-master-campus record of push-enabled campuses: list all,
 * find by master campus id, and insert replacing an existing row.
 */
package com.vallenor.library.settings;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EnabledNotificationChurchDao {
    @Query("SELECT * FROM EnabledNotificationChurch")
    List<EnabledNotificationChurch> getAll();

    /**
     * Null when no row matches.
     */
    @Query("SELECT * FROM EnabledNotificationChurch WHERE master_church_id LIKE :masterChurchId")
    EnabledNotificationChurch findByMasterChurch(String masterChurchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(EnabledNotificationChurch... items);
}
