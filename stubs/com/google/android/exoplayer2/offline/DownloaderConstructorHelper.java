/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/** Holds what downloaders need: the cache to write into and the upstream to read from. */
public final class DownloaderConstructorHelper {
  public DownloaderConstructorHelper(Cache cache, DataSource.Factory upstreamFactory) {}
}
