/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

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

  private final DownloaderConstructorHelper constructorHelper;
  private final int maxSimultaneousDownloads;
  private final int minRetryCount;
  private final File actionFile;
  private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

  public DownloadManager(DownloaderConstructorHelper constructorHelper,
      int maxSimultaneousDownloads, int minRetryCount, File actionFile,
      DownloadAction.Deserializer... deserializers) {
    this.constructorHelper = constructorHelper;
    this.maxSimultaneousDownloads = maxSimultaneousDownloads;
    this.minRetryCount = minRetryCount;
    this.actionFile = actionFile;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
    listener.onInitialized(this);
    listener.onIdle(this);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public File getActionFile() {
    return actionFile;
  }
}
