/*
 * Logs usage events at debug level. The static methods take the church, area and entry of an event
 * and print their ids. As an activity lifecycle listener it logs a session start and end each time
 * an activity starts or stops. No state is kept.
 */
package com.vallenor.library.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;

/**
 * Usage statistics. No analytics service is linked, so every event is written to the log.
 */
public class Stats implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Stats";

    public Stats(LibApplication application) {
    }

    public void init(String key) {
        // Logs only whether a key was given, never the key.
        Log.d(TAG, "init: analytics key " + (key != null ? "set" : "missing"));
    }

    public static void logAction(String churchId, String areaId, String action) {
        Log.d(TAG, "action: " + action + ", church: " + churchId + ", area: " + areaId);
    }

    public static void logArea(Church church, AbstractArea area) {
        // Either argument may be null; it is then printed as null instead of its id.
        Log.d(TAG, "area: " + (area != null ? area.getType() + " " + area.getId() : null)
                + ", church: " + (church != null ? church.getId() : null));
    }

    public static void logError(String event, String message, Exception e) {
        Log.d(TAG, "error: " + event + " " + message, e);
    }

    public static void logItem(Church church, AbstractArea area, Entry entry) {
        Log.d(TAG, "item: " + (entry != null ? entry.getId() + " " + entry.getStatLogParamters() : null)
                + ", area: " + (area != null ? area.getId() : null)
                + ", church: " + (church != null ? church.getId() : null));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "session start: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the log
        // shows the new start ahead of the old end.
        Log.d(TAG, "session end: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
