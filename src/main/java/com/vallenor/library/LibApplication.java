/*
 * Application subclass that holds process-wide state for the app: a static instance, the current
 * church and a weak cache of Church objects, shared preferences, helper utilities, badge counts
 * and ExoPlayer download objects. onCreate builds these in order and then starts a background
 * thread that opens the database, loads settings and clears server badges, reporting the outcome
 * through a local broadcast and a tri-state flag. buildArea, fixChurchAreasIndex and
 * fixMoreAreasVisibility turn area type strings into area objects, then reorder and flag them for
 * the tab or drawer menu. The getServer*Message methods fill positional string resources with
 * device and church data for push-service requests.
 */
package com.vallenor.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.BibleArea;
import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.area.EventsArea;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.area.MoreArea;
import com.vallenor.library.area.MultiCampusArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.NotificationsGroupsDialogArea;
import com.vallenor.library.area.NotificationsSettingsArea;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.area.PageViewArea;
import com.vallenor.library.area.PhotosArea;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.area.ShareUsArea;
import com.vallenor.library.area.VideosArea;
import com.vallenor.library.fragment.alerts.AlertsNotificationUtils;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.gcm.GCMSession;
import com.vallenor.library.gcm.ServerUtilities;
import com.vallenor.library.geofences.GeoFencesNotificationUtils;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Church.MENU_TYPE;
import com.vallenor.library.model.Entry;
import com.vallenor.library.multicampus.MulticampusUtils;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.DeviceUuidFactory;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.w3c.dom.Element;

public class LibApplication extends Application {

	/**
	 * String.format pattern with one positional argument, so each distinct argument yields its own
	 * preferences key.
	 */
	public static final String PREFS_SERMON_NOTES_DATA_FORMAT = "PREFS_SERMON_NOTES_DATA_%1$s";
	public static final String PREFS_SERMON_NOTES_EMAIL = "PREFS_SERMON_NOTES_EMAIL";

	private static final String TAG = LibApplication.class.getSimpleName();
	private static final boolean DEBUG = false;

	public static final String XTRA_AREA_ID = "com.vallenor.XTRA_AREA_ID";
	public static final String XTRA_ENTRY_ID = "com.vallenor.XTRA_ENTRY_ID";
	public static final String XTRA_CHURCH_ID = "com.vallenor.XTRA_CHURCH_ID";
	public static final String XTRA_CHURCH_ALT_ID = "com.vallenor.XTRA_CHURCH_ALT_ID";

	public static final String XTRA_CHURCH_LAST_UPDATED = "com.vallenor.XTRA_CHURCH_LAST_UPDATED";

	public static final String XTRA_ENTRY_RETURN_HOME = "com.vallenor.XTRA_ENTRY_RETURN_HOME";

	public static final String XTRA_ENTRY_INDEX = "com.vallenor.XTRA_ENTRY_INDEX";

	public static final String XTRA_INITIALIZED = "com.vallenor.library.XTRA_INITIALIZED";
	public static final String BROADCAST_INITIALIZED_ACTION = "com.vallenor.library.BROADCAST_INITIALIZED_ACTION";

	public static final String XTRA_NEW_BADGET_CHURCH_ID = "com.vallenor.XTRA_NEW_BADGET_CHURCH_ID";
	public static final String XTRA_NEW_BADGET_COUNT = "com.vallenor.XTRA_NEW_BADGET_COUNT";
	public static final String BROADCAST_NEW_BADGET_ACTION = "com.vallenor.BROADCAST_NEW_BADGET_ACTION";

	/**
	 * Set at the start of onCreate; the static helpers dipToPixels and spToPixels dereference it,
	 * so they cannot be called before the application is created.
	 */
	private static LibApplication instance;

	protected Church currentChurch;
	private Church churchBackup;
	protected String userAgent;

	/**
	 * Weak keys let an entry disappear once its id string is no longer strongly referenced
	 * elsewhere, after which createChurch builds a fresh Church for that id.
	 */
	private WeakHashMap<String, Church> mChurchCache = new WeakHashMap<>();

	protected SharedPreferences preferences;

	private static final String PREFS_NAME = "ValleNorPrefs";
	private static final String PREFS_HOME_ID = "HOME_CHURCH_ID";

	private ActivityCallback mActivityCallback;

	private Config mConfig;
	private String mDeviceId;
	private IOUtils mLoader;

	private PrayerWallUtils prayerWallUtils;
	private AlertsNotificationUtils alertsNotificationUtils;
	private GeoFencesNotificationUtils geoFencesNotificationUtils;
	private SettingsUtils settingsUtils;
	private MulticampusUtils multicampusUtils;

