/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

/** Creates data sources that read the cache first, then upstream. */
public final class CacheDataSourceFactory implements DataSource.Factory {
  public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory,
      DataSource.Factory cacheReadDataSourceFactory, DataSink.Factory cacheWriteDataSinkFactory,
      int flags, CacheDataSource.EventListener eventListener) {}
}
