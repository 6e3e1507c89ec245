/*
 * Stand-in for the YouTube Android Player API (a Google download that no registry serves). Only
 * the members the app calls, written from its callers.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/** Builds the intent that plays a video in the YouTube app's own full-screen player. */
public final class YouTubeStandalonePlayer {
  static final String ACTION_START = "com.google.android.youtube.api.StandalonePlayerActivity.START";
  static final String EXTRA_DEVELOPER_KEY = "developer_key";
  static final String EXTRA_VIDEO_ID = "video_id";

  private YouTubeStandalonePlayer() {}

  public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
    return new Intent(ACTION_START)
        .setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE)
        .putExtra(EXTRA_DEVELOPER_KEY, developerKey)
        .putExtra(EXTRA_VIDEO_ID, videoId);
  }
}
