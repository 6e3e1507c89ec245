/*
 * Runs a MediaPlayer inside a media browser service and exposes it only through a
 * MediaSessionCompat. Clients send commands to sessionCallback, which drives the player, and every
 * change goes back out as a playback state built by setState. playFromUri releases any earlier
 * player, then creates and prepares a new one in the background, and onPrepared starts playback.
 * The fields prepared and mediaPlayer are shared by all paths: calls that need a ready player
 * check prepared first, and releasePlayer resets both.
 */
package com.vallenor.library;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays podcast audio in the background for MediaPlayerHelper. Every playback state carries the
 * bundle of the last playFromUri plus the buffered percent, so the clients know what is playing.
 */
public class BackgroundAudioService extends MediaBrowserServiceCompat implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Also used as the session tag and as the id of the browser root.
     */
    private static final String TAG = BackgroundAudioService.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Custom action that onCustomAction accepts for a change of playback speed, with the speed as
     * a float under ACTION_RATE_SPEED_PARAM.
     */
    private static final String ACTION_RATE = "ACTION_RATE";
    private static final String ACTION_RATE_SPEED_PARAM = "com.vallenor.ACTION_RATE_SPEED_PARAM";
    /** Step of fast forward and rewind. */
    private static final int SKIP_MILLIS = 15000;

    /**
     * Created in onCreate and released in onDestroy; its token is what browser clients connect to.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Null except between playFromUri and releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until releasePlayer; position and seek calls are made only while it is
     * set.
     */
    private boolean prepared;
    /**
     * Last state published by setState; onPlay and onPause compare against it, and republishing
     * passes it back unchanged.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    /** Extras of the last playFromUri, echoed in every playback state. */
    private Bundle mediaExtras;
    /**
     * Buffered share of the current media, from 0 to 100, sent in the extras of each playback
     * state.
     */
    private int bufferedPercent;
    /**
     * Rate asked for by the client; it reaches the player only through applySpeed.
     */
    private float speed = 1f;

    /**
     * Maps controller commands onto the player; transport commands that arrive before preparation
     * or after release fail these guards and change nothing.
     */
    private final MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            playFromUri(uri, extras);
        }

        @Override
        public void onPlay() {
            // Resumes only from a pause; a stopped or failed session needs a new playFromUri.
            if (prepared && state == PlaybackStateCompat.STATE_PAUSED) {
                mediaPlayer.start();
                // Speed is applied again after each start, so a rate chosen while paused takes
                // effect here.
                applySpeed();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        }

        @Override
        public void onPause() {
            if (prepared && state == PlaybackStateCompat.STATE_PLAYING) {
                mediaPlayer.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onStop() {
            stopPlayback();
        }

        @Override
        public void onSeekTo(long pos) {
            seekTo((int) pos);
        }

        @Override
        public void onFastForward() {
            if (prepared) {
                // Clamped to the duration: at 50000 ms of a 60000 ms track, 50000 + 15000 becomes
                // 60000.
                seekTo(Math.min(mediaPlayer.getCurrentPosition() + SKIP_MILLIS, mediaPlayer.getDuration()));
            }
        }

        @Override
        public void onRewind() {
            if (prepared) {
                // Clamped at the start: at 10000 ms, 10000 - 15000 gives -5000, so the seek goes
                // to 0.
                seekTo(Math.max(mediaPlayer.getCurrentPosition() - SKIP_MILLIS, 0));
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (ACTION_RATE.equals(action) && extras != null) {
                // A missing parameter means normal speed, 1.
                speed = extras.getFloat(ACTION_RATE_SPEED_PARAM, 1f);
                // While paused or connecting the new speed is only stored; onPlay or onPrepared
                // applies it later.
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    applySpeed();
                    // Republishing the same state carries the new speed to the clients.
                    setState(state);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setCallback(sessionCallback);
        setSessionToken(mediaSession.getSessionToken());
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Clients only control playback; there is nothing to browse.
        return new BrowserRoot(TAG, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Always an empty list, matching the root that offers nothing to browse.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    private void playFromUri(Uri uri, Bundle extras) {
        // Frees any earlier track first, which also clears prepared, so the old player is not used
        // during the new preparation.
        releasePlayer();
        // Copied, so later changes to the caller's bundle do not alter what is echoed.
        mediaExtras = extras != null ? new Bundle(extras) : new Bundle();
        // A local file is fully buffered; a stream reports its buffering as it goes.
        bufferedPercent = "file".equals(uri.getScheme()) ? 100 : 0;
        // The speed the client asked for travels in the same extras, 1 when absent.
        speed = mediaExtras.getFloat(PodCastAudioPlayerActivity.XTRA_SPEED, 1f);
        // The duration is unknown until preparation; onPrepared publishes the metadata again with
        // the real length.
        updateMetadata(0);

        // Started as well as bound, so playback goes on when the clients unbind.
        startService(new Intent(this, BackgroundAudioService.class));
        mediaSession.setActive(true);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        try {
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
            setState(PlaybackStateCompat.STATE_CONNECTING);
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + uri, e);
            releasePlayer();
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    private void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Stop publishes NONE, which closes the player screen, then STOPPED, which hides the player bar
     * and is the state new clients find. A stop without playback publishes STOPPED only.
     */
    private void stopPlayback() {
        // NONE is published only when there was a player to stop.
        if (mediaPlayer != null) {
            releasePlayer();
            setState(PlaybackStateCompat.STATE_NONE);
        }
        setState(PlaybackStateCompat.STATE_STOPPED);
        mediaSession.setActive(false);
        // Ends the started state begun in playFromUri; a client still bound keeps the service
        // alive.
        stopSelf();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even without a player, so prepared is never true while mediaPlayer is null.
        prepared = false;
    }

    /** Speed can be set from API 23 only; a non-zero speed also starts the player there. */
    private void applySpeed() {
        // Below API 23 the speed is only stored, and it is still reported in the playing state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                Log.w(TAG, "Cannot set speed " + speed, e);
            }
        }
    }

    private void updateMetadata(long duration) {
        // Title, author and art come from the playFromUri extras under the standard metadata keys;
        // a missing one is put as null.
        String title = mediaExtras.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String author = mediaExtras.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR);
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, author)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI,
                        mediaExtras.getString(MediaMetadataCompat.METADATA_KEY_ART_URI))
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build());
    }

    private void setState(int newState) {
        state = newState;
        // Each state gets its own copy, so the buffered percent added here is not written into
        // mediaExtras; before any playFromUri the extras are empty.
        Bundle extras = mediaExtras != null ? new Bundle(mediaExtras) : new Bundle();
        extras.putInt(PodCastAudioPlayerActivity.XTRA_BUFFERERED_PERCENT, bufferedPercent);
        // Without a prepared player there is no position to ask for, so 0 is sent.
        long position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        // The reported speed is 0 unless playing, so clients extrapolate the position only then.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(newState, position, newState == PlaybackStateCompat.STATE_PLAYING ? speed : 0f)
                .setExtras(extras)
                .build());
        if (DEBUG) Log.d(TAG, "state " + newState + " at " + position);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The metadata now gets the real duration in milliseconds.
        updateMetadata(mp.getDuration());
        mp.start();
        applySpeed();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "MediaPlayer error " + what + "/" + extra);
        releasePlayer();
        setState(PlaybackStateCompat.STATE_ERROR);
        // Returning true marks the error as handled, so the MediaPlayer does not go on to call
        // onCompletion and with it stopPlayback.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only a changed value is published, so repeated reports of the same percent add no
        // states.
        if (percent != bufferedPercent) {
            bufferedPercent = percent;
            setState(state);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Republishing the state tells the clients that showed buffering where playback is now.
        setState(state);
    }
}
