/*
 * Binds to BackgroundAudioService through a MediaBrowserCompat and, once connected, drives
 * playback through a MediaControllerCompat built from the browser's session token. Until
 * connectToService has led to a successful connection, the controller is null and every transport
 * method does nothing. A local status field keeps repeated connect and disconnect calls from being
 * issued twice. The last playback state the session reported is cached to gate pause, play, seek,
 * rewind and fast-forward, and metadata and state changes are forwarded to the listener given at
 * construction.
 */
package com.vallenor.library;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * This is a helper class that connects to the BackgroundAudioService through a MediaBrowserCompat
 * and controls its playback.
 */
public class MediaPlayerHelper {

    /**
     * Local connection phases, needed because isConnected on the browser is only a boolean and
     * cannot tell a pending connect from an idle browser.
     */
    private enum MPSTATUS {DISCONNECTED, CONNECTING, CONNECTED, SUSPENDED, DISCONNECTING }
    private static final String TAG = MediaPlayerHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final LibApplication mApplication;
    private final MediaPlayerListener mMediaPlayerListener;
    private MPSTATUS mpMediaBrowserConnectionStatus;
    private MediaBrowserCompat mMediaBrowserCompat;
    private MediaControllerCompat mMediaControllerCompat;
    /**
     * Last playback state code from the session; starting at STATE_STOPPED means seek, rewind and
     * fast-forward are refused until the session reports another state.
     */
    private int state = PlaybackStateCompat.STATE_STOPPED;
    /**
     * Read in onConnected to attach the new controller, so it should be set before the connection
     * completes.
     */
    private Activity currentActivity;

    private final MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            mMediaPlayerListener.updateMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            super.onPlaybackStateChanged(playbackState);
            // Cached before the listener is notified, so a listener calling isPlaying or isPaused
            // from updatePlaybackState sees the new value.
            MediaPlayerHelper.this.state = playbackState.getState();
            mMediaPlayerListener.updatePlaybackState(playbackState);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            mpMediaBrowserConnectionStatus = MPSTATUS.CONNECTED;

