/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

import java.io.File;

/**
 * Manages download actions kept in an action file. Listeners hear when it is initialized (at
 * once: the stand-in queues no download of its own) and when it becomes idle.
 */
public final class DownloadManager {

  public static final int DEFAULT_MIN_RETRY_COUNT = 5;

  /** Hears the manager's state. */
  public interface Listener {
    void onInitialized(DownloadManager downloadManager);

    void onIdle(DownloadManager downloadManager);
  }

  public DownloadManager(DownloaderConstructorHelper constructorHelper,
      int maxSimultaneousDownloads, int minRetryCount, File actionFile) {}

  public void addListener(Listener listener) {
    listener.onInitialized(this);
    listener.onIdle(this);
  }
}
