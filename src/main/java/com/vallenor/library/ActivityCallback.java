/*
 * Tracks the app's activities through lifecycle callbacks. It keeps a count of started activities,
 * leaving out no-history ones, and remembers the last resumed activity. Pause and resume events go
 * to a UserSessionHelper. When a session ends, its callback sends sessions longer than one second
 * to the server on a background thread. Every activity passed to the pause and resume callbacks
 * must be a LibAbstractActivity. setExited clears the count, and the next activity creation clears
 * the exited flag again.
 */
package com.vallenor.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.vallenor.library.gcm.GCMSession;
import com.vallenor.library.gcm.ServerUtilities;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.UserSessionHelper;

public class ActivityCallback implements Application.ActivityLifecycleCallbacks {

    private static final int USER_SESSION_THRESHOLD_MILLIS = 1000; // dont log sessions of 1 second or less

    private static final boolean DEBUG = false;
    private static final String TAG = ActivityCallback.class.getSimpleName();

    private final LibApplication libApplication;

    private UserSessionHelper.OnUserSessionEnd mUserSessionEnded = new UserSessionHelper.OnUserSessionEnd() {
        @Override
        public void onSessionEnd(final long startMillis, final long endMillis) {
            // The difference must be strictly greater than 1000 ms: a session from 0 to 1000 gives
            // 1000 and is not reported, while 0 to 1001 is.
            if(endMillis - startMillis > USER_SESSION_THRESHOLD_MILLIS) {
                try {
                    final String token = GCMSession.getRegistrationToken(libApplication);

                    if(StringUtils.isNotBlank(token)) {
                        // The server call runs on a new thread so the lifecycle callback does not
                        // block. The catch below only covers reading the token, not failures
                        // inside this thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerUtilities.sessionEnds(libApplication //
                                        , token, startMillis, endMillis);
                            }
                        }).start();
                    }
                } catch(Exception e) {
                    Log.w(TAG, "Exception clearing badgets!!", e);
                }
            }
        }
    };
    /**
     * This initializer uses the listener declared above, so it must stay below that field.
     */
    private UserSessionHelper sessionHelper = new UserSessionHelper(mUserSessionEnded);


    private int activityCount = 0; // number of visible activities increment on start and opposite on stop!
    private LibAbstractActivity currentActivity;
    private boolean exited;

    public ActivityCallback(LibApplication libApplication) {
        this.libApplication = libApplication;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public LibAbstractActivity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isExited() {
        return exited;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        exited = false;
    }

    @Override
    public void onActivityDestroyed(Activity someActivity) {
    }

    @Override
    public void onActivityPaused(Activity someActivity) {
        ((LibAbstractActivity) someActivity).setActivityResumed(false);
        sessionHelper.onActivityPaused();
    }

    @Override
    public void onActivityResumed(Activity someActivity) {
        final LibAbstractActivity resumedActivity = (LibAbstractActivity)someActivity;
        resumedActivity.setActivityResumed(true);
        // No callback clears this reference, so after a pause or destroy it still points to the
        // last resumed activity.
        currentActivity = resumedActivity;

        sessionHelper.onActivityResumed();

        if(someActivity instanceof ChurchActivity) {
            ((ChurchActivity) someActivity).afterInitializationChecks();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity someActivity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity someActivity) {
        // No-history activities are skipped both here and in onActivityStopped, so the increments
        // and decrements stay balanced.
        if(!DeviceUtil.isActivityNoHistory(libApplication, someActivity)) {
            activityCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity someActivity) {
        if(!DeviceUtil.isActivityNoHistory(libApplication, someActivity)) {
            // This guard keeps the count from going below zero, for example when a stop arrives
            // after setExited has reset it to 0.
            if(activityCount > 0) {
                activityCount--;
            }
        }
    }

    public void setExited() {
        exited = true;
        activityCount = 0;
    }
}
