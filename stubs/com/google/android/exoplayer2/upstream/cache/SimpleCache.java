/*
 * Stand-in for ExoPlayer 2.9 (not served by any registry at a version that still has the offline
 * DownloadAction API). Only the members the app calls, written from its callers.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** A cache kept in one folder. Only one instance may use a folder at a time. */
public final class SimpleCache implements Cache {
  private static final Set<String> lockedFolders = new HashSet<>();

  public SimpleCache(File cacheDir, CacheEvictor evictor) {
    synchronized (lockedFolders) {
      if (!lockedFolders.add(cacheDir.getAbsolutePath())) {
        throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
      }
    }
    cacheDir.mkdirs();
  }
}