            try {
                // A reconnect builds a new controller, so the callback is first removed from the
                // old one; otherwise both would notify the listener.
                if (mMediaControllerCompat != null) {
                    mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);
                }
                // The session token is only available once the browser is connected, which is why
                // the controller is created here and not in the constructor.
                mMediaControllerCompat = new MediaControllerCompat(mApplication, mMediaBrowserCompat.getSessionToken());
                mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);
                MediaControllerCompat.setMediaController(currentActivity, mMediaControllerCompat);

                // Push the current playback state to the listener
                PlaybackStateCompat pbc = mMediaControllerCompat.getPlaybackState();
                // Replaying the current state through the callback fills the cached state before
                // onConnect runs, so the listener can query isPlaying inside onConnect.
                if (pbc != null) {
                    mMediaControllerCompatCallback.onPlaybackStateChanged(pbc);
                }

                // notify parent that connection has been made
                mMediaPlayerListener.onConnect();

                // Push the current metadata to the listener
                MediaMetadataCompat md = mMediaControllerCompat.getMetadata();
                // Metadata is pushed after onConnect, so the listener receives onConnect, then
                // state, then metadata in that order.
                if (md != null) {
                    mMediaControllerCompatCallback.onMetadataChanged(md);
                }

            } catch (RemoteException e) {
            }
        }

        @Override
        public void onConnectionFailed() {
            // Resetting to DISCONNECTED lets the next connectToService call try connect again.
            mpMediaBrowserConnectionStatus = MPSTATUS.DISCONNECTED;
        }

        @Override
        public void onConnectionSuspended() {
            // SUSPENDED is neither DISCONNECTED nor DISCONNECTING, so connectToService will not
            // call connect while in this phase.
            mpMediaBrowserConnectionStatus = MPSTATUS.SUSPENDED;
        }
    };

    /**
     * Create a New MediaPlayer Helper
     * @param application
     * @param mediaPlayerListener This is the object that will receive updates about the MediaPlayer
     */
    public MediaPlayerHelper(LibApplication application, MediaPlayerListener mediaPlayerListener) {
        this.mApplication = application;
        this.mMediaPlayerListener = mediaPlayerListener;
        this.mpMediaBrowserConnectionStatus = MPSTATUS.DISCONNECTED;
    }

    /**
     * Connect to the MediaPlayer Server
     */
    public void connectToService() {

        // Build the MediaBrowserCompat Object if it has not been created
        if (mMediaBrowserCompat == null) {
            ComponentName componentName = new ComponentName(mApplication, BackgroundAudioService.class);
            Bundle bundle = new Bundle();
            // The browser is created once and reused for every later connect and disconnect.
            mMediaBrowserCompat = new MediaBrowserCompat(mApplication, componentName, mMediaBrowserCompatConnectionCallback, bundle);
        }

        // Get it connected
        if (mMediaBrowserCompat.isConnected()) {
            // this fixes the case where this method was called but the connection was already made
            mMediaPlayerListener.updatePlaybackState(null);
            // Nulls are sent rather than the current values, and the status field is left as it
            // was.
            mMediaPlayerListener.updateMetadata(null);
            return;
        } else if (mpMediaBrowserConnectionStatus == MPSTATUS.DISCONNECTED ||
                mpMediaBrowserConnectionStatus == MPSTATUS.DISCONNECTING) {
            mMediaBrowserCompat.connect();
            // CONNECTING makes later calls fall through without action until a connection callback
            // changes the status.
            mpMediaBrowserConnectionStatus = MPSTATUS.CONNECTING;
        }

        // Nothing was done because the mMediaBrowserCompat had the CONNECTING flag set.
    }

    public void disconnectFromSever() {
        // Disconnect from the service
        if (mMediaBrowserCompat != null
                && (mMediaBrowserCompat.isConnected() || mpMediaBrowserConnectionStatus == MPSTATUS.CONNECTING)) {
            mMediaBrowserCompat.disconnect();
            // DISCONNECTING counts as idle for connectToService, so it can reconnect straight
            // away.
            mpMediaBrowserConnectionStatus = MPSTATUS.DISCONNECTING;
        }
    }

    public void fastForward() {
        // Any state but STOPPED is accepted, including PAUSED and ERROR.
        if (mMediaControllerCompat != null &&
                state != PlaybackStateCompat.STATE_STOPPED) {
            mMediaControllerCompat.getTransportControls().fastForward();
        }
    }

    public int getState() { return state; }

    public boolean isConnected() { return mMediaControllerCompat != null; }

    public boolean isError() { return state == PlaybackStateCompat.STATE_ERROR; }

    public boolean isPaused() { return state == PlaybackStateCompat.STATE_PAUSED; }

    public boolean isPlaying() { return state == PlaybackStateCompat.STATE_PLAYING; }

    public boolean isStopped() { return state == PlaybackStateCompat.STATE_STOPPED; }

    public boolean pause() {
        // Returns true when the pause command was sent, not when the service has actually paused;
        // the cached state changes only when the session reports it.
        if (mMediaControllerCompat != null &&
                state == PlaybackStateCompat.STATE_PLAYING) {
            mMediaControllerCompat.getTransportControls().pause();
            return true;
        }
        return false;
    }

    public boolean play() {
        // Resumes only from PAUSED; from STOPPED, playback has to start through playFromUri.
        if (mMediaControllerCompat != null &&
                state == PlaybackStateCompat.STATE_PAUSED) {
            mMediaControllerCompat.getTransportControls().play();
            return true;
        }
        return false;
    }

    public void playFromUri(Uri uri, Bundle bundle) {
        // No state check, so this can start a new item from any state once connected.
        if (mMediaControllerCompat != null) {
            mMediaControllerCompat.getTransportControls().playFromUri(uri, bundle);
        }
    }

    public void rewind() {
        if (mMediaControllerCompat != null &&
                state != PlaybackStateCompat.STATE_STOPPED) {
            mMediaControllerCompat.getTransportControls().rewind();
        }
    }

    public void seekTo(int position) {
        if (mMediaControllerCompat != null &&
                state != PlaybackStateCompat.STATE_STOPPED) {
            mMediaControllerCompat.getTransportControls().seekTo(position);
        }
    }

    public void sendCustomAction(String action, Bundle bundle) {
        if (mMediaControllerCompat != null) {
            mMediaControllerCompat.getTransportControls().sendCustomAction(action, bundle);
        }
    }

    public void setCurrentActivity(Activity currentActivity) {this.currentActivity = currentActivity;}

    public void stop() {
        if (mMediaControllerCompat != null) {
            mMediaControllerCompat.getTransportControls().stop();
        }
    }

    /**
     * This is a listener interface for the MediaPlayer
     * Implement this so that the parent can respond to MediaPlayer events
     */
    public interface MediaPlayerListener {
        /**
         * Called from onConnected after the current playback state has been pushed and before the
         * current metadata.
         */
        void onConnect();
        void updateMetadata(MediaMetadataCompat md);
        void updatePlaybackState(PlaybackStateCompat pbc);
    }
}
