/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.upstream;

/** Creates HTTP data sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
  public DefaultHttpDataSourceFactory(String userAgent) {}
}
