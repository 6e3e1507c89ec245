package com.vallenor.library.geofences;

import com.vallenor.library.model.Church;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circular area around a church place, an item of the "geofences" array of the church's
 * geofences JSON: {"id": "...", "latitude": 40.1, "longitude": -75.2, "radius": 150}
 * (radius in meters).
 */
public class GeoFenceLocation {

    public static final String JSON_ID = "id";
    public static final String JSON_LATITUDE = "latitude";
    public static final String JSON_LONGITUDE = "longitude";
    public static final String JSON_RADIUS = "radius";

    private String id;
    private double latitude;
    private double longitude;
    private float radius;

    /**
     * @return the location, or null when a key is missing
     */
    public static GeoFenceLocation initFromJSON(Church church, JSONObject json) {
        try {
            GeoFenceLocation location = new GeoFenceLocation();
            location.id = json.getString(JSON_ID);
            location.latitude = json.getDouble(JSON_LATITUDE);
            location.longitude = json.getDouble(JSON_LONGITUDE);
            location.radius = (float) json.getDouble(JSON_RADIUS);
            return location;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
