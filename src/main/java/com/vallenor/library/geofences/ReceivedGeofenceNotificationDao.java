/*
 * Declares the two database operations on received geofence notifications: counting the rows that
 * match a notification and a church, and inserting rows that replace any rows they clash with.
 */
package com.vallenor.library.geofences;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ReceivedGeofenceNotificationDao {
    @Query("SELECT COUNT(*) FROM ReceivedGeofenceNotification WHERE church_id LIKE :churchId AND geofence_notification_id LIKE :notificationId")
    Integer getReceivedCount(String notificationId, String churchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ReceivedGeofenceNotification... notifications);
}
