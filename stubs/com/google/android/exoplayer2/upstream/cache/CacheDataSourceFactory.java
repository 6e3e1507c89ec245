/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

/** Creates data sources that read the cache first, then upstream. */
public final class CacheDataSourceFactory implements DataSource.Factory {
  private final Cache cache;
  private final DataSource.Factory upstreamFactory;
  private final DataSource.Factory cacheReadDataSourceFactory;
  private final DataSink.Factory cacheWriteDataSinkFactory;
  private final int flags;
  private final CacheDataSource.EventListener eventListener;

  public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory,
      DataSource.Factory cacheReadDataSourceFactory, DataSink.Factory cacheWriteDataSinkFactory,
      int flags, CacheDataSource.EventListener eventListener) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
    this.cacheReadDataSourceFactory = cacheReadDataSourceFactory;
    this.cacheWriteDataSinkFactory = cacheWriteDataSinkFactory;
    this.flags = flags;
    this.eventListener = eventListener;
  }
}
