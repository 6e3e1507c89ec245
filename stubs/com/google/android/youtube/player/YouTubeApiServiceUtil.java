/*
 * Stand-in for the YouTube Android Player API (a Google download that no registry serves). Only
 * the members the app calls, written from its callers.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Tells whether the YouTube app, which hosts the player service, is installed and enabled. */
public final class YouTubeApiServiceUtil {
  static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

  private YouTubeApiServiceUtil() {}

  public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(YOUTUBE_PACKAGE, 0);
      return info.enabled ? YouTubeInitializationResult.SUCCESS
          : YouTubeInitializationResult.SERVICE_DISABLED;
    } catch (PackageManager.NameNotFoundException e) {
      return YouTubeInitializationResult.SERVICE_MISSING;
    }
  }
}
