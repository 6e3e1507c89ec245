package com.vallenor.library.geofences;

import com.vallenor.library.model.Church;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message shown when the user enters (or leaves) a geofence, an item of the "notifications"
 * array of the church's geofences JSON: {"id": "...", "geofenceId": "<GeoFenceLocation id>",
 * "title": "...", "message": "...", "transition": "enter"|"exit" (default enter),
 * "url": "<optional link opened from the notification>"}.
 */
public class GeoFenceNotification {

    public static final String JSON_ID = "id";
    public static final String JSON_GEOFENCE_ID = "geofenceId";
    public static final String JSON_TITLE = "title";
    public static final String JSON_MESSAGE = "message";
    public static final String JSON_TRANSITION = "transition";
    public static final String JSON_URL = "url";

    private String id;
    private String churchId;
    private String geoFenceId;
    private String title;
    private String message;
    private boolean exit;
    private String url;

    /**
     * @return the notification, or null when a required key is missing
     */
    public static GeoFenceNotification initFromJSON(Church church, JSONObject json) {
        try {
            GeoFenceNotification notification = new GeoFenceNotification();
            notification.id = json.getString(JSON_ID);
            notification.churchId = church.getId();
            notification.geoFenceId = json.getString(JSON_GEOFENCE_ID);
            notification.title = json.getString(JSON_TITLE);
            notification.message = json.optString(JSON_MESSAGE);
            notification.exit = "exit".equals(json.optString(JSON_TRANSITION));
            notification.url = json.optString(JSON_URL, null);
            return notification;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getChurchId() {
        return churchId;
    }

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return true when shown on leaving the geofence, false on entering it
     */
    public boolean isExit() {
        return exit;
    }

    public String getUrl() {
        return url;
    }
}
