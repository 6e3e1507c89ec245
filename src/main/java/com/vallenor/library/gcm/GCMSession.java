package com.vallenor.library.gcm;

import android.content.Context;

import com.vallenor.library.LibApplication;

/**
 * The push registration of this device. The push host saves the token it gets under
 * PREFS_REGISTRATION_TOKEN in the app's preferences; without one the app does not talk to the
 * push server.
 */
public class GCMSession {

    public static final String PREFS_REGISTRATION_TOKEN = "PREFS_GCM_REGISTRATION_TOKEN";

    /**
     * @return the saved token, or null when the device has none
     */
    public static String getRegistrationToken(Context context) {
        LibApplication application = (LibApplication) context.getApplicationContext();
        return application.getSettings().getString(PREFS_REGISTRATION_TOKEN, null);
    }
}
