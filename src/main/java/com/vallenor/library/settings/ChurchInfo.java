/*
 * Room entity that holds per-church settings in the ChurchInfo table: one row per church id, with
 * the time of the last notification, the set of enabled groups and the time of the last photo
 * update. The dates and the set are stored through the app's TypeConverters, which
 * ChurchInfoDao_Impl calls to turn them into timestamps and a string column.
 */
package com.vallenor.library.settings;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;
import java.util.Set;

@Entity(tableName = "ChurchInfo")
public class ChurchInfo {

    /**
     * The id is public because the DAO reads and binds it directly, while the other columns go
     * through getters.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;

    @ColumnInfo(name = "last_notification")
    @TypeConverters(com.vallenor.library.util.TypeConverters.class)
    private Date lastNotification;

    @NonNull
    @ColumnInfo(name = "enabled_groups")
    @TypeConverters(com.vallenor.library.util.TypeConverters.class)
    private Set<String> enabledGroups;

    @ColumnInfo(name = "last_photo_update")
    @TypeConverters(com.vallenor.library.util.TypeConverters.class)
    private Date lastPhotoUpdate;

    /**
     * The DAO rebuilds each row through this constructor, passing the values read from the cursor
     * in column order.
     */
    public ChurchInfo(String churchId, Date lastNotification,
                      Set<String> enabledGroups, Date lastPhotoUpdate) {

        this.churchId = churchId;
        this.lastNotification = lastNotification;
        this.enabledGroups = enabledGroups;
        this.lastPhotoUpdate = lastPhotoUpdate;
    }

    public String getChurchId() {
        return churchId;
    }

    @NonNull
    public Set<String> getEnabledGroups() {
        return enabledGroups;
    }

    @NonNull
    public Date getLastNotification() {
        return lastNotification;
    }

    @NonNull
    public Date getLastPhotoUpdate() {
        return lastPhotoUpdate;
    }

    public void setEnabledGroups(@NonNull Set<String> enabledGroups) {
        this.enabledGroups = enabledGroups;
    }

    public void setLastNotification(@NonNull Date lastNotification) {
        this.lastNotification = lastNotification;
    }

    public void setLastPhotoUpdate(@NonNull Date lastPhotoUpdate) {
        this.lastPhotoUpdate = lastPhotoUpdate;
    }
}
