/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

/** Download action of the "progressive" type. */
public final class ProgressiveDownloadAction {
  public static final DownloadAction.Deserializer DESERIALIZER = new DownloadAction.Deserializer();

  private ProgressiveDownloadAction() {}
}
