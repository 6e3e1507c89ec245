/*
 * Streams one video in a VideoView: onCreate sets up the view from the URL in the intent,
 * onPrepared hides the wait spinner and starts playback, and onError hides it, shows an error
 * toast and closes the activity.
 */
package com.vallenor.library;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.vallenor.library.media.Media;

/**
 * Plays the video that playVideo passes (its url under Media.XTRA_MEDIA_URL) full screen, with
 * the platform's media controls.
 */
public class VideoPlayerActivity extends LibAbstractActivity
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private VideoView videoView;
	private View waitSpinner;

	@Override
	@SuppressLint("MissingSuperCall")
	public void onCreate(Bundle savedInstanceState) {
		super.setUpActivity(savedInstanceState, true);
		setContentView(R.layout.activity_video_player);
		setImmersiveMode(false);

		waitSpinner = findViewById(R.id.video_wait_spinner);
		videoView = findViewById(R.id.video_view);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		// Setting the URI starts preparation; the spinner stays until one of the two listeners
		// runs.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Media.XTRA_MEDIA_URL)));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		waitSpinner.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		waitSpinner.setVisibility(View.GONE);
		errorToast(R.string.video_player_error);
		finish();
		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		return true;
	}
}
