package com.vallenor.library.fragment.prayerwall;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CommittedPrayerWallPostDao {
    /**
     * The row of this post under the given church or under the legacy church id '*'.
     */
    @Query("SELECT * FROM CommittedPrayerWallPost WHERE (church_id LIKE :churchId OR church_id LIKE '*') AND prayerwall_post_id LIKE :postId LIMIT 1")
    CommittedPrayerWallPost findCommitted(String postId, String churchId);

    @Query("UPDATE CommittedPrayerWallPost SET commitedCache = 0 WHERE church_id LIKE :churchId")
    void resetCommitedCache(String churchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CommittedPrayerWallPost... posts);
}
