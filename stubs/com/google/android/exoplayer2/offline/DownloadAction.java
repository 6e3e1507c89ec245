/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

/** A download request of one media type. */
public abstract class DownloadAction {

  /** Reads one kind of action back from an action file. */
  public static final class Deserializer {}
}
