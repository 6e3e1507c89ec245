package com.vallenor.library.fragment.prayerwall;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A prayer wall post the user committed to pray for. commitedCache keeps the pray count the
 * server answered with, until the next load of the posts brings it (0 once reset).
 */
@Entity(tableName = "CommittedPrayerWallPost", primaryKeys = {"church_id", "prayerwall_post_id"})
public class CommittedPrayerWallPost {

    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;

    @NonNull
    @ColumnInfo(name = "prayerwall_post_id")
    public String postId;

    public int commitedCache;

    public CommittedPrayerWallPost(@NonNull String postId, @NonNull String churchId, int commitedCache) {
        this.postId = postId;
        this.churchId = churchId;
        this.commitedCache = commitedCache;
    }
}
