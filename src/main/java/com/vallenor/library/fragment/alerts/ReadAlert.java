package com.vallenor.library.fragment.alerts;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * An alert the user has read. Legacy rows kept without a church use the church id '*'.
 */
@Entity(tableName = "ReadAlert", primaryKeys = {"church_id", "alert_id"})
public class ReadAlert {

    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;

    @NonNull
    @ColumnInfo(name = "alert_id")
    public String alertId;

    public ReadAlert(@NonNull String alertId, @NonNull String churchId) {
        this.alertId = alertId;
        this.churchId = churchId;
    }
}