	/**
	 * Stays null while the background initialization runs, then becomes true or false through
	 * broadcastInitializationResult.
	 */
	private Boolean asyncInitializedSucessfully = null;

	private List<Church> searchResults;

	/**
	 * Holds only positive counts per church id; a missing key reads as 0 in getBadgetCount.
	 */
	private final Map<String, Integer> badgets = new HashMap<>();

	private String version;

	private Stats stats;

	/**
	 * Runs off the main thread. The steps are ordered: the database is opened first, settings are
	 * loaded with the current config, and only then are server badges cleared. Any exception from
	 * the first two steps reports failure.
	 */
	private void asyncInitialization() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getDatabase();
					// The loader receives 0 when the device is online and -1 when it is offline;
					// getAlertMessageTitle also passes -1.
					final int cacheFallback = DeviceUtil.isOnline(getApplicationContext()) ? 0 : -1;
					mConfig = mLoader.loadSettings(mConfig, cacheFallback);
					// Nested so that a failure while clearing badges is only logged and
					// initialization still reports success.
					try {
						String savedRegId = GCMSession.getRegistrationToken(LibApplication.this);
						if (StringUtils.isNotBlank(savedRegId)) {
							ServerUtilities.clearBadgetCount(LibApplication.this, savedRegId);
						}
					} catch (Exception e) {
						Log.w(TAG, "Exception clearing badgets", e);
					}
					broadcastInitializationResult(true);
				} catch (Exception e) {
					Log.w(TAG, "Exception initializing", e);
					broadcastInitializationResult(false);
				}
			}
		}).start();

	}

	/**
	 * The field is set before sending so that a receiver reading isAsyncInitializedSucessfully
	 * sees the same result. LocalBroadcastManager delivers on the main thread even though this
	 * runs on the worker thread.
	 */
	private void broadcastInitializationResult(boolean sucess) {
		asyncInitializedSucessfully = sucess;

		Intent intent = new Intent(BROADCAST_INITIALIZED_ACTION);
		intent.putExtra(XTRA_INITIALIZED, sucess);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

	private static final DownloadAction.Deserializer[] DOWNLOAD_DESERIALIZERS =
			new DownloadAction.Deserializer[] {
					DashDownloadAction.DESERIALIZER,
					HlsDownloadAction.DESERIALIZER,
					SsDownloadAction.DESERIALIZER,
					ProgressiveDownloadAction.DESERIALIZER
			};

	/**
	 * File names under the download directory where the DownloadManager persists its action queue
	 * and the tracker its tracked actions.
	 */
	private static final String DOWNLOAD_ACTION_FILE = "actions";
	private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

	/**
	 * Passed to the DownloadManager as the limit on downloads running at the same time.
	 */
	private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;

	/** Returns a {@link DataSource.Factory}. */
	public DataSource.Factory buildDataSourceFactory() {
		// Wraps network and local access in a cache reader over the download cache, so media that
		// was downloaded plays from disk and anything else comes from upstream.
		return buildReadOnlyCacheDataSource(
				new DefaultDataSourceFactory(this,
						buildHttpDataSourceFactory()),
				getDownloadCache());
	}

	/** Returns a {@link HttpDataSource.Factory}. */
	public HttpDataSource.Factory buildHttpDataSourceFactory() {
		// userAgent is assigned at the end of onCreate, so a factory built before that point gets
		// a null agent.
		return new DefaultHttpDataSourceFactory(userAgent);
	}

	private Cache downloadCache;
	private File downloadDirectory;
	private DownloadManager downloadManager;
	private DownloadTracker downloadTracker;

	private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
			DefaultDataSourceFactory upstreamFactory, Cache cache) {
		// A null cache write sink makes the cache read-only for playback: data streamed this way
		// is never added to the download cache.
		return new CacheDataSourceFactory(
				cache,
				upstreamFactory,
				new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
				/* flags= */ 2,
				null
		);
	}

	/**
	 * Converts density-independent pixels using the current display metrics; for example, 16dp on
	 * a screen with density 2.0 gives 32 pixels.
	 */
	public static float dipToPixels(float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, instance.getResources().getDisplayMetrics());
	}

	/**
	 * Synchronized lazy creation keeps one SimpleCache for the folder. NoOpCacheEvictor never
	 * removes content, so downloads stay until they are deleted explicitly.
	 */
	private synchronized Cache getDownloadCache() {
		if (downloadCache == null) {
			File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
			downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
		}
		return downloadCache;
	}

	/**
	 * Prefers app-specific external storage. getExternalFilesDir returns null when that storage is
	 * unavailable, in which case internal storage is used. The choice is cached for later calls.
	 */
	private File getDownloadDirectory() {

		if (downloadDirectory == null) {
			downloadDirectory = getExternalFilesDir(null);
			if (downloadDirectory == null) {
				downloadDirectory = getFilesDir();
			}
		}
		return downloadDirectory;
	}

	/**
	 * Returns the application instance.
	 */
	public static LibApplication getInstance() {
		return instance;
	}

	/**
	 * Creates the manager and tracker together, once, on the first call from either getter. The
	 * tracker is added as a listener so it sees every download state change.
	 */
	private synchronized void initDownloadManager() {
		if (downloadManager == null) {
			DownloaderConstructorHelper downloaderConstructorHelper =
					new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory());
			downloadManager = new DownloadManager(
					downloaderConstructorHelper,
					MAX_SIMULTANEOUS_DOWNLOADS,
					DownloadManager.DEFAULT_MIN_RETRY_COUNT,
					new File(getDownloadDirectory(), DOWNLOAD_ACTION_FILE));
			// The tracker reads through buildDataSourceFactory, the same cache-backed source that
			// playback uses.
			downloadTracker = new DownloadTracker(
					/* context= */ this,
					buildDataSourceFactory(),
					new File(getDownloadDirectory(), DOWNLOAD_TRACKER_ACTION_FILE));
			downloadManager.addListener(downloadTracker);
		}
	}

	/**
	 * Image requests share the loader's OkHttp client. Picasso refuses a singleton once its
	 * default one exists, so this must run before anything asks Picasso for its instance.
	 */
	private void setupPicasso() {
		Picasso.setSingletonInstance(new Picasso.Builder(this)
						.downloader(new OkHttp3Downloader(mLoader.getHttpClient()))
						.build()
		);
	}

	public static float spToPixels(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, instance.getResources().getDisplayMetrics());
	}

	protected String getCurrentChurchId() {
		// Returns an empty string rather than null when no church is selected, so server messages
		// carry an empty field.
		return currentChurch != null ? currentChurch.getId() : "";
	}

	public void addAreaToChurch(Church church, AbstractArea area) {

		addAreaToChurch(church, area, -1);
	}

	public void addAreaToChurch(Church church, AbstractArea area, int atPos) {
		church.addArea(area, atPos);
	}

	/**
	 * Subclass hook. The base returns an empty string, which is inserted into every server message
	 * except unregister.
	 */
	protected String getExtraServerInfo() {
		return "";
	}

	/**
	 * Maps a configuration type string to an area. Unknown types give null, and so do "give" when
	 * the church disables giving and "more" when the church uses the drawer menu, so callers must
	 * skip a null result. For example, "twitter" yields a LinkArea and "bible2" yields a
	 * BibleArea.
	 */
	public AbstractArea buildArea(Church church, String type, String id, Element el) {
		AbstractArea area = null;
		if ("home".equals(type)) {
			area = new HomeArea(church, id);
		} else if ("event".equals(type)) {
			area = new EventsArea(church, id);
		} else if ("podcast".equals(type)) {
			area = new PodCastsArea(church, id);
		} else if ("prayerwall".equals(type)) {
			area = new PrayerWallArea(church, id);
		} else if ("blog".equals(type)) {
			area = new BlogsArea(church, id);
		} else if ("video".equals(type)) {
			area = new VideosArea(church, id);
		} else if ("photoalbum".equals(type)) {
			area = new PhotosArea(church, id);
		} else if ("alert".equals(type)) {
			area = new AlertsArea(church, id);
		} else if ("instagram".equals(type) || "facebook".equals(type)
				|| "twitter".equals(type)) {
			area = new LinkArea(church, type, id);
		} else if ("link".equals(type) || "pageview".equals(type)) {

			// With an XML element, link and pageview are handled alike: the Android
			// external-browser attribute forces a LinkArea; otherwise
			// LinkArea.checkUseExternalBrowser decides on the url. Without an element, the type
			// alone decides.
			if (el != null) {
				boolean forceUseExternalBrowser = false;
				if (el.hasAttribute("extBrowserLink_Android")) {
					// parseBoolean gives true only for "true" in any letter case, so any other
					// value keeps the in-app page view.
					forceUseExternalBrowser = Boolean.parseBoolean(el.getAttribute("extBrowserLink_Android"));
				}

				String url = el.getAttribute("url");
				if (!forceUseExternalBrowser && !LinkArea.checkUseExternalBrowser(url, null, church)) {
					area = new PageViewArea(church, id);
				} else {
					area = new LinkArea(church, type, id);
				}
			} else {
				if ("link".equals(type)) {
					area = new LinkArea(church, type, id);
				} else {
					area = new PageViewArea(church, id);
				}
			}
		} else if ("give".equals(type)) {
			if (!church.isDisableGive()) {
				area = new LinkArea(church, type, id);
			}
		} else if ("settings".equals(type) || "about".equals(type)) {
			area = new SettingsArea<>(church, type, id);
		} else if ("aboutus".equals(type)) {
			area = new AboutUsArea(church, id);
		} else if ("more".equals(type)) {
			if (church.getMenuType() != MENU_TYPE.AREAS_DRAWER) {
				area = new MoreArea(church, id);
			}
		} else if ("services".equals(type)) {
			area = new ServicesArea(church, id);
		} else if ("multicampus".equals(type)) {
			area = new MultiCampusArea(church, type, id);
		} else if ("bible2".equals(type)) {
			area = new BibleArea(church, id);
		} else if ("pagelayout".equals(type)) {
			area = new PageLayoutArea(church, id);
		} else if ("notedoc".equals(type)) {
			area = new NotesArea(church, id);
		} else if ("share".equals(type)) {
			area = new ShareUsArea(church, id);
		}

		return area;
	}

	/**
	 * The server call runs on its own thread while the local count is reset and broadcast at once,
	 * without waiting for the server. Server failures are only logged.
	 */
	public void clearBadgetCount(final String churchId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String regId = GCMSession.getRegistrationToken(LibApplication.this);
					if (StringUtils.isNotBlank(regId)) {
						ServerUtilities.clearBadgetCount(LibApplication.this, regId);
					}
				} catch (Exception e) {
					Log.w(TAG, "ClearBadgetsCount() Exception clearing badgets!!", e);
				}
			}
		}).start();

		newBadgeCountBroadcastMessage(churchId, 0);
	}

	/**
	 * Returns the cached instance when one exists, so repeated calls with the same id share one
	 * Church object while it stays reachable.
	 */
	public Church createChurch(String id) {
		Church church = mChurchCache.get(id);
		if (church == null) {
			church = new Church(id);
			mChurchCache.put(id, church);
		}
		return church;
	}


	/**
	 * Subclass hook for supplying a different lifecycle callback; onCreate calls it once.
	 */
	protected ActivityCallback createActivityCallback() {
		return new ActivityCallback(this);
	}

	/**
	 * Multicampus is removed first so that the index of "more" is settled before multicampus is
	 * placed relative to it. Tab menus keep "more" at its original index, or get a default one at
	 * position 4. Drawer menus drop "more". Two notification areas are then appended.
	 */
	public void fixChurchAreasIndex(Church church) {

		// The cast relies on buildArea creating a MultiCampusArea for the "multicampus" type.
		MultiCampusArea multiCamppusArea = (MultiCampusArea) church.getAreaByType("multicampus");
		if (multiCamppusArea != null) {
			church.getAreas().remove(multiCamppusArea);
		}

		AbstractArea moreArea = church.getAreaByType("more");

		if (church.getMenuType() != MENU_TYPE.AREAS_DRAWER) {
			if (moreArea != null) {
				int index = church.getAreaIndexByType("more");
				if (index != moreArea.getOriginalIndex()) {
					church.moveArea(moreArea, moreArea.getOriginalIndex());
				}
			} else {
				church.addArea(MoreArea.getDefault(church), 4);
			}
		} else {
			if (moreArea != null) {
				church.getAreas().remove(moreArea);
			}
		}

		// In a drawer it goes first. Otherwise it goes directly after "more", for example "more"
		// at index 4 puts it at 5, or to position -1 when there is no "more" area.
		if (multiCamppusArea != null) {
			if (church.getMenuType() == MENU_TYPE.AREAS_DRAWER) {
				church.addArea(multiCamppusArea, 0);
			} else {
				int i = church.getAreaIndexByType("more");
				if (i > -1) {
					i++;
					church.moveArea(multiCamppusArea, i);
				} else {
					church.moveArea(multiCamppusArea, -1);
				}
			}
		}

		church.addArea(new NotificationsSettingsArea(church), -1);
		church.addArea(new NotificationsGroupsDialogArea(church), -1);
	}

	/**
	 * For tab menus, counts areas flagged for the menu. Once four are counted before "more", or
	 * five including "more", later flagged areas move to the "more" list, and a MultiCampusArea
	 * after "more" always does. For example, with A,B,C,D,More,E,F the areas E and F are listed
	 * under More.
	 */
	public void fixMoreAreasVisibility(Church church) {

		if (church.getMenuType() != MENU_TYPE.AREAS_DRAWER) {
			AbstractArea moreArea = null;
			int moreMenuAfterCount = 0;
			int moreTotalCount = 0;
			AbstractArea moreLastArea = null;
			for (AbstractArea abstractArea : church.getAreas()) {

				if (abstractArea.isShowInMoreMenu() || abstractArea instanceof MoreArea) {
					if (abstractArea instanceof MoreArea) {
						moreArea = abstractArea;
						abstractArea.setShowInMoreMenu(true);
						abstractArea.setShowInMoreList(false);
						moreTotalCount++;
					} else if ((moreTotalCount >= 4 || moreArea != null) && (moreTotalCount >= 5 || moreArea == null || abstractArea instanceof MultiCampusArea)) {
						abstractArea.setShowInMoreMenu(false);
						abstractArea.setShowInMoreList(true);
						moreMenuAfterCount++;
						moreLastArea = abstractArea;
					} else {
						abstractArea.setShowInMoreMenu(true);
						abstractArea.setShowInMoreList(false);
						moreTotalCount++;
					}
				} else {
					abstractArea.setShowInMoreList(false);
				}
			}

			// "more" is kept only when it lists at least two areas. With A,B,C,D,E,More, only E is
			// listed, so More is deleted and E returns to the menu.
			if (moreArea != null) {
				if (moreMenuAfterCount >= 2) {
					int moreAreaIndex = church.getAreas().indexOf(moreArea);
					int offset = 1;
					AbstractArea foundArea;
					int j = 0;
					// Walks the areas after "more". Each one still flagged for the menu is moved
					// to moreAreaIndex plus j, where j counts the moves made so far. The walk ends
					// when an index runs past the list or the offset reaches the list size.
					do {
						foundArea = null;
						int index = moreAreaIndex + offset;
						if (index < church.getAreas().size()) {
							AbstractArea abstractArea = church.getAreas().get(index);
							foundArea = abstractArea;
							if (abstractArea.isShowInMoreMenu()) {
								church.moveArea(abstractArea, moreAreaIndex + j);
								offset++;
								j++;
							} else {
								offset++;
							}
						}
					} while (foundArea != null && offset < church.getAreas().size());
				} else {
					church.deleteArea(moreArea);
					if (moreLastArea != null) {
						moreLastArea.setShowInMoreMenu(true);
						moreLastArea.setShowInMoreList(false);
					}
				}
			}

			// Menu areas up to and including "more" are first level; menu areas after it are not.
			// If "more" was deleted, every menu area is first level.
			boolean isFirs = true;
			for (AbstractArea abstractArea : church.getAreas()) {
				abstractArea.setFirstLevelMenu(isFirs && abstractArea.isShowInMoreMenu());
				if (abstractArea instanceof MoreArea) {
					isFirs = false;
				}
			}

		} else {
			// A drawer has no "more" area, so the menu flag alone decides the first level.
			for (AbstractArea abstractArea : church.getAreas()) {
				abstractArea.setFirstLevelMenu(abstractArea.isShowInMoreMenu());
			}
		}
	}

	/**
	 * Delegates to the callback created in onCreate.
	 */
	public int getActivityCount() {
		return mActivityCallback.getActivityCount();
	}

	public String getAlertMessageBody(String body) {
		return body;
	}

	/**
	 * When no church is current, loads the home church with strategy -1 and keeps it as the
	 * current church. This is a side effect that later calls to getCurrentChurch observe.
	 */
	public String getAlertMessageTitle(String church) {
		if (currentChurch == null) {
			currentChurch = createChurch(getHomeChurchId());
			currentChurch = mLoader.loadChurch(currentChurch, -1);
		}

		return currentChurch != null ? currentChurch.getName() : "";
	}

	public AlertsNotificationUtils getAlertsNotificationUtils() {
		return alertsNotificationUtils;
	}

	public String getAppDownloadLink(Church church) {
		// The church's own download link wins; otherwise the Play Store URL for this package is
		// used.
		if (StringUtils.isNotBlank(church.getAppDownloadLink())) {
			return church.getAppDownloadLink();
		}

		return DeviceUtil.getPlayStoreAppUrl(getPackageName());
	}

	public String getAppShareText(Church church) {
		if (StringUtils.isNotBlank(church.getAppDownloadLink())) {
			// The share text uses a different string resource depending on which link is used.
			return getString(R.string.text_share_us_branch_link, church.getAppDownloadLink());
		}

		return getString(R.string.text_share_us_custom_app, DeviceUtil.getPlayStoreAppUrl(getPackageName()));
	}

	public int getBadgetCount(String churchId) {
		Integer count = badgets.get(churchId);
		return count != null ? count.intValue() : 0;
	}

	public Config getConfig() {
		return mConfig;
	}

	public LibAbstractActivity getCurrentActivity() {
		return mActivityCallback.getCurrentActivity();
	}

	public Church getCurrentChurch() {
		return currentChurch;
	}

	/**
	 * The first call is made from the initialization thread in asyncInitialization.
	 */
	public AppDatabase getDatabase() {
		return AppDatabase.get(this);
	}

	public DownloadManager getDownloadManager() {
		// Each getter triggers the one-time creation, so either can be called first.
		initDownloadManager();
		return downloadManager;
	}

	public DownloadTracker getDownloadTracker() {
		initDownloadManager();
		return downloadTracker;
	}

	/**
	 * The base returns null; callers must handle that unless a subclass supplies items.
	 */
	public List<BasicClickTarget> getDrawerBottomListItems(ChurchActivity activity) {
		return null;
	}

	/**
	 * Resolves an entry only for feed areas. If the area has not loaded, its first page (0) is
	 * loaded on the calling thread. Any other area type, missing id or exception gives null. The
	 * unchecked cast means a wrong T fails at the caller.
	 */
	public <T extends Entry> T getEntryFromIntent(Church church, Bundle data) {
		Entry entry = null;

		try {
			if (church != null && data != null) {
				String areaId = data.getString(LibApplication.XTRA_AREA_ID);
				if (StringUtils.isNotBlank(areaId)) {
					AbstractArea area = church.getAreaById(areaId);
					if (area != null) {
						String entryId = data.getString(LibApplication.XTRA_ENTRY_ID);
						if (area instanceof AbstractFeedArea) {
							AbstractFeedArea feedArea = (AbstractFeedArea) area;
							if (!feedArea.isLoaded()) {
								feedArea.loadEntries(0);
							}
							entry = feedArea.getEntryById(entryId);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}

		return (T) entry;
	}

	/**
	 * The base list holds only the home church id.
	 */
	public List<String> getFavoritesIds() {

		List<String> ids = new ArrayList<>();
		ids.add(getHomeChurchId());
		return ids;
	}

	public GeoFencesNotificationUtils getGeoFencesNotificationUtils() {
		return geoFencesNotificationUtils;
	}

	/**
	 * The stored home id wins; otherwise the config_churchId resource is used.
	 */
	public String getHomeChurchId() {
		String homeId = preferences.getString(PREFS_HOME_ID,
				getString(R.string.config_churchId));
		return homeId;
	}

	public IOUtils getLoader() {
		return mLoader;
	}

	public String getMasterChurchId() {
		// Uses the current church's master campus id, or config_churchId when no church is
		// current.
		String masterId = currentChurch != null ? currentChurch.getMasterCampusId() : getString(R.string.config_churchId);
		return masterId;
	}

	public MulticampusUtils getMulticampusUtils() {
		return multicampusUtils;
	}

	public PrayerWallUtils getPrayerWallUtils() {
		return prayerWallUtils;
	}

	public List<Church> getSearchResults() {
		return searchResults;
	}

	public final String getServerClearBadgetsMessage(String regId) {
		// Arguments fill positional placeholders in the string resource, so their order must match
		// the resource text. The clear, end-session and set-badge messages send the home id and
		// the current church id.
		return getString(
				R.string.config_GCMClearBadgetCountContent,
				"google",
				regId,
				getHomeChurchId(),
				getExtraServerInfo(),
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName(),
				getCurrentChurchId(),
				settingsUtils.isPushNotificationsEnabled(),
				getServerFavoritesIdsWithNotifications(),
				getServerNotificationGroups()
		);
	}

	public final String getServerEndSessionMessage(String regId, long sessionDuration, long lastUse) {
		return getString(
				R.string.config_GCMEndSession,
				"google",
				regId,
				getHomeChurchId(),
				getExtraServerInfo(),
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName(),
				getCurrentChurchId(),
				settingsUtils.isPushNotificationsEnabled(),
				getServerFavoritesIdsWithNotifications(),
				getServerNotificationGroups(),
				sessionDuration,
				lastUse
		);
	}

	/**
	 * A comma-joined list of member ids with push enabled, or an empty string when push is off.
	 */
	public String getServerFavoritesIdsWithNotifications() {
		if (settingsUtils.isPushNotificationsEnabled()) {
			return StringUtils.join(getSettingsUtils().getAllMembersPushNotificationsEnabled(), ",");
		}

		return "";
	}

	/**
	 * Builds "group:id,id" pairs joined by semicolons; for example, group a with 1 and 2 plus
	 * group b with 3 gives "a:1,2;b:3". Order follows the map's iteration order, and an empty map
	 * gives "".
	 */
	public String getServerNotificationGroups() {
		Map<String, Set<String>> groups = settingsUtils.getAllGroupNotifications();
		StringBuilder buf = new StringBuilder();
		for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(group.getKey());
			buf.append(':');
			StringBuilder ids = new StringBuilder();
			for (String id : group.getValue()) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(id);
			}

			buf.append(ids);
		}
		return buf.toString();
	}

	public final String getServerPingMessage(String regId) {
		// Ping and register send getEffectiveChurchId instead of the home id and omit the current
		// church id, so their placeholder order differs from the clear-badge message.
		return getString(
				R.string.config_GCMPing,
				"google",
				regId,
				getEffectiveChurchId(),
				getExtraServerInfo(),
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName(),
				settingsUtils.isPushNotificationsEnabled(),
				getServerFavoritesIdsWithNotifications(),
				getServerNotificationGroups()
		);
	}

	public final String getServerRegisterMessage(String regId) {
		return getString(
				R.string.config_GCMRegisterContent,
				"google",
				regId,
				getEffectiveChurchId(),
				getExtraServerInfo(),
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName(),
				settingsUtils.isPushNotificationsEnabled(),
				getServerFavoritesIdsWithNotifications(),
				getServerNotificationGroups()

		);
	}

	public final String getServerSetBadgetsCountMessage(String regId,
														int badgetNumber) {
		return getString(
				R.string.config_GCMSetBadgetCountContent,
				"google",
				regId,
				getHomeChurchId(),
				getExtraServerInfo(),
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName(),
				getCurrentChurchId(),
				badgetNumber,
				settingsUtils.isPushNotificationsEnabled(),
				getServerFavoritesIdsWithNotifications(),
				getServerNotificationGroups()
		);
	}

	public final String getServerUnregisterMessage(String regId) {
		// Carries only the registration id, device id, custom-app flag and package name.
		return getString(
				R.string.config_GCMUnregisterContent,
				regId,
				mDeviceId,
				getResources().getBoolean(R.bool.config_isCustomApp),
				getPackageName()
		);
	}

	public SharedPreferences getSettings() {
		return preferences;
	}

	public SettingsUtils getSettingsUtils() {
		return settingsUtils;
	}

	public Stats getStats() {
		return stats;
	}

	/**
	 * Null means the background initialization is still running.
	 */
	public Boolean isAsyncInitializedSucessfully() {
		return asyncInitializedSucessfully;
	}

	public boolean isExited() {
		return mActivityCallback.isExited();
	}

	public boolean isHomeOrFavorite(String churchId) {
		// Compares against the home id only.
		return getHomeChurchId().equals(churchId);
	}

	public boolean isValidArea(Church church, AbstractArea area) {
		// Applies the same exclusions as buildArea: "more" is invalid in a drawer menu, and "give"
		// is invalid when giving is disabled.
		return !("more".equals(area.getType()) && church.getMenuType() == MENU_TYPE.AREAS_DRAWER)
				&&
				!("give".equals(area.getType()) && church.isDisableGive());
	}

	/**
	 * The base ignores churchId and returns bundled images; subclasses can return per-church
	 * bitmaps.
	 */
	public Bitmap loadChurchIconBitmap(String churchId) {
		return BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_notification_icon);
	}

	public Bitmap loadChurchLogoBitmap(String churchId) {
		return BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);
	}

	public Church loadMainChurch(Church church, int cacheLoadStrategy) {
		return mLoader.loadChurch(church, cacheLoadStrategy);
	}

	/**
	 * Inflates a custom layout. The icon is set only for a positive resource id, and a non-null
	 * message wins over messageID. The toast is shown at once and returned so the caller can
	 * cancel it.
	 */
	public Toast makeToast(Activity activity, int messageID, String message, int iconResource, int duration) {
		View view = activity.getLayoutInflater().inflate(R.layout.toast_loading, null);

		if (iconResource > 0) {
			ImageView imageView = view.findViewById(R.id.toastIcon);
			imageView.setImageResource(iconResource);
		}

		TextView textView = view.findViewById(R.id.toastTitle);
		if (message != null) {
			textView.setText(message);
		} else {
			textView.setText(messageID);
		}

		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
		return toast;
	}

	public void newBadgeCountBroadcastMessage(String churchId, int count) {
		// Zero or negative counts remove the entry, so storage holds only positive counts.
		if (count > 0) {
			badgets.put(churchId, count);
		} else {
			badgets.remove(churchId);
		}

		int currentCount = getBadgetCount(churchId);

		if (currentCount >= 0) {
			Intent intent = new Intent(BROADCAST_NEW_BADGET_ACTION);
			intent.putExtra(XTRA_NEW_BADGET_CHURCH_ID, churchId);
			// The broadcast carries the count as passed, not the stored value.
			intent.putExtra(XTRA_NEW_BADGET_COUNT, count);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	@Override
	public void onCreate() {
		// The order of these steps matters. The instance comes first for the static helpers. The
		// loader comes before Picasso, which uses its HTTP client. The config, preferences and
		// utilities come before asyncInitialization, because the background thread loads settings
		// with the config and the server messages read settingsUtils.
		super.onCreate();

		LibApplication.instance = this;
		// Loads time-zone data for the java.time backport before any date code runs.
		AndroidThreeTen.init(this);

		DeviceUuidFactory factory = new DeviceUuidFactory(this);
		mDeviceId = factory.getDeviceUuid().toString();

		mLoader = new IOUtils(this);
		mConfig = new Config(this);

		setupPicasso();

		preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		alertsNotificationUtils = new AlertsNotificationUtils(this);
		prayerWallUtils = new PrayerWallUtils(this);
		geoFencesNotificationUtils = new GeoFencesNotificationUtils(this);
		settingsUtils = new SettingsUtils(this);
		multicampusUtils = new MulticampusUtils(this);

		asyncInitialization();

		// version stays null if the package lookup fails.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		stats = new Stats(this);
		// Lifecycle callbacks run in registration order: stats, then the activity tracker, then
		// the audio player callback.
		registerActivityLifecycleCallbacks(stats);

		mActivityCallback = createActivityCallback();

		registerActivityLifecycleCallbacks(mActivityCallback);
		registerActivityLifecycleCallbacks(new AudioPlayerActivityCallback(this));

		// Set last, so HTTP factories built earlier in startup would get a null agent.
		userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
	}

	public void reportHomeOrFavoritesChanges() {
		// Push favorites/Home id updates
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends a ping carrying the current home and favorites data, and only when a
				// registration token exists.
				String savedRegId = GCMSession.getRegistrationToken(LibApplication.this);
				if (StringUtils.isNotBlank(savedRegId)) {
					ServerUtilities.ping(LibApplication.this, savedRegId);
				}
			}
		}).start();

	}

	/**
	 * Restores only when a backup exists, then clears it, so a second call just returns the
	 * current church.
	 */
	public Church restoreChurchBackup() {
		if (churchBackup != null) {
			currentChurch = churchBackup;
			churchBackup = null;
		}
		return currentChurch;
	}

	/**
	 * apply writes to disk asynchronously. The two-argument overload lets callers add the home id
	 * to an edit batch they commit themselves.
	 */
	public void saveHomeChurch(Church church) {
		SharedPreferences.Editor editor = preferences.edit();

		saveHomeChurch(editor, church);

		editor.apply();
	}

	public void saveHomeChurch(SharedPreferences.Editor editor, Church church) {
		String newHomeId = church.getId();
		editor.putString(PREFS_HOME_ID, newHomeId);
	}

	public void setCurrentChurch(Church church) {
		this.currentChurch = church;
	}

	public void setExited() {
		mActivityCallback.setExited();
	}

	public void setSearchResults(List<Church> searchResults) {
		this.searchResults = searchResults;
	}

	/**
	 * Finishing the calling activity keeps Back from returning to it from the offline screen.
	 */
	public void showOfflineDialog(final LibAbstractActivity activity) {

		activity.startActivity(new Intent(this, OfflineActivity.class));
		activity.finish();
	}

	public Church storeChurchBackUp() {
		// Keeps a reference to the same Church object, so later changes to that object also appear
		// in the backup.
		churchBackup = currentChurch;
		return churchBackup;
	}

	protected String getEffectiveChurchId() {
		// Falls back to the master campus when no home church is set
		String id = getHomeChurchId();
		// For example, if the stored home id is blank and the current church's master campus id is
		// "12", then "12" is used; with no current church, config_churchId is used.
		if (StringUtils.isBlank(id)) {
			id = getMasterChurchId();
		}
		return id;
	}
}
