/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Creates data sources that read local files and content themselves, and the rest upstream. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
  public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {}
}
