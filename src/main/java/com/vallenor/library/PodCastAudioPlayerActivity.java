/*
 * Shows one podcast entry and plays its audio through a MediaPlayerHelper that connects to a
 * playback service. onCreate binds the views, restores the stored speed and calls
 * doAsyncPlayPodCast, which connects the helper and loads the entry off the main thread. Once the
 * entry is known, playSong fills in title, date and artwork and, unless the service is already on
 * this entry, sends a playFromUri request. The helper reports back through updatePlaybackState and
 * updateMetadata, and showPlaybackState turns each new state into button, status and artwork
 * changes. A scheduled task refreshes the seekbar, extrapolating the position from the last stored
 * playback state.
 */
package com.vallenor.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

@SuppressWarnings("WeakerAccess")
public class PodCastAudioPlayerActivity extends LibAbstractActivity
        implements LibAbstractActivity.PortraitOnlyActivity, SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayerHelper.MediaPlayerListener {

    private final static String TAG = PodCastAudioPlayerActivity.class.getSimpleName();
    /**
     * Key read from the playback state extras in updateProgress as an integer percentage, 0 to
     * 100, of the duration that is buffered.
     */
    public static final String XTRA_BUFFERERED_PERCENT = "com.vallenor.library.PodCastAudioPlayerActivity.XTRA_BUFFERERED_PERCENT";
    /**
     * Used twice: as a key in the play request bundle and as the key under which the chosen speed
     * is saved in the app settings.
     */
    public static final String XTRA_SPEED = "com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED";
    /**
     * Read from the launching intent in onCreate into mComingFromIntent, and also written as true
     * into every play request bundle.
     */
    private static final String XTRA_DO_NOT_PLAY_AUTOMATICALY = "com.vallenor.library.PodCastAudioPlayerActivity.XTRA_DO_NOT_PLAY_AUTOMATICALY";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_VERBOSE = false;
    private static final int PLAY_RESOURCE = R.drawable.ic_play_arrow_black_64dp;
    private static final int PAUSE_RESOURCE = R.drawable.ic_pause_black_64dp;
    /**
     * Delay before the first seekbar refresh; the 1000 ms base below is the refresh period at
     * normal speed, which RATE divides by the speed.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;

    private PodCastsArea area;
    private ImageView imageView;
    private TextView titleView;
    private TextView authorNameView;
    private TextView dateView;
    private ImageButton btnPlay;
    private ImageButton btnFastForward;
    private ImageButton btnRewind;
    private ImageButton shareButton;
    private ProgressBar waitSpinner;
    private TextView statusText;
    private SeekBar mSeekbar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ObjectAnimator shakingAnimation;
    private MediaPlayerHelper mediaPlayerHelper;
    private MediaMetadataCompat metadata;
    private Button rateButton;
    /**
     * Gates scheduleSeekbarUpdate. Set by the playing and paused states and by a service already
     * on this entry; cleared on error, other states and onPause.
     */
    private boolean isPlayingOrPaused;
    /**
     * Last state delivered by the helper. It is the base for position extrapolation and the source
     * of the entry ids checked in isCurrentPodcastPlaying.
     */
    private PlaybackStateCompat mLastPlaybackState;
    /**
     * State last shown in the UI; showPlaybackState ignores a state equal to it, so each state is
     * acted on once per change.
     */
    private int mCurrentState;
    /**
     * Whether the artwork is in its full-size "playing" pose, so the shrink and its reverse run
     * only on transitions into or out of playing.
     */
    private boolean wasPlaying;
    private PodCast mPodCast;
    /**
     * Index of the entry within the area's entries; stays -1 if indexOf does not find it.
     */
    private int mPosition = -1;
    /**
     * Duration in milliseconds taken from metadata; -1 until metadata arrives.
     */
    private int duration = -1;
    /**
     * Created while the activity is constructed on the main thread, so tasks posted to it touch
     * views on that thread.
     */
    private final Handler mHandler = new Handler();
    private ScheduledFuture<?> mScheduleFuture;
    private boolean mComingFromIntent;
    /**
     * Makes doAsyncPlayPodCast connect and load only once; onDestroy clears it.
     */
    private boolean connected = false;
    private RATE rate;
    /**
     * One background thread only produces ticks; the UI work is posted to mHandler.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Playback speeds that changeRate cycles through in declaration order; the label is shown on
     * the rate button.
     */
    private enum RATE {
        RATE_0_1x(1 / 2f, "½x"),
        RATE_1x(1f, "1x"),
        RATE_1_5x(3 / 2f, "1½x"),
        RATE_2x(2f, "2x");
        final float speed;
        final String label;
        final long intervalMillis;

        RATE(float speed, String label) {
            this.speed = speed;
            // Refresh period in ms, truncated: ½x gives 2000, 1x 1000, 1½x 1000/1.5 = 666, 2x 500,
            // so the seekbar moves about once per second of audio.
            this.intervalMillis = (long) (PROGRESS_UPDATE_INTERNAL / speed);
            this.label = label;
        }
    }

    /**
     * The first call connects the helper and resolves the entry from the intent extras in a
     * background task; later calls return at once until onDestroy resets the flag, so the call
     * from playPause normally does nothing.
     */
    private void doAsyncPlayPodCast() {
        if (connected) {
            return;
        }
        connected = true;
        mediaPlayerHelper.connectToService();

        new AsyncTask<Void, Void, PodCast>() {

            // Set in onPreExecute on the main thread before doInBackground runs; lets the task
            // skip its work once the activity is gone.
            private WeakReference<PodCastAudioPlayerActivity> activityRef;

            @Override
            protected PodCast doInBackground(Void... params) {
                PodCastAudioPlayerActivity activity = activityRef.get();
                if (activity != null) {
                    // Resolves the entry described by the activity's intent extras; null is
                    // returned if the activity has been collected.
                    return (PodCast)activity.app.getEntryFromIntent(activity.church, getIntent().getExtras());
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(PodCast entry) {
                PodCastAudioPlayerActivity activity = activityRef.get();

                // A player destroyed while the entry was loading gets no UI updates.
                if (activity != null && !activity.isDestroyed()) {
                    activity.mPodCast = entry;

                    // And set proper position
                    if (activity.mPodCast != null) {
                        activity.mPosition = activity.area.getEntries().indexOf(activity.mPodCast);
                        // playSong is also called from onConnect. While mPodCast is still null it
                        // does nothing, so a connection that arrives before the entry is loaded is
                        // picked up here instead.
                        playSong();
                        // Sharing needs a loaded entry, so the button is only enabled from here.
                        enableButton(shareButton, true);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                activityRef = new WeakReference<PodCastAudioPlayerActivity>(PodCastAudioPlayerActivity.this);
            }
        }.execute();
    }

    private void enableButton(View button, boolean enable) {
        // Disabled controls are dimmed to half opacity as well as made unclickable.
        button.setAlpha((enable ? 1.0f : 0.5f));
        button.setEnabled(enable);
    }

    private void enablePlayerButtons(boolean enable) {
        enableButton(btnRewind, enable);
        enableButton(btnPlay, enable);
        enableButton(btnFastForward, enable);
        // The wait spinner is visible exactly while the three player buttons are disabled.
        waitSpinner.setVisibility((enable ? View.GONE : View.VISIBLE));
    }

    /**
     * True when the service is paused, playing, fast-forwarding, rewinding or buffering (PAUSED
     * through BUFFERING in PlaybackStateCompat's numbering) and the church, area and entry ids in
     * the last state's extras all match this screen. On a match it also replays that state into
     * the UI, so no new play request is sent.
     */
    private boolean isCurrentPodcastPlaying() {

        if (this.mPodCast != null) {
            int state = mediaPlayerHelper.getState();
            if ((state >= PlaybackStateCompat.STATE_PAUSED) && (state <= PlaybackStateCompat.STATE_BUFFERING)) {
                // Reads the extras of the last state stored by updatePlaybackState, so a state
                // must have arrived before this point is reached.
                Bundle args = mLastPlaybackState.getExtras();
                if (args != null) {
                    String churchAltId = args.getString("com.vallenor.XTRA_CHURCH_ALT_ID");
                    String areaId = args.getString("com.vallenor.XTRA_AREA_ID");
                    String entryId = args.getString("com.vallenor.XTRA_ENTRY_ID");
                    if (church.getId().equals(churchAltId) && getArea().getId().equals(areaId) && mPodCast.getId().equals(entryId)) {
                        isPlayingOrPaused = true;
                        updatePlaybackState(mLastPlaybackState);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void playPodcastOnService() {
        // Controls stay disabled until a state arrives or the service turns out to be on this
        // entry already. If anything below throws, they remain disabled with the spinner showing.
        enablePlayerButtons(false);
        if (mPodCast != null) {
            try {

                if (!isCurrentPodcastPlaying()) {

                    String title = mPodCast.getTitle();
                    String author = (mPodCast.getAuthorName() != null ? mPodCast.getAuthorName() : "");
                    String date = DateUtils.formatShortDate(this, mPodCast.getDate());

                    // The entry's own argument bundle is extended with display metadata, the
                    // church id, the selected speed and the stream URL. It is then sent to
                    // playFromUri along with the URI chosen below; the church id written here is
                    // the one isCurrentPodcastPlaying later compares.
                    Bundle args = mPodCast.getArguments();
                    args.putString("com.vallenor.XTRA_CHURCH_ALT_ID", getChurch().getId());
                    args.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mPodCast.getAudioURL());
                    args.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                    args.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, author);
                    args.putString(MediaMetadataCompat.METADATA_KEY_DATE, date);
                    args.putBoolean(PodCastAudioPlayerActivity.XTRA_DO_NOT_PLAY_AUTOMATICALY, true);
                    args.putFloat(PodCastAudioPlayerActivity.XTRA_SPEED, rate.speed);

                    args.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, church.getLogoURL());
                    if (mPodCast.hasImageURL()) {
                        args.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, mPodCast.getImageURL());
                    }
                    Uri uri;
                    // A downloaded copy is preferred over streaming. getCanonicalPath can throw an
                    // IOException, which the catch below logs.
                    File offlineFile = DownloadsArea.getSermonLocalFile(mPodCast);
                    if (offlineFile.exists()) {
                        String path = offlineFile.getCanonicalPath();
                        uri = Uri.fromFile(new File(path));
                    } else {
                        uri = Uri.parse(mPodCast.getAudioURL());
                    }
                    mediaPlayerHelper.playFromUri(uri, args);
                    // Until metadata supplies the real duration, the seekbar shows 0 of 100 and
                    // both time labels show "-". updateDuration later replaces the maximum with
                    // the duration in ms.
                    mSeekbar.setProgress(0);
                    mSeekbar.setMax(100);
                    songCurrentDurationLabel.setText("-");
                    songTotalDurationLabel.setText("-");
                    statusText.setText(R.string.podcast_status_connecting);
                    statusText.setVisibility(View.VISIBLE);
                    enableButton(btnRewind, false);
                    enableButton(btnPlay, false);
                    enableButton(btnFastForward, false);
                    waitSpinner.setVisibility(View.VISIBLE);
                } else {
                    enablePlayerButtons(true);
                }
            } catch (Exception e) {
                // Don't play this song
                Log.w(TAG, e);
            }

        }
    }

    /**
     * Function to play a song
     */

    private void playSong() {
        // Play song
        if (mPodCast != null) {
            // Fills in artwork, title, author and date first, then starts playback only when the
            // service is not already on this entry.
            if (mPodCast.hasImageURL()) {
                imageView.setVisibility(View.VISIBLE);
                // Radius comes from the card dimension and is applied with zero margin; the shrink
                // animation starts together with the image load.
                int corner = getResources().getDimensionPixelSize(R.dimen.home_activity_card_radius);
                Picasso.get().load(mPodCast.getImageURL())
                        .fit()
                        .centerCrop()
                        .transform(new RoundedCornersTransformation(corner, 0))
                        .into(imageView);
                startLoadingAnimation();
            } else {
                imageView.setVisibility(View.GONE);
            }

            String title = mPodCast.getTitle();
            String author = (mPodCast.getAuthorName() != null ? mPodCast.getAuthorName() : "");
            String date = DateUtils.formatShortDate(this, mPodCast.getDate());

            titleView.setText(title);
            authorNameView.setText(author);
            dateView.setText(date);

            if (!isCurrentPodcastPlaying()) {
                // A downloaded file needs the storage permission before it can be played
                if (DownloadsArea.getSermonLocalFile(mPodCast).exists()) {
                    checkStoragePermission(this::playPodcastOnService);
                } else {
                    playPodcastOnService();
                }
            }
        }
    }

    /**
     * Schedules nothing unless playing or paused, the executor is still running and no tick is
     * already scheduled, so repeated calls never stack timers. The first tick comes after 100 ms
     * and then every rate.intervalMillis. A new period therefore needs stopSeekbarUpdate first, as
     * updateRate does.
     */
    private void scheduleSeekbarUpdate() {
        if (!isPlayingOrPaused) {
            return;
        }
        if (!mExecutorService.isShutdown()) {
            if (mScheduleFuture == null) {
                mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                        new Runnable() {
                            @Override
                            public void run() {
                                mHandler.post(mUpdateProgressTask);
                            }
                        }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                        rate.intervalMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void seekTo(final int position) {
        // Showing buffering first stops the seekbar ticks and shows the status until the service
        // reports its next state.
        showPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        mediaPlayerHelper.seekTo(position);
    }

    /**
     * The animator is built once: 300 ms, scaling the artwork from 1.0 to 0.9 with overshoot. The
     * play button is disabled while it runs and re-enabled by the end listener. That listener also
     * runs after stopLoadingAnimation's reverse.
     */
    private void startLoadingAnimation() {
        if (shakingAnimation == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);

            shakingAnimation = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY);
            shakingAnimation.setDuration(300);
            shakingAnimation.setInterpolator(new OvershootInterpolator());
            shakingAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    enableButton(btnPlay, true);
                }
            });
        }
        enableButton(btnPlay, false);
        shakingAnimation.start();
    }

    private void stop() {
        // Ticks are cancelled before the helper is stopped and the screen closed; this runs on
        // STATE_NONE and from the stop menu item.
        stopSeekbarUpdate();
        mediaPlayerHelper.stop();
        finish();
    }

    private void stopLoadingAnimation() {
        if (shakingAnimation != null) {
            shakingAnimation.reverse();
        }
    }


    private void stopSeekbarUpdate() {
        if (mScheduleFuture != null) {
            // cancel(true) may interrupt a running tick; clearing the field lets
            // scheduleSeekbarUpdate schedule again.
            mScheduleFuture.cancel(true);
            mScheduleFuture = null;
        }
    }

    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }

        // Duration is in ms and becomes the seekbar maximum, so seekbar progress values are ms
        // too. For example, 3,725,000 ms is 3725 s and is shown as "1:02:05"; zero or less shows
        // the not-available text.
        duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        mSeekbar.setMax(duration);
        if (duration > 0) {
            songTotalDurationLabel.setText(android.text.format.DateUtils.formatElapsedTime(duration / 1000));
        } else {
            songTotalDurationLabel.setText(R.string.podcast_duration_not_available);
        }
    }

    private void showPlaybackState(int state) {
        // Because seekTo, fastForward and rewind set BUFFERING locally, a matching BUFFERING later
        // reported by the service is ignored here.
        if (state == mCurrentState) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                enablePlayerButtons(true);
                // The artwork returns to full size only on the transition into playing.
                if (!wasPlaying) {
                    stopLoadingAnimation();
                    wasPlaying = true;
                }
                statusText.setVisibility(View.INVISIBLE);

                btnPlay.setImageDrawable(VectorDrawableCompat.create(getResources(), PAUSE_RESOURCE, getTheme()));
                btnPlay.setContentDescription(getString(R.string.podcast_pause));
                isPlayingOrPaused = true;
                wasPlaying = true;
                // Must follow setting isPlayingOrPaused, since scheduleSeekbarUpdate returns early
                // while it is false.
                scheduleSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                enablePlayerButtons(true);
                // The artwork shrinks again only when leaving a playing state.
                if (wasPlaying) {
                    startLoadingAnimation();
                    wasPlaying = false;
                }
                statusText.setVisibility(View.INVISIBLE);
                btnPlay.setImageDrawable(VectorDrawableCompat.create(getResources(), PLAY_RESOURCE, getTheme()));
                btnPlay.setContentDescription(getString(R.string.podcast_play));
                isPlayingOrPaused = true;
                stopSeekbarUpdate();
                // Set the remaining information manually, as metadata might be invalid or outdated now
                updateProgress();
                break;
            case PlaybackStateCompat.STATE_NONE:
                // STATE_NONE ends the screen through stop(), which also stops the helper.
                stop();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                // STOPPED changes nothing visible; only mCurrentState is updated.
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                enablePlayerButtons(true);
                if (wasPlaying) {
                    startLoadingAnimation();
                    wasPlaying = false;
                }
                statusText.setText(R.string.podcast_status_buffering);
                statusText.setVisibility(View.VISIBLE);
                stopSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_CONNECTING:
                enablePlayerButtons(true);
                statusText.setText(R.string.podcast_status_connecting);
                statusText.setVisibility(View.VISIBLE);
                stopSeekbarUpdate();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                // Controls are disabled and isPlayingOrPaused cleared, so no later
                // scheduleSeekbarUpdate call restarts ticks until a playing state arrives.
                enablePlayerButtons(false);
                statusText.setText(R.string.podcast_status_error);
                statusText.setVisibility(View.VISIBLE);
                stopSeekbarUpdate();
                isPlayingOrPaused = false;
                break;
            default:
                // Any other state, such as fast-forwarding or rewinding, keeps controls usable but
                // halts seekbar ticks.
                enablePlayerButtons(true);
                stopSeekbarUpdate();
                isPlayingOrPaused = false;
        }
    }

    private void updateProgress() {
        // Nothing to show before the helper has delivered a state.
        if (mLastPlaybackState == null) {
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getExtras() != null) {
            // Buffered value if present
            long bufferedPosition = mLastPlaybackState.getExtras().getInt(PodCastAudioPlayerActivity.XTRA_BUFFERERED_PERCENT, -1) * duration / 100;
            // Example: 40% of a 300,000 ms duration gives 120,000 ms. A missing percentage gives
            // -1 × duration / 100, a negative value, so the max makes the secondary bar fall back
            // to the current position.
            bufferedPosition = Math.max(bufferedPosition, currentPosition);
            mSeekbar.setSecondaryProgress((int) bufferedPosition);
        }

        // Calculate the elapsed time between the last position update and now and unless
        // paused, we can assume (delta * speed) + current position is approximately the
        // latest position. This ensure that we do not repeatedly call the getPlaybackState()
        // on MediaControllerCompat.

        long timeDelta = SystemClock.elapsedRealtime() - mLastPlaybackState.getLastPositionUpdateTime();
        // Example: position 60,000 ms, last update 1,500 ms ago, speed 1.5 gives 60,000 + 2,250 =
        // 62,250 ms. A paused state reports speed 0, so the position does not move.
        currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();

        mSeekbar.setProgress((int) currentPosition);
        songCurrentDurationLabel.setText(android.text.format.DateUtils.formatElapsedTime(currentPosition / 1000));
    }

    private void updateRate() {
        // Updates the label and restarts ticks at the new period. Only while the helper is
        // connected is the speed sent as the ACTION_RATE custom action and saved to settings under
        // XTRA_SPEED.
        rateButton.setText(rate.label);
        stopSeekbarUpdate();
        scheduleSeekbarUpdate();
        if (mediaPlayerHelper.isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putFloat("com.vallenor.ACTION_RATE_SPEED_PARAM", rate.speed);
            mediaPlayerHelper.sendCustomAction("ACTION_RATE", bundle);
            SharedPreferences.Editor editor = app.getSettings().edit();
            editor.putFloat(XTRA_SPEED, rate.speed)
                    .apply();
        }
    }

    public void changeRate(View view) {
        // Wraps around: from 2x, ordinal 3 gives (3 + 1) % 4 = 0, which is ½x.
        rate = RATE.values()[(rate.ordinal() + 1) % RATE.values().length];
        updateRate();
    }

    /**
     * Handle click on fast forward
     */
    public void fastForward(View view) {
        // Buffering is shown before the command so the controls reflect the pending jump.
        showPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        mediaPlayerHelper.fastForward();
    }

    @Override
    public void onBackPressed() {
        // When the launching intent carried the flag, back simply finishes instead of the default
        // back handling.
        if (mComingFromIntent) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored until the entry has loaded.
        if (this.mPodCast == null) {
            return;
        }

        if (v.getId() == R.id.shareButton) {
            String subject = this.mPodCast.getTitle();
            // The mail body is the summary and a blank line, followed by watch and listen lines
            // for whichever URLs the entry has. It is passed with no recipient.
            StringBuilder details = new StringBuilder(this.mPodCast.getSummary());
            details.append("\n\n");

            if (mPodCast.hasVideoURL()) {
                details.append(getString(R.string.podcast_share_watch_message, mPodCast.getVideoURL()));
            }
            if (mPodCast.hasAudioURL()) {
                details.append(getString(R.string.podcast_share_listen_message, mPodCast.getAudioURL()));
            }

            Email.sendEmail(this, null, subject, details.toString(), getArea().getId(), getArea());
        }
    }

    @Override
    public void onConnect() {
        // Playback can only be requested once the helper is connected; if the entry is not loaded
        // yet, onPostExecute calls playSong instead.
        playSong();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_podcast_audio_player);
        setUpIndicator();

        // Read before any playback starts; onBackPressed uses it to decide how to leave.
        mComingFromIntent = getIntent().getBooleanExtra(XTRA_DO_NOT_PLAY_AUTOMATICALY, false);

        area = (PodCastsArea)getArea();

        setTitle(area.getTitle());

        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        authorNameView = findViewById(R.id.authorName);
        dateView = findViewById(R.id.date);
        btnRewind = findViewById(R.id.btnBackward);
        btnPlay = findViewById(R.id.btnPlay);
        btnFastForward = findViewById(R.id.btnForward);
        waitSpinner = findViewById(R.id.waitSpinnerProgressBar);

        mSeekbar = findViewById(R.id.songProgressBar);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        statusText = findViewById(R.id.status);

        statusText.setVisibility(View.INVISIBLE);

        Drawable seekbarDrawable = mSeekbar.getProgressDrawable();
        // Tints the seekbar progress with the church theme colour.
        seekbarDrawable.setColorFilter(church.getThemeColorFilter());

        // Listeners
        mSeekbar.setOnSeekBarChangeListener(this); // Important
        // Start from STOPPED so that the first different state reported passes the check in
        // showPlaybackState().
        mCurrentState = PlaybackStateCompat.STATE_STOPPED;
        mLastPlaybackState = null;

        rateButton = findViewById(R.id.rateButton);
        getThemeHelper().setChurchButtonTheme(rateButton);

        rate = RATE.RATE_1x;
        // Exact float comparison works because ½, 1, 1½ and 2 are exact in binary. A stored value
        // matching no RATE leaves 1x.
        float storedSpeed = app.getSettings().getFloat(XTRA_SPEED, RATE.RATE_1x.speed);
        for (RATE r : RATE.values()) {
            if (r.speed == storedSpeed) {
                rate = r;
                break;
            }
        }

        // Created before updateRate and doAsyncPlayPodCast, both of which use it.
        mediaPlayerHelper = new MediaPlayerHelper(app, this);
        mediaPlayerHelper.setCurrentActivity(PodCastAudioPlayerActivity.this);

        // The speed control is offered only on API 23 and later. Below that the button is hidden,
        // and the restored rate still goes into play requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateRate();
        } else {
            rateButton.setVisibility(View.GONE);
        }
        enablePlayerButtons(false);
        doAsyncPlayPodCast();

        // Share button
        shareButton = findViewById(R.id.shareButton);
        getThemeHelper().setChurchButtonTheme(shareButton);
        // Stays disabled until onPostExecute has a loaded entry.
        enableButton(shareButton, false);
        shareButton.setOnClickListener(PodCastAudioPlayerActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_podcast_audio_player, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and shutting down the executor mean no new load or tick can be
        // scheduled after destruction.
        connected = false;
        mExecutorService.shutdown();

        mediaPlayerHelper = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes the screen; the stop item also stops playback through stop().
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_stop) {
            stop();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No refresh runs while the screen is not in front; onResume restarts it.
        isPlayingOrPaused = false;
        stopSeekbarUpdate();
    }

    /**
     * Seeking happens only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a playing state restarts ticks; paused progress stays as last drawn.
        if (mCurrentState == PlaybackStateCompat.STATE_PLAYING) {
            isPlayingOrPaused = true;
            scheduleSeekbarUpdate();
        } else {
            isPlayingOrPaused = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks from moving the thumb while the user drags it.
        stopSeekbarUpdate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in ms because the maximum is the duration in ms, so it is passed directly as
        // the target position.
        seekTo(seekBar.getProgress());
    }

    /**
     * Handle click on Play/Pause button
     */
    public void playPause(View view) {
        // Acts only on a connected helper that is not stopped. If play() returns false, the helper
        // is asked to pause instead, so one button toggles.
        if (mediaPlayerHelper.isConnected() && !mediaPlayerHelper.isStopped()) {
            doAsyncPlayPodCast();
            if (!mediaPlayerHelper.play()) {
                mediaPlayerHelper.pause();
            }
        }
    }


    /**
     * Handle click on rewind
     */
    public void rewind(View view) {
        showPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        // Buffering is shown before the command so the controls reflect the pending jump.
        mediaPlayerHelper.rewind();
    }

    @Override
    public boolean shouldDisplayHomeUp() {
        return true;
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        // Only the duration is taken from the metadata.
        updateDuration(metadata);
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        // The helper stays connected after onDestroy, so a destroyed player ignores its states.
        if (state == null || isDestroyed()) {
            return;
        }
        updateDuration(metadata);
        // Stored before showPlaybackState so that the paused branch's updateProgress and later
        // ticks extrapolate from this state.
        mLastPlaybackState = state;
        showPlaybackState(state.getState());
    }
}
