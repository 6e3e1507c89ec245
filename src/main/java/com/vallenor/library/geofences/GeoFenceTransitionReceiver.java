/*
 * Turns geofence transitions delivered by Play Services into notifications. onReceive reads the
 * event and matches each triggering geofence's request id against the current church's
 * notifications. It keeps the matches whose exit flag agrees with the kind of transition. show
 * posts each match on its own channel, with a tap intent that opens ChurchActivity with the church
 * id and the notification's id and link.
 */
package com.vallenor.library.geofences;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;

/**
 * Receives geofence transitions from Play Services (GeoFencesNotificationUtils registers it) and
 * shows the current church's notifications of each geofence entered or left. Tapping one opens the church
 * with the GeoFencesNotificationUtils extras.
 */
public class GeoFenceTransitionReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "geofences";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        Church church = LibApplication.getInstance().getCurrentChurch();
        // Events with an error, or that arrive while no church is current, are dropped without a
        // notification.
        if (event == null || event.hasError() || church == null) {
            return;
        }
        // Any transition other than exit counts as an enter, so it matches notifications whose
        // isExit is false. Example: leaving geofence "a" shows only notifications with geofenceId
        // "a" and transition "exit".
        boolean exit = event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT;
        for (Geofence geofence : event.getTriggeringGeofences()) {
            for (GeoFenceNotification notification : church.getGeoFenceNotifications()) {
                if (geofence.getRequestId().equals(notification.getGeoFenceId()) && notification.isExit() == exit) {
                    show(context, church, notification);
                }
            }
        }
    }

    private void show(Context context, Church church, GeoFenceNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions post without creating
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.geofence_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, ChurchActivity.class)
                .putExtra(LibApplication.XTRA_CHURCH_ID, church.getId())
                .putExtra(GeoFencesNotificationUtils.XTRA_GEOFENCE_NOTIFICATION_ID, notification.getId())
                .putExtra(GeoFencesNotificationUtils.XTRA_GEOFENCE_NOTIFICATION_URL, notification.getUrl());
        // The hash of the notification id is both the PendingIntent request code and the
        // notification id. Each notification therefore gets its own pending intent with its own
        // extras, and showing the same one again replaces the earlier one instead of adding a
        // second.
        int requestCode = notification.getId().hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(requestCode, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
