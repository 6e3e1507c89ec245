/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.source.hls.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

/** Download action of the "hls" type. */
public final class HlsDownloadAction {
  public static final DownloadAction.Deserializer DESERIALIZER = new DownloadAction.Deserializer();

  private HlsDownloadAction() {}
}
