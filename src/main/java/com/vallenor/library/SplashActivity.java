/*
 * Decides where the app goes after launch from the application's initialization result. That
 * result can arrive in two ways: as a local broadcast, or as the value the application already
 * holds when the activity starts. Both paths end in onInitialized, which acts only once.
 */
package com.vallenor.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The launcher: waits for the application's initialization, then opens the home church, or tells
 * that there is no connection when the initialization failed.
 */
public class SplashActivity extends LibAbstractActivity {

    /**
     * Set on the first result, so a broadcast and the polled value cannot both navigate.
     */
    private boolean initializationHandled;

    private final BroadcastReceiver initializedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the flag counts as a failure.
            onInitialized(intent.getBooleanExtra(LibApplication.XTRA_INITIALIZED, false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUpActivity(savedInstanceState, false);
        LocalBroadcastManager.getInstance(this).registerReceiver(initializedReceiver,
                new IntentFilter(LibApplication.BROADCAST_INITIALIZED_ACTION));
        // The initialization may have ended before this activity registered.
        Boolean initialized = app.isAsyncInitializedSucessfully();
        if (initialized != null) {
            onInitialized(initialized);
        }
    }

    private void onInitialized(boolean sucess) {
        if (!initializationHandled) {
            initializationHandled = true;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(initializedReceiver);
            if (sucess) {
                goToHomeChurch();
            } else {
                showNoConnectivityDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers the case where no result arrived before the activity closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(initializedReceiver);
        super.onDestroy();
    }
}
