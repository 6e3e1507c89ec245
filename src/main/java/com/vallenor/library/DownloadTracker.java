/*
 * Only logs two download manager events, its initialization and its going idle. The constructor
 * keeps none of its arguments, so the tracker holds no state and changes no downloads.
 */
package com.vallenor.library;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

/**
 * Listens to the download manager of the media downloaded for offline use.
 */
public class DownloadTracker implements DownloadManager.Listener {

	private static final String TAG = DownloadTracker.class.getSimpleName();

	public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile) {
	}

	@Override
	public void onInitialized(DownloadManager downloadManager) {
		Log.d(TAG, "Download manager initialized");
	}

	@Override
	public void onIdle(DownloadManager downloadManager) {
		Log.d(TAG, "Download manager idle");
	}
}
