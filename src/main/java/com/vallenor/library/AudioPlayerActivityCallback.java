/*
 * Runs as application-wide activity lifecycle callbacks and keeps a mini player bar, found in each
 * resumed activity, in step with the playback that MediaPlayerHelper reports. On resume, the bar's
 * views and click listeners are bound to the new activity and the bar starts hidden. After that,
 * updateMetadata fills in the title, subtitle and artwork, and updatePlaybackState shows or hides
 * the bar and switches the play/pause icon. The last metadata and playback extras are kept in
 * fields, so later updates and the full-player launch can still use them after a null update.
 * Showing and hiding are animated through one shared AnimatorSet, which any new animation or
 * resume cancels first.
 */
package com.vallenor.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Shows the global audio player bar in the currently resumed activity
 */
public class AudioPlayerActivityCallback implements Application.ActivityLifecycleCallbacks,
        View.OnClickListener, MediaPlayerHelper.MediaPlayerListener {

    private static final String TAG = AudioPlayerActivityCallback.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final LibApplication libApplication;
    private MediaPlayerHelper mediaPlayerHelper;

    private Activity currentActivity;
    private View mediaplayerBar;
    private View mediaplayerContainer;
    /**
     * At most one show or hide animation runs at a time; null when none is running or after a
     * resume.
     */
    private AnimatorSet mediaplayerBarAnimatorSet;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton playPauseButton;

    /**
     * Latest non-null metadata values; a null metadata update leaves these four fields as they
     * were.
     */
    private String title;
    private String subtitle;
    private String imageUrl;
    private Bundle mediaExtras;

    private Transformation roundCornersTransformation;
    /**
     * Artwork is resized to a 56 dp square before the rounded-corner transformation.
     */
    private int imageSize = (int) LibApplication.dipToPixels(56);

    public AudioPlayerActivityCallback(LibApplication libApplication) {
        this.libApplication = libApplication;
        int radius = (int) LibApplication.dipToPixels(5);
        // Corner radius of 5 dp with no margin.
        roundCornersTransformation = new RoundedCornersTransformation(radius, 0);
        mediaPlayerHelper = new MediaPlayerHelper(libApplication, this);
    }

    /**
     * Runs only while the bar is VISIBLE. The container slides left by its own width over 300 ms,
     * then the bar's height shrinks to 0 over 200 ms.
     */
    private void hidePlayer() {
        if (mediaplayerBar == null || mediaplayerBar.getVisibility() != View.VISIBLE){
            return;
        }
        if (mediaplayerBarAnimatorSet != null){
            mediaplayerBarAnimatorSet.cancel();
        }
        ObjectAnimator slideOutAnimation = ObjectAnimator.ofFloat(mediaplayerContainer, View.TRANSLATION_X, 0, -mediaplayerContainer.getWidth()).setDuration(300);

        final ViewGroup.LayoutParams layoutParams = mediaplayerBar.getLayoutParams();
        // The starting height is captured so it can be put back when the animation ends; for
        // example, a 168 px bar animates from 168 to 0 and is then reset to 168 while GONE, and
        // showPlayer later uses that value as its target.
        final int startHeigth = layoutParams.height;
        ValueAnimator collapseAnimation = ValueAnimator.ofInt(startHeigth, 0).setDuration(200);
        collapseAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    if (layoutParams.height != value){
                        layoutParams.height = value;
                        mediaplayerBar.setLayoutParams(layoutParams);
                    }
                }
            });

        mediaplayerBarAnimatorSet = new AnimatorSet();
        mediaplayerBarAnimatorSet.playSequentially(slideOutAnimation, collapseAnimation);
        mediaplayerBarAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancelled Animator also reports its end, so a cancelled hide still reaches
                // this block. Either way, the bar ends GONE with its offset and height restored.
                if (mediaplayerBar.getVisibility() != View.GONE){
                    mediaplayerBar.setVisibility(View.GONE);
                    mediaplayerBarAnimatorSet = null;
                    mediaplayerContainer.setTranslationX(0);
                    layoutParams.height = startHeigth;
                    mediaplayerBar.setLayoutParams(layoutParams);
                }
            }
        });
        mediaplayerBarAnimatorSet.start();
    }

    /**
     * Runs only while the bar is GONE. The height grows from 0 to the stored layout height over
     * 200 ms, and the bar becomes VISIBLE with its offset cleared as soon as the set starts.
     */
    private void showPlayer() {
        if (mediaplayerBar == null || mediaplayerBar.getVisibility() != View.GONE){
            return;
        }
        if (mediaplayerBarAnimatorSet != null){
            mediaplayerBarAnimatorSet.cancel();
        }
        final ViewGroup.LayoutParams layoutParams = mediaplayerBar.getLayoutParams();
        final int targetHeight = layoutParams.height;
        ValueAnimator expandAnimation = ValueAnimator.ofInt(0, targetHeight).setDuration(200);
        expandAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                if (layoutParams.height != value){
                    layoutParams.height = value;
                    mediaplayerBar.setLayoutParams(layoutParams);
                }
            }
        });

        mediaplayerBarAnimatorSet = new AnimatorSet();
        mediaplayerBarAnimatorSet.playSequentially(expandAnimation);
        mediaplayerBarAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mediaplayerBar.getVisibility() != View.VISIBLE){
                    mediaplayerBar.setVisibility(View.VISIBLE);
                    mediaplayerContainer.setTranslationX(0);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs when the set is cancelled part-way, so the bar never keeps a partial
                // height.
                if (layoutParams.height != targetHeight){
                    layoutParams.height = targetHeight;
                    mediaplayerBar.setLayoutParams(layoutParams);
                }
            }
        });
        mediaplayerBarAnimatorSet.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mediaPlayerHelper.connectToService();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity is used for launching the full player, posting image loads to its
        // UI thread, and loading icons and strings.
        currentActivity = activity;
        mediaPlayerHelper.setCurrentActivity(activity);
        // Any animation still running on the previous activity's bar is dropped before the view
        // references are replaced.
        if (mediaplayerBarAnimatorSet != null) {
            mediaplayerBarAnimatorSet.cancel();
            mediaplayerBarAnimatorSet = null;
        }

        mediaplayerBar = activity.findViewById(R.id.mediaplayer_bar);
        if (mediaplayerBar != null) {
            // The bar starts hidden in every resumed activity; the next playback state decides
            // whether it appears.
            mediaplayerBar.setVisibility(View.GONE);
            mediaplayerContainer = mediaplayerBar.findViewById(R.id.mediaplayer_container);
            imageView = mediaplayerContainer.findViewById(R.id.image);
            titleView = mediaplayerContainer.findViewById(R.id.title);
            subtitleView = mediaplayerContainer.findViewById(R.id.subtitle);
            playPauseButton = mediaplayerContainer.findViewById(R.id.play_button);
            ImageButton stopButton = mediaplayerContainer.findViewById(R.id.stop_button);
            mediaplayerBar.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            stopButton.setOnClickListener(this);

            mediaPlayerHelper.connectToService();   // if not yet connected
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_button) {
            // When play() returns false, the same button calls pause() instead.
            if (!mediaPlayerHelper.play()){
                mediaPlayerHelper.pause();
            }
        } else if (id == R.id.stop_button) {
            mediaPlayerHelper.stop();
        } else if (id == R.id.mediaplayer_bar) {
            // Opens the full player with the extras from the last playback state. They are passed
            // both as intent extras and as the startActivity options bundle. NEW_TASK is added to
            // the intent.
            Intent intent = new Intent(currentActivity, PodCastAudioPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(mediaExtras);
            currentActivity.startActivity(intent, mediaExtras);
        }
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata != null) {
            title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
            subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
            imageUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        }

        // Views are written only when the current activity has a bar and the helper is not
        // stopped. A null metadata update therefore repaints the stored values.
        if (mediaplayerBar != null && !mediaPlayerHelper.isStopped()) {
            titleView.setText(title);
            subtitleView.setText(subtitle);

            // Only metadata with an artwork URL makes a hidden bar appear. Without a URL, the
            // image is hidden and the bar's visibility is not changed here.
            if (imageUrl != null) {
                if (mediaplayerBar.getVisibility() != View.VISIBLE) {
                    showPlayer();
                }
                imageView.setVisibility(View.VISIBLE);
                // The tag holds the URL last loaded into this view, so repeated metadata for the
                // same artwork does not start a new Picasso load.
                String thisTag = (String) imageView.getTag(); // get old image Tag assigned to imageview
                if (!imageUrl.equals(thisTag)) {  // if new image
                    imageView.setTag(imageUrl); // new picture, save Tag for future reference
                    // load and use the image
                    currentActivity.runOnUiThread(() -> {
                        Picasso.get()
                                .load(imageUrl)
                                .resize(imageSize, imageSize)
                                .centerCrop()
                                .transform(roundCornersTransformation)
                                .into(imageView);
                    });
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        // A null state keeps the previous extras but still updates the bar from the helper's own
        // state.
        if (state != null){
            mediaExtras = state.getExtras();
        }
        if (mediaplayerBar == null){
            return;
        }
        // A stopped or errored player animates the bar away. Any other state shows it at once,
        // without the expand animation.
        if (mediaPlayerHelper.isStopped() || mediaPlayerHelper.isError()){
            hidePlayer();
        }
        else{
            // A running hide would set the bar GONE when it ends, so it is cancelled first.
            if (mediaplayerBarAnimatorSet != null){
                mediaplayerBarAnimatorSet.cancel();
            }
            mediaplayerBar.setVisibility(View.VISIBLE);
            // The icon shows the action a tap will take: play while paused, pause while playing.
            // Other states leave the icon unchanged.
            if (mediaPlayerHelper.isPaused()) {
                playPauseButton.setImageDrawable(VectorDrawableCompat.create(currentActivity.getResources(), R.drawable.ic_play_arrow_black_24dp, currentActivity.getTheme()));
                playPauseButton.setContentDescription(currentActivity.getString(R.string.podcast_play));
            }
            else if (mediaPlayerHelper.isPlaying()){
                playPauseButton.setImageDrawable(VectorDrawableCompat.create(currentActivity.getResources(), R.drawable.ic_pause_black_24dp, currentActivity.getTheme()));
                playPauseButton.setContentDescription(currentActivity.getString(R.string.podcast_pause));
            }
        }
    }
}
