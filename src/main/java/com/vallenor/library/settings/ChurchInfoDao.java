/*
 * Declares the stored operations on per-church settings rows: read all, find one by church id,
 * insert replacing a row with the same key, delete and update.
 */
package com.vallenor.library.settings;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChurchInfoDao {
    @Query("SELECT * FROM ChurchInfo")
    List<ChurchInfo> getAll();

    /**
     * Returns a single ChurchInfo; Room gives null when no row matches.
     */
    @Query("SELECT * FROM ChurchInfo WHERE church_id LIKE :churchId")
    ChurchInfo findByChurch(String churchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChurchInfo... items);

    @Delete
    void delete(ChurchInfo item);

    @Update
    void update(ChurchInfo item);
}
