package com.vallenor.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Tracks one user session across the app's activities. A session starts when an activity resumes
 * while none is running, and ends at the time of the last pause when no activity resumes within
 * {@link #SESSION_END_DELAY_MILLIS} after it (moving between activities keeps the session).
 * Called on the main thread.
 */
public class UserSessionHelper {

    public interface OnUserSessionEnd {
        void onSessionEnd(long startMillis, long endMillis);
    }

    private static final long SESSION_END_DELAY_MILLIS = 2000;

    private final OnUserSessionEnd listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startMillis = -1;
    private long pauseMillis;

    private final Runnable endSession = new Runnable() {
        @Override
        public void run() {
            long start = startMillis;
            startMillis = -1;
            listener.onSessionEnd(start, pauseMillis);
        }
    };

    public UserSessionHelper(OnUserSessionEnd listener) {
        this.listener = listener;
    }

    public void onActivityPaused() {
        if (startMillis >= 0) {
            pauseMillis = System.currentTimeMillis();
            handler.removeCallbacks(endSession);
            handler.postDelayed(endSession, SESSION_END_DELAY_MILLIS);
        }
    }

    public void onActivityResumed() {
        handler.removeCallbacks(endSession);
        if (startMillis < 0) {
            startMillis = System.currentTimeMillis();
        }
    }
}
