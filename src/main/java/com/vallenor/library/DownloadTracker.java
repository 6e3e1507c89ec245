package com.vallenor.library;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the media downloaded for offline use. The tracked actions are kept in the tracker's own
 * action file (the layout of ExoPlayer's action files: version, count, then per action its type,
 * version, uri and remove flag), read once on construction.
 */
public class DownloadTracker implements DownloadManager.Listener {

	private static final String TAG = DownloadTracker.class.getSimpleName();

	private final File actionFile;
	private final Set<String> trackedUris = new HashSet<>();

	public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile) {
		this.actionFile = actionFile;
		loadTrackedActions();
	}

	private void loadTrackedActions() {
		if (!actionFile.exists()) {
			return;
		}
		try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
			input.readInt(); // file version
			int count = input.readInt();
			for (int i = 0; i < count; i++) {
				input.readUTF(); // action type
				input.readInt(); // action version
				String uri = input.readUTF();
				// A remove action cancels an earlier download of the same uri.
				if (input.readBoolean()) {
					trackedUris.remove(uri);
				} else {
					trackedUris.add(uri);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to load tracked actions", e);
		}
	}

	@Override
	public void onInitialized(DownloadManager downloadManager) {
		Log.d(TAG, "Download manager initialized, " + trackedUris.size() + " tracked downloads");
	}

	@Override
	public void onIdle(DownloadManager downloadManager) {
		Log.d(TAG, "Download manager idle");
	}
}
