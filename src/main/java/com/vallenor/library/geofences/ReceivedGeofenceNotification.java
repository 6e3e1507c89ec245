/*
 * Room entity for a geofence notification that has been opened, keyed by church id and
 * notification id together. The same notification id under two churches therefore makes two rows.
 * processGeoFenceNotification inserts rows, and isGeofenceNotificationReceived counts them.
 */
package com.vallenor.library.geofences;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A geofence notification the user has opened, so it is not offered again.
 */
@Entity(tableName = "ReceivedGeofenceNotification", primaryKeys = {"church_id", "geofence_notification_id"})
public class ReceivedGeofenceNotification {

    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;

    @NonNull
    @ColumnInfo(name = "geofence_notification_id")
    public String notificationId;

    // Takes the notification id first, then the church id, which is the reverse of the key's
    // column order.
    public ReceivedGeofenceNotification(@NonNull String notificationId, @NonNull String churchId) {
        this.notificationId = notificationId;
        this.churchId = churchId;
    }
}
