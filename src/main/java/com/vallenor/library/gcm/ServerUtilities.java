package com.vallenor.library.gcm;

import android.content.Context;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.IOUtils;

/**
 * Messages to the push server. Each one POSTs the form body LibApplication builds to
 * Config.getPushUrl(action). They block, so they are called off the main thread; a failure is
 * only logged.
 */
public class ServerUtilities {

    private static final boolean DEBUG = false;
    private static final String TAG = "ServerUtilities";

    public static void clearBadgetCount(Context context, String regId) {
        LibApplication application = (LibApplication) context.getApplicationContext();
        post(application, "clearbadge", application.getServerClearBadgetsMessage(regId));
    }

    public static void ping(Context context, String regId) {
        LibApplication application = (LibApplication) context.getApplicationContext();
        post(application, "ping", application.getServerPingMessage(regId));
    }

    /**
     * Reports a user session: its length and when it ended.
     */
    public static void sessionEnds(Context context, String token, long startMillis, long endMillis) {
        LibApplication application = (LibApplication) context.getApplicationContext();
        post(application, "endsession",
                application.getServerEndSessionMessage(token, endMillis - startMillis, endMillis));
    }

    private static void post(LibApplication application, String action, String body) {
        try {
            IOUtils.post(application.getConfig().getPushUrl(action), body);
        } catch (Exception e) {
            Log.w(TAG, "Push server " + action + " failed", e);
        }
    }
}
