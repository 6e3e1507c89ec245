/*
 * Base activity that sets up a church screen, themes it from the current church and routes clicks
 * to web pages, calls, texts, emails, videos and other churches. Its onCreate calls setUpActivity,
 * which restores the church from the intent, applies its colors to the status and navigation bars,
 * and only then runs the framework onCreate. setContentView records the root layout and binds the
 * toolbar, which later methods recolor and title. Loader tasks, the tracked dialog and the toast
 * are shared state that onPause and onStop cancel or dismiss, and permission requests go through
 * one lazily created PermissionsUtils.
 */
package com.vallenor.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.externalapps.Call;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.externalapps.SMS;
import com.vallenor.library.media.Media;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.LibGoChurchAsyncTask;
import com.vallenor.library.util.PermissionsUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.view.CenteredToolBar;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public abstract class LibAbstractActivity<A extends LibApplication> extends AppCompatActivity {
  private static final String TAG = LibAbstractActivity.class.getSimpleName();
  /**
   * Intent extra flag read in onCreate into mWasOpenFromSearch.
   */
  public static final String XTRA_FROM_SEARCH = "com.vallenor.ChurchActivity.FROM_SEARCH";
  private static final boolean DEBUG = false;
  /**
   * Church this screen shows; set only through applyChurchTheme, so its colors and churchUpdated
   * stay in step with it.
   */
  protected Church church;
  /**
   * Update time of church in milliseconds, or 0 when the church or its update time is absent;
   * onNewIntent compares it with the incoming extra.
   */
  protected long churchUpdated;
  protected A app;
  protected ActionBar actionBar;
  private ViewGroup rootLayout;
  protected NavigationHelper navigationHelper;
  /**
   * Kept from setUpActivity so onStart can retry the restore when the first attempt left church
   * null.
   */
  private boolean restoreChurch;
  protected CenteredToolBar toolBar = null;
  private View toolBarProgressBar;
  private boolean mWasOpenFromSearch;
  /**
   * At most one loader runs at a time: each goChurch cancels the previous one before storing the
   * new task here.
   */
  protected AsyncTask<?, ?, ?> loaderTask;
  private boolean isActivityResumed;
  /**
   * Cancelled in onPause and onStop so a toast does not outlive the visible screen.
   */
  Toast toast;
  private ThemeHelper themeHelper = null;
  protected CharSequence title = "";
  /**
   * The single dialog tracked for dismissal in onStop; setDialog overwrites it, so only the latest
   * dialog is tracked.
   */
  private AlertDialog openDialog;
  /**
   * Resolved lazily from the intent's area id in getArea, or set directly through setArea.
   */
  private AbstractArea area = null;
  private PermissionsUtils permissionsUtils = null;

  public void checkLocationPermission(final Runnable runnable) {
    // Requests coarse and fine location with no denial callback and the default warning message 0.
    checkLocationPermission(runnable, null);
  }

  /**
   * A warnMessageRes of 0 is the default used by the overloads without it.
   */
  public void checkLocationPermission(final Runnable runnable, int warnMessageRes) {
    checkLocationPermission(runnable, null, warnMessageRes);
  }

  public void checkLocationPermission(final Runnable runnable, final Runnable deniedRunnable) {
    checkLocationPermission(runnable, deniedRunnable, 0);
  }

  /**
   * Both permissions go to PermissionsUtils with messages matched by index: entry 0 of the message
   * array explains coarse location, entry 1 fine location.
   */
  private void checkLocationPermission(
      final Runnable runnable, final Runnable deniedRunnable, final int warnMessageRes) {
    getPermissionsUtils()
        .checkForPermissions(
            new String[] {
              Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            },
            new int[] {
              R.string.dialog_permissions_location_coarse_no_permission,
              R.string.dialog_permissions_location_fine_no_permission
            },
            runnable,
            deniedRunnable,
            warnMessageRes);
  }

  /**
   * Created on first use so every permission check and onRequestPermissionsResult share one
   * instance and its pending callbacks.
   */
  private PermissionsUtils getPermissionsUtils() {
    if (permissionsUtils == null) {
      permissionsUtils = new PermissionsUtils(this);
    }
    return permissionsUtils;
  }

  public void checkStoragePermission(Runnable onGranted) {
    getPermissionsUtils()
        .checkForPermissions(
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new int[] {R.string.permissions_storage_no_permission},
            onGranted,
            null,
            R.string.permissions_storage_no_permission);
  }

  public void checkCoarseLocationPermission(
      final Runnable runnable, final Runnable deniedRunnable, final int warnMessageRes) {
    getPermissionsUtils()
        .checkForPermissions(
            new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
            new int[] {R.string.dialog_permissions_location_coarse_no_permission},
            runnable,
            deniedRunnable,
            warnMessageRes);
  }

  public interface PortraitOnlyActivity {}

  /**
   * Acts only when given the tracked dialog while it is still showing; onStop calls it directly
   * with openDialog, which closes a visible dialog and clears the reference.
   */
  private final DialogInterface.OnDismissListener dialogOnDismissListener =
      new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface di) {
          if (openDialog != null) {
            if (openDialog == di && openDialog.isShowing()) {
              openDialog.dismiss();
              openDialog = null;
            }
          }
        }
      };

  /**
   * Opens a URL that is non-blank and valid or a market scheme; anything else is only logged. A
   * null extras bundle is replaced by an empty one. The page opens in an outside app when the
   * caller asks for it or LinkArea decides so for this URL, area and church; otherwise
   * WebBrowserActivity receives the extras plus the URL under both its activity and fragment keys.
   * A missing handler ends in a warning toast instead of a crash.
   */
  private void goUrl(String url, boolean useExternal, @NonNull Bundle extras) {
    if (StringUtils.isNotBlank(url)
        && (URLUtil.isValidUrl(url) || url.startsWith("market://"))) {

      Bundle args = extras;
      if (args == null) {
        args = new Bundle();
      }
      boolean external = useExternal || LinkArea.checkUseExternalBrowser(url, area, church);

      String areaId = args.getString("com.vallenor.XTRA_AREA_ID");
      try {
        Stats.logAction(church != null ? church.getId() : null, areaId, "WebBrowser");

        // The action is logged with the original URL before LinkArea rewrites it for the intent.
        url = LinkArea.fixURls(url);

        Intent intent;
        if (external) {
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
          intent = new Intent(this, WebBrowserActivity.class);
          intent.putExtras(args);
          intent.putExtra("com.vallenor.library.WebBrowserActivity.XTRA_URL", url);
          intent.putExtra("com.vallenor.library.fragment.WebBrowserFragment.ARG_URL", url);
        }
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.e(TAG, "NOT A VALID URL:>" + url + "<", e);
        warningToast(R.string.warning_unable_to_show_url);
      }
    } else {
      Log.w(TAG, getClass().getSimpleName() + ".goURL() with not valid url!!! " + url);
    }
  }

  /**
   * Chooses the church to show. An alternate id extra takes the church from app.storeChurchBackUp,
   * a church id extra takes it from app.restoreChurchBackup, and otherwise the app's current
   * church and its id are used. The candidate is replaced when it is missing, its id differs from
   * the requested one, or it is not loaded: for example, an intent with id "abc" and a backup
   * church "xyz" leads to loading "abc", unless the current church is already "abc" and loaded.
   * With no id and no church, null is stored and the theme reset.
   */
  private void restoreCurrentChurch(Intent intent) {
    Church newChurch;
    String churchId;
    if (StringUtils.isNotBlank(
        churchId = intent.getStringExtra("com.vallenor.XTRA_CHURCH_ALT_ID"))) {
      newChurch = app.storeChurchBackUp();
    } else if ((churchId = intent.getStringExtra("com.vallenor.XTRA_CHURCH_ID")) != null) {
      newChurch = app.restoreChurchBackup();
    } else if ((newChurch = app.getCurrentChurch()) != null) {
      churchId = newChurch.getId();
    }
    if (newChurch == null
        || (churchId != null && !churchId.equals(newChurch.getId()))
        || !newChurch.isLoaded()) {
      // With no requested id, an unloaded candidate is reloaded by its own id.
      if (StringUtils.isBlank(churchId) && newChurch != null && !newChurch.isLoaded()) {
        churchId = newChurch.getId();
      }
      if (StringUtils.isNotBlank(churchId)) {
        if (app.getCurrentChurch() != null && app.getCurrentChurch().getId().equals(churchId) && app.getCurrentChurch().isLoaded()) {
        	newChurch = app.getCurrentChurch();
        } else {
        	newChurch = app.loadMainChurch(app.createChurch(churchId), -1);
        }
      }
    }
    app.setCurrentChurch(newChurch);
    applyChurchTheme(newChurch);
  }

  /**
   * sets up activity for various usages by the sublclasses <br>
   * <b>MUST</b> be passed through by subclasses during their onCreate
   *
   * @param savedInstanceState
   * @param restoreChurch
   */
  protected void setUpActivity(Bundle savedInstanceState, boolean restoreChurch) {
    setUpActivity(savedInstanceState, restoreChurch, 0);
  }

  /**
   * Subclasses call this from onCreate instead of super.onCreate, because it ends by calling
   * super.onCreate after the church is restored and themed. A windowFeatures of 0 requests no
   * feature; others are requested before the framework onCreate, as window features must come
   * before content is added. Restore errors are logged to Stats and leave church null, so onStart
   * tries again.
   */
  protected void setUpActivity(
      Bundle savedInstanceState, boolean restoreChurch, int windowFeatures) {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    app = (A) getApplication();
    app.getLoader();

    this.restoreChurch = restoreChurch;
    navigationHelper = new NavigationHelper(this);

    if (windowFeatures != 0) {
    	supportRequestWindowFeature(windowFeatures);
    }

    if (restoreChurch) {
      try {
        restoreCurrentChurch(getIntent());
      } catch (Exception e) {
        Stats.logError("ChurchLoad", "", e);
      }
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * Stores the church and colors the system bars from it; with a null church only churchUpdated is
   * reset and the window colors are left as they are.
   */
  void applyChurchTheme(Church church) {
    this.church = church;
    if (church != null) {
      churchUpdated = church.getUpdated() != null ? church.getUpdated().getTime() : 0;
      final Window window = getWindow();
      {
        // use brighter for dark and darker for bright colors
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Status bar color is the nav bar color lightened by 0.2 when it is dark, or darkened by
        // 0.8 when it is light, so the bar stands apart from the toolbar.
        int navBarColor = church.getNavBarColor();
        final int statusBarColor =
            ColorUtil.isDarkerColor(navBarColor)
                ? ColorUtil.lighten(navBarColor, 0.2f)
                : ColorUtil.darken(navBarColor, 0.8f);
        window.setStatusBarColor(statusBarColor);
        // Light status bar icons need API 23; the flag is set only when the chosen status color is
        // light, giving dark icons on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          final View decorView = window.getDecorView();
          int flags = decorView.getSystemUiVisibility();
          flags =
              ColorUtil.isDarkerColor(statusBarColor)
                  ? flags & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                  : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          decorView.setSystemUiVisibility(flags);
        }
      }
      {
        // use brighter for dark and darker for bright colors
        int tabBarBackgroundColor = this.church.getTabBarBackgroundColor();
        final int color =
            ColorUtil.isDarkerColor(tabBarBackgroundColor)
                ? ColorUtil.lighten(tabBarBackgroundColor, 0.2f)
                : ColorUtil.darken(tabBarBackgroundColor, 0.8f);
        // Same lighten-or-darken rule as the status bar, applied to the tab bar background color.
        window.setNavigationBarColor(color);
        // The light navigation bar flag needs API 26, so older devices keep the default icon
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          final View decorView = window.getDecorView();
          int flags = decorView.getSystemUiVisibility();
          decorView.setSystemUiVisibility(
              ColorUtil.isDarkerColor(color)
                  ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                  : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
      }
    } else {
      this.churchUpdated = 0L;
    }
  }

  /**
   * With v false the bars are hidden and the layout goes full screen; with v true the layout still
   * extends under the bars but they stay visible.
   */
  void setImmersiveMode(boolean v) {
    int flags =
        !v
            ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE // fullscreen layout with hidden navigation and status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE // fullscreen layout with visible bars
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    getWindow().getDecorView().setSystemUiVisibility(flags);
  }

  public void addToolbarViews(View newView, RelativeLayout.LayoutParams params) {
    if (toolBar != null) {
      toolBar.addToolbarViews(newView, params);
    }
  }

  /**
   * Class name plus identity hash in hex, so log lines from separate instances of one activity can
   * be told apart.
   */
  protected String getDebugName() {
    return getClass().getSimpleName() + "[" + Integer.toHexString(System.identityHashCode(this)) + "]";
  }

  /**
   * Runs only when an action bar exists, and then also recolors and recenters the toolbar so the
   * up arrow does not shift the centered content.
   */
  void configureHomeUp(boolean enable) {
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(enable);
      actionBar.setDisplayHomeAsUpEnabled(enable);
      toolBar.setBackgroundColor(getNavBarColor());
      toolBar.centerContent();
    }
  }

  protected int getNavBarColor() {
    if (church != null) {
      return church.getNavBarColor();
    } else {
      return ContextCompat.getColor(this, R.color.navBarColor);
    }
  }

  public void callChurch(View view) {
    Call.makeCall(this, getChurch().getPhone(), "CallUs", null);
  }

  public void checkCallPermission(Runnable runnable) {
    getPermissionsUtils()
        .checkForPermissions(
            new String[] {Manifest.permission.CALL_PHONE},
            new int[] {R.string.dialog_permissions_call_no_permission},
            runnable,
            null,
            R.string.dialog_permissions_call_no_permission);
  }

  public AlertDialog createDialog(AlertDialog.Builder builder) {
    return setDialog(builder.create());
  }

  public AlertDialog createDialog(String title, CharSequence msg) {
    return createDialog(
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setIcon(R.mipmap.ic_launcher));
  }

  protected void goToHomeChurch() {
    String homeChurchId = app.getHomeChurchId();
    if (!StringUtils.isBlank(homeChurchId)) {
      goChurch(this, app.createChurch(homeChurchId));
    }
  }

  /**
   * Called from both setContentView overloads, since the toolbar view exists only after content is
   * set. The title starts empty so no label shows before setTitle(AbstractArea) picks text or a
   * logo; actionBar is read even without the toolbar view.
   */
  void initToolbar() {
    toolBar = findViewById(R.id.toolbar);
    if (toolBar != null) {
      setSupportActionBar(toolBar);
      toolBarProgressBar = toolBar.findViewById(R.id.toolbarIndeterminateProgress);
      super.setTitle(""); // initially show no title
      int color = getNavBarColor();
      toolBar.setBackgroundColor(color);
    }
    actionBar = getSupportActionBar();
  }

  public Toast errorToast(int resId) {
    return app.makeToast(this, resId, null, R.drawable.ic_warning_white_24dp, Toast.LENGTH_LONG);
  }

  public Toast errorToast(String cs) {
    return app.makeToast(this, 0, cs, R.drawable.ic_warning_white_24dp, Toast.LENGTH_LONG);
  }

  public AbstractArea getArea() {
    // Looked up only when not cached, the intent has extras and a church is set; an unknown id
    // leaves area null, so later calls look it up again.
    if (area == null && getIntent().getExtras() != null && church != null) {
      String areaId = getIntent().getStringExtra("com.vallenor.XTRA_AREA_ID");
      if (StringUtils.isNotBlank(areaId)) {
        area = church.getAreaById(areaId);
      }
    }
    return area;
  }

  public Church getChurch() {
    return church;
  }

  public AbstractArea getCurrentArea() {
    return area;
  }

  /**
   * Without a church, icons are white on a dark default nav bar color and black on a light one.
   */
  public int getMenuItemColor() {
    int color;
    if (church != null) {
      color = church.getNavBarComplementaryColor();
    } else {
      color =
          ColorUtil.isDarkColor(ContextCompat.getColor(this, R.color.navBarColor))
              ? Color.WHITE
              : Color.BLACK;
    }
    return color;
  }

  /**
   * The color argument is used only when no church is set; otherwise the church's own
   * complementary filter is returned.
   */
  public ColorFilter getMenuItemColorFilter(int color) {
    return church != null
        ? church.getNavBarComplementaryColorFilter()
        : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }

  public ColorFilter getMenuItemDisabledColorFilter() {
    return new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
  }

  public ViewGroup getRootLayout() {
    return rootLayout;
  }

  public ThemeHelper getThemeHelper() {
    if (themeHelper == null) {
      themeHelper = new ThemeHelper(this);
    }
    return themeHelper;
  }

  /**
   * Cancels any running loader first so only the newest church load can finish; the task is kept
   * so onStop can cancel it too.
   */
  public void goChurch(final LibAbstractActivity activity, Church church) {
    stopLoaderTasks();
    loaderTask = new LibGoChurchAsyncTask(activity, church, false).execute();
  }

  public void goChurch(final LibAbstractActivity activity, Church church, String backupChurchId) {
    stopLoaderTasks();
    loaderTask = new LibGoChurchAsyncTask(activity, church, backupChurchId).execute();
  }

  public void goChurchFromSearch(final LibAbstractActivity activity, Church church) {
    stopLoaderTasks();
    loaderTask = new LibGoChurchAsyncTask(activity, church, true).execute();
  }

  public void goUrl(String url, String areaType) {
    goUrl(url, areaType, null);
  }

  public void goUrl(String url, String areaType, AbstractArea area) {
    goUrl(url, areaType, area, null, false);
  }

  public void goUrl(
      String url, String areaType, AbstractArea area, String pageTitle, boolean useExternal) {
    Bundle extras = new Bundle();
    goUrl(url, areaType, area, pageTitle, useExternal, extras);
  }

  /**
   * Fills in missing values from each other before opening: a null area is found by treating
   * areaType as an area id, a null areaType becomes the area's id, and a blank title becomes the
   * area's title. For example goUrl(url, "VisitWebsite") looks up an area with id "VisitWebsite";
   * if none exists the extras carry that id and a null title. The fragment is told not to set the
   * page title from the loaded page.
   */
  public void goUrl(
      String url,
      String areaType,
      AbstractArea area,
      String pageTitle,
      boolean useExternal,
      @NonNull Bundle extras) {

    if (area == null && areaType != null && church != null) {
      area = church.getAreaById(areaType);
    }

    if (areaType == null && area != null) {
      areaType = area.getId();
    }

    if (StringUtils.isBlank(pageTitle) && area != null) {
      pageTitle = area.getTitle();
    }

    extras.putString("com.vallenor.XTRA_AREA_ID", areaType);
    extras.putString("com.vallenor.library.WebBrowserActivity.XTRA_TITLE", pageTitle);
    extras.putString("com.vallenor.library.fragment.WebBrowserFragment.ARG_URL", url);
    extras.putBoolean("com.vallenor.library.fragment.WebBrowserFragment.SET_PAGE_TITLE", false);
    goUrl(url, useExternal, extras);
  }

  /**
   * Dispatches on the target's goto type; Area and AreaItem targets read church and act only
   * inside a ChurchActivity, and unknown types are ignored.
   */
  public void handleClick(ClickTarget clickTarget, boolean isUserSelection) {
    switch (clickTarget.getGotoItemType()) {
      case Area:
        {
          // An area id that matches nothing falls back to a lookup by area type.
          AbstractArea area = church.getAreaById(clickTarget.getAreaId());
          if (area == null) {
            area = church.getAreaByType(clickTarget.getAreaType());
          }
          if (area != null) {
            if (this instanceof ChurchActivity) {
              ((ChurchActivity) this).selectArea(area, null);
            }
          }
        }
        break;
      case AreaItem:
        {
          String areaItemId = clickTarget.getAreaId();
          AbstractArea targetArea = church.getAreaById(areaItemId);
          if (targetArea instanceof AbstractFeedArea) {
            if (this instanceof ChurchActivity) {
              ((AbstractFeedArea) targetArea)
                  .showEntry((ChurchActivity) this, (RecentEntry) clickTarget, isUserSelection);
            }
          }
        }
        break;
      case PhoneNumber:
        Call.makeCall(this, clickTarget.getGotoUrl(), clickTarget.getAreaId(), null);
        break;
      case SMSNumber:
        SMS.sendSMS(this, clickTarget.getGotoUrl(), clickTarget.getAreaId(), null);
        break;
      case Email:
        sendEmail(clickTarget.getGotoUrl(), clickTarget.getAreaId(), null);
        break;
      case Video:
        if (clickTarget instanceof Media.MediaProvider) {
          playVideo((Media.MediaProvider) clickTarget);
        }
        break;
      case ExternalApp:
        // The church chooses the external app handler for the target URL, which then opens it.
        church
            .getExternalAppForUrl(clickTarget.getGotoUrl())
            .openApp(this, clickTarget.getGotoUrl());
        break;
      case WebUrl:
        goUrl(clickTarget.getGotoUrl(), clickTarget.getAreaId(), null, clickTarget.getTitle(), clickTarget.isUseExternalBrowser());
        break;
      default:
        break;
    }
  }

  public boolean hasCoarseLocationPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * True when either coarse or fine location is granted, so approximate location alone is enough.
   */
  public boolean hasLocationPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;
  }

  public Toast infoToast(int resId) {
    return app.makeToast(this, resId, null, R.drawable.ic_info_white_24dp, Toast.LENGTH_LONG);
  }

  public Toast infoToast(String cs) {
    return app.makeToast(this, 0, cs, R.drawable.ic_info_white_24dp, Toast.LENGTH_LONG);
  }

  public boolean isActivityResumed() {
    return isActivityResumed;
  }

  public Toast loadingToast(int resId) {
    return app.makeToast(this, resId, null, R.drawable.ic_refresh_white_24dp, Toast.LENGTH_SHORT);
  }

  @Override
  public void onBackPressed() {
    // NavigationHelper returns true when it did not handle the back press, and only then does the
    // default back behavior run.
    if (navigationHelper.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /**
   * The framework onCreate is called inside setUpActivity, which the lint check cannot see.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setUpActivity(savedInstanceState, true);
    mWasOpenFromSearch = getIntent().getBooleanExtra(XTRA_FROM_SEARCH, false);
    navigationHelper.registerOnBackStackChangedListener();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String churchId = intent.getStringExtra("com.vallenor.XTRA_CHURCH_ID");
    long lastUpdated = intent.getLongExtra("com.vallenor.XTRA_CHURCH_LAST_UPDATED", 0);
    if (church != null
        && churchId != null
        && (!churchId.equals(church.getId()) || lastUpdated != churchUpdated)) {
      // for now, simply restart this activity
      startActivity(intent);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's home arrow goes through onSupportNavigateUp, which treats it as a back press.
    if (item.getItemId() == android.R.id.home) {
      return onSupportNavigateUp();
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (toast != null) {
      toast.cancel();
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (menu.hasVisibleItems()) {
      final int color = getMenuItemColor();
      ColorFilter colorFilter = getMenuItemColorFilter(color);

      ColorFilter disabledFilter = getMenuItemDisabledColorFilter();
      final int c = menu.size();
      for (int i = 0; i < c; i++) {
        MenuItem item = menu.getItem(i);
        Drawable d = item.getIcon();
        if (d != null) {
          d.setColorFilter(item.isEnabled() ? colorFilter : disabledFilter);
        }
      }
    }
    if (toolBar != null) {
      toolBar.centerContent();
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Forwarded so PermissionsUtils can run the granted or denied callback stored by the matching
    // check.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    getPermissionsUtils().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The toolbar is recolored on each resume, so a church changed while paused shows its current
    // nav bar color.
    if (church != null) {
      if (toolBar != null) {
        int color = getNavBarColor();
        toolBar.setBackgroundColor(color);
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Retries a restore that setUpActivity could not finish; a second failure sends the user to
    // the home church and closes this screen.
    if (church == null && restoreChurch) {
      try {
        restoreCurrentChurch(getIntent());
      } catch (Exception e) {
        goToHomeChurch();
        finish();
      }
    }
  }

  @Override
  protected void onStop() {
    if (toast != null) {
      toast.cancel();
    }
    stopLoaderTasks();
    dialogOnDismissListener.onDismiss(openDialog);
    super.onStop();
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  public void openChurchDirectionMap(View view) {
    // All extras of this activity's intent, including church and area ids, are passed on to the
    // map screen.
    Intent intent = new Intent(this, ChurchMapActivity.class);
    intent.putExtras(getIntent());
    startActivity(intent);
  }

  /**
   * YouTube media plays in the standalone player when the YouTube API service reports SUCCESS;
   * other media, or YouTube when the service is unavailable, opens VideoPlayerActivity with the
   * target's arguments plus the media parameters. Media without a URL is skipped silently, while a
   * null target is logged.
   */
  public void playVideo(Media.MediaProvider target) {
    if (target != null) {
      Media media = target.getMedia();
      if (media != null && media.getUrl() != null) {
        if (media.isYoutubeVideo()
            && YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(app)
                .equals(YouTubeInitializationResult.SUCCESS)) {
          Intent intent =
              YouTubeStandalonePlayer.createVideoIntent(
                  this, DeviceUtil.getGoogleApiKey(LibApplication.getInstance()), media.getYoutubeId());
          startActivity(intent);
        } else {
          Intent intent = new Intent(getApplication(), VideoPlayerActivity.class);
          Bundle bundle = target.getArguments();
          media.addMediaParameters(bundle);
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
    } else {
      Log.w(TAG, getDebugName() + ".playVideo() No video entry to play!");
    }
  }

  public void sendChurchEmail(View view) {
    sendEmail(getChurch().getEmail(), "EmailUs", null);
  }

  public void sendEmail(String email, String areaType, AbstractArea area) {
    Email.sendEmail(this, email, null, null, areaType, area);
  }

  public void setActivityResumed(boolean isActivityResumed) {
    this.isActivityResumed = isActivityResumed;
  }

  public void setArea(AbstractArea area) {
    this.area = area;
  }

  /**
   * The root layout is the first child of the content frame, kept only when it is a ViewGroup; the
   * toolbar is bound afterwards because it lives inside this content.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    ViewGroup content = findViewById(android.R.id.content);
    View v = content.getChildAt(0);
    if (v instanceof ViewGroup) {
      rootLayout = (ViewGroup) v;
    }
    initToolbar();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    rootLayout = (ViewGroup) view;
    initToolbar();
  }

  /**
   * Registers the dismiss listener so onStop can close this dialog; any earlier tracked dialog is
   * no longer referenced.
   */
  public AlertDialog setDialog(AlertDialog dialog) {
    openDialog = dialog;
    openDialog.setOnDismissListener(dialogOnDismissListener);
    return openDialog;
  }

  /**
   * Nothing changes for a null area or one that hides its title; an unloaded PageLayoutArea
   * updates only the stored title. A logo URL wins over text: the church nav logo for the home
   * area, otherwise the area's own logo. With a toolbar and a logo the image is shown and the text
   * title dropped; without a logo the text is shown with a 10 dp start inset. The home-area branch
   * reads church, so church must be set there.
   */
  public void setTitle(AbstractArea area) {
    if (area == null) return;
    if (!area.showAreaTitle()) return;
    title = area.getLongTitle();
    if (area instanceof PageLayoutArea) {
    	if (!((PageLayoutArea) area).isLoaded()) {
    		return;
    	}
    }
    String url = null;
    if (area.isHomeArea() && StringUtils.isNotBlank(church.getNavLogoURL())) {
      url = church.getNavLogoURL();
    } else if (StringUtils.isNotBlank(area.getNavBarLogoURL())) {
      url = area.getNavBarLogoURL();
    }
    if (toolBar != null) {
      if (url != null) {
        toolBar.showTitleImage();
        toolBar.setImageUrl(url);
        title = null;
      } else {
        toolBar.showTitleText();
        toolBar.setContentInsetsAbsolute(
            (int) LibApplication.dipToPixels(10),
            toolBar.getContentInsetRight());
      }
    }
    if (title != null) {
      setTitle(title);
    }
    supportInvalidateOptionsMenu();
  }

  @Override
  public void setTitle(CharSequence title) {
    // Keeps the title field in step with the window title so later code reads what is shown.
    this.title = title;
    super.setTitle(title);
  }

  public void setToolbarProgressBarIndeterminateVisibility(
      boolean visible) {
    if (toolBarProgressBar != null) {
      toolBarProgressBar.setVisibility(
          visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setUpIndicator() {
    configureHomeUp(true);
  }

  // Does nothing here; subclasses may override.
  public void setupDisplayHomeUp() { }

  public boolean shouldDisplayHomeUp() {
    return navigationHelper.shouldDisplayUp();
  }

  /**
   * Buttons are themed after show because AlertDialog creates its buttons only then; before that
   * getButton returns null.
   */
  public AlertDialog showDialog(AlertDialog.Builder builder) {
    createDialog(builder).show();
    themeDialog(openDialog);
    return openDialog;
  }

  public void showNoConnectivityDialog() {
    showDialog(
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(R.string.error_no_connection)
            .setIcon(R.mipmap.ic_launcher));
  }

  public void showToolbarViews() {
    if (toolBar != null) {
      toolBar.showToolbarViews();
    }
  }

  public void stopLoaderTasks() {
    // A running task is cancelled with interruption allowed; the reference is cleared in every
    // case so the next goChurch starts from nothing.
    if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
      loaderTask.cancel(true);
    }
    loaderTask = null;
  }

  public AlertDialog themeDialog(final AlertDialog dialog) {
    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    getThemeHelper().setDialogButtonsColor(positiveButton, negativeButton, neutralButton);
    return dialog;
  }

  public void visitChurchWebsite(View view) {
    // Reads church without a null check, so it needs a church set; an empty or null website does
    // nothing.
    final String url = getChurch().getWebsite();
    if (url != null && !url.isEmpty()) {
      goUrl(url, "VisitWebsite");
    }
  }

  public Toast warningToast(int resId) {
    return app.makeToast(this, resId, null, R.drawable.ic_warning_white_24dp, Toast.LENGTH_LONG);
  }

  /**
   * Passes resource id 0 so the app's toast maker uses the given text instead of a string
   * resource.
   */
  public Toast warningToast(String cs) {
    return app.makeToast(this, 0, cs, R.drawable.ic_warning_white_24dp, Toast.LENGTH_LONG);
  }
}
