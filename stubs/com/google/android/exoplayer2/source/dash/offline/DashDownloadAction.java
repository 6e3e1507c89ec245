/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.source.dash.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

/** Download action of the "dash" type. */
public final class DashDownloadAction {
  public static final DownloadAction.Deserializer DESERIALIZER = new DownloadAction.Deserializer();

  private DashDownloadAction() {}
}
