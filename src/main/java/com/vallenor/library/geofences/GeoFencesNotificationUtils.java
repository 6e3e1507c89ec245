/*
 * Connects the church's geofences to Play Services and handles what a tapped geofence notification
 * brings back. addGeofences builds one request from the church's GeoFenceLocations, after location
 * permission is granted. It registers the request against a broadcast PendingIntent to
 * GeoFenceTransitionReceiver. removeGeofences unregisters through an equal PendingIntent, so both
 * must build it the same way. processGeoFenceNotification reads the extras the receiver put on the
 * ChurchActivity intent, records the notification in the database and follows its link. Play
 * Services failures are logged only.
 */
package com.vallenor.library.geofences;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

import java.util.List;

/**
 * Registers the church's geofences with Play Services (GeoFenceTransitionReceiver shows their
 * notifications) and handles the opening of such a notification. Without Play Services nothing is
 * registered.
 */
public class GeoFencesNotificationUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "GeoFencesNotificationUtils";

    /**
     * Extras of the ChurchActivity intent a geofence notification opens.
     */
    public static final String XTRA_GEOFENCE_NOTIFICATION_ID = "com.vallenor.XTRA_GEOFENCE_NOTIFICATION_ID";
    public static final String XTRA_GEOFENCE_NOTIFICATION_URL = "com.vallenor.XTRA_GEOFENCE_NOTIFICATION_URL";

    private final LibApplication mApplication;

    public GeoFencesNotificationUtils(LibApplication application) {
        this.mApplication = application;
    }

    /**
     * Request code 0 and the same target class give an equal PendingIntent on every call, which
     * lets removeGeofences find the one addGeofences registered.
     */
    private PendingIntent getPendingIntent() {
        // Play Services adds the transition to the intent, so it must stay mutable.
        return PendingIntent.getBroadcast(mApplication, 0,
                new Intent(mApplication, GeoFenceTransitionReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Any result other than SUCCESS, including one that asks for an update, counts as unavailable.
     */
    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mApplication) == ConnectionResult.SUCCESS;
    }

    /**
     * Shared by add and remove; a failed task is only logged.
     */
    private final OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            Log.w(TAG, "Geofencing request failed", e);
        }
    };

    public void removeGeofences() {
        // Exceptions thrown while starting the call are logged, not passed to the caller; failures
        // reported later by the task go to failureListener.
        try {
            if (isPlayServicesAvailable()) {
                LocationServices.getGeofencingClient(mApplication).removeGeofences(getPendingIntent())
                        .addOnFailureListener(failureListener);
            }
        } catch (Exception e) {
            Log.w(TAG, "removeGeofences()", e);
        }
    }

    /**
     * Registers a geofence per church location (enter and exit), once location permission is
     * granted (it is asked for when missing).
     */
    public void addGeofences(LibAbstractActivity activity, Church church) {
        final List<GeoFenceLocation> locations = church.getGeoFenceLocation();
        // With no locations nothing is registered and no permission is asked for.
        if (locations.isEmpty()) {
            return;
        }
        Runnable add = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isPlayServicesAvailable()) {
                        Log.w(TAG, "No Play Services, geofences not added");
                        return;
                    }
                    // With INITIAL_TRIGGER_ENTER, Play Services reports an enter right away for
                    // any geofence the device is already inside when it is registered.
                    GeofencingRequest.Builder builder = new GeofencingRequest.Builder()
                            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                    for (GeoFenceLocation location : locations) {
                        // The location id becomes the request id, which GeoFenceTransitionReceiver
                        // compares with each notification's geofenceId.
                        builder.addGeofence(new Geofence.Builder()
                                .setRequestId(location.getId())
                                .setCircularRegion(location.getLatitude(), location.getLongitude(), location.getRadius())
                                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                                .build());
                    }
                    LocationServices.getGeofencingClient(mApplication).addGeofences(builder.build(), getPendingIntent())
                            .addOnFailureListener(failureListener);
                } catch (Exception e) {
                    Log.w(TAG, "addGeofences()", e);
                }
            }
        };
        if (activity.hasLocationPermission()) {
            add.run();
        } else {
            activity.checkLocationPermission(add);
        }
    }

    /**
     * Runs the query on the calling thread, which must not be the main thread.
     */
    public boolean isGeofenceNotificationReceived(GeoFenceNotification notification) {
        // More than zero rows for this notification id and church id means it was received.
        return mApplication.getDatabase().receivedGeofenceNotificationDao()
                .getReceivedCount(notification.getId(), notification.getChurchId()) > 0;
    }

    /**
     * When the intent came from a geofence notification: records it as received (on a new thread)
     * and opens its link. The extras are consumed, so this happens once.
     */
    public void processGeoFenceNotification(ChurchActivity activity, Intent intent) {
        final String notificationId = intent.getStringExtra(XTRA_GEOFENCE_NOTIFICATION_ID);
        final Church church = activity.getChurch();
        // A blank id means the intent did not come from a geofence notification. When the church
        // is null the method returns before removing the extras, so they stay on the intent.
        if (StringUtils.isBlank(notificationId) || church == null) {
            return;
        }
        // The link is read before the extras are removed.
        String url = intent.getStringExtra(XTRA_GEOFENCE_NOTIFICATION_URL);
        intent.removeExtra(XTRA_GEOFENCE_NOTIFICATION_ID);
        intent.removeExtra(XTRA_GEOFENCE_NOTIFICATION_URL);

        // The insert runs on a new thread so the database is not written from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mApplication.getDatabase().receivedGeofenceNotificationDao().insertAll(
                        new ReceivedGeofenceNotification(notificationId, church.getId()));
            }
        }).start();

        if (StringUtils.isNotBlank(url)) {
            activity.handleClick(BasicClickTarget.buildClickTargerFromURL(church, url), false);
        }
    }
}
