package com.vallenor.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media.MediaBrowserServiceCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.gcm.GCMSession;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for the app under Robolectric, as Android would: starts the launcher
 * activity and each activity the app asks for, runs the main looper while work is pending, delivers
 * taps, and prints or draws the screen. Also the helpers tests share: the content server's state,
 * another app to share with, calls off the main thread. (ContentServerListener starts the server.)
 */
public class AppHost {
  private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
  private final List<Intent> externalIntents = new ArrayList<>();
  /** The package of the app launch installs to take shared text, labelled Messages. */
  public static final String SHARE_APP = "org.example.messages";
  private Bitmap frame;
  private int[] framePixels = new int[0];

  /**
   * Starts the manifest's launcher activity and runs until the app is idle. First does what a user's
   * device has done: the push service's token saved, an app that takes shared text, a media player that
   * finds each file's length.
   */
  public void launch() {
    LibApplication app = (LibApplication) RuntimeEnvironment.getApplication();
    app.getSharedPreferences("ValleNorPrefs", 0).edit()
        .putString(GCMSession.PREFS_REGISTRATION_TOKEN, "device-token").commit();
    try {
      installShareApp(SHARE_APP, "Messages");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
    // Android binds services to their clients; Robolectric leaves that to the host.
    BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundAudioService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    start(intent);
    idle();
  }

  /**
   * Launches the app and, on the first run's campus chooser, picks the campus (Main: bottom menu,
   * North: areas drawer, South: tutorial drawer); closes the notification-groups question that
   * follows. Returns the church activity.
   */
  public ChurchActivity<?> openChurch(String campus) {
    launch();
    tap(campus);
    if (texts().contains("Notification groups")) {
      tap("Cancel");
    }
    return (ChurchActivity<?>) current();
  }

  /** Opens campus Main, its More list, and the area titled so there. */
  public void openFromMore(String area) {
    openChurch("Main");
    tap("More");
    tap(area);
  }

  /** Intents the app sent to other apps (browser, dialer, calendar, share...), oldest first. */
  public List<Intent> getExternalIntents() {
    return externalIntents;
  }

  public Intent lastExternalIntent() {
    return externalIntents.get(externalIntents.size() - 1);
  }

  /** Installs another app that takes shared text, labelled so. */
  private static void installShareApp(String packageName, String label) throws Exception {
    PackageInfo pkg = new PackageInfo();
    pkg.packageName = packageName;
    pkg.applicationInfo = new ApplicationInfo();
    pkg.applicationInfo.packageName = packageName;
    pkg.applicationInfo.nonLocalizedLabel = label;
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    pm.installPackage(pkg);
    ComponentName share = new ComponentName(packageName, packageName + ".Share");
    pm.addActivityIfNotPresent(share);
    IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
    send.addCategory(Intent.CATEGORY_DEFAULT);
    send.addDataType("text/*");
    pm.addIntentFilterForActivity(share, send);
  }

  /**
   * What a device's player finds in a WAV file the content server serves: its length, from the fmt
   * chunk's byte rate and the data chunk's size. Null (Robolectric's player fails) for other files.
   */
  private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
    String url = ReflectionHelpers.getField(source, "dataSource");
    try (InputStream in = new URL(url).openStream()) {
      ByteBuffer wav = ByteBuffer.wrap(in.readNBytes(4096)).order(ByteOrder.LITTLE_ENDIAN);
      if (wav.limit() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
        return null;
      }
      int byteRate = 0;
      for (int at = 12; at + 8 <= wav.limit(); at += 8 + ((wav.getInt(at + 4) + 1) & ~1)) {
        if (wav.getInt(at) == 0x20746d66) {
          byteRate = wav.getInt(at + 16);
        } else if (wav.getInt(at) == 0x61746164) {
          return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(at + 4) * 1000L / byteRate), 0);
        }
      }
      return null;
    } catch (IOException e) {
      return null;
    }
  }

  /** The content server's answer to a GET of https://localhost:8443/api/<path>. */
  public static String api(String path) throws IOException {
    try (InputStream in = new URL("https://localhost:8443/api/" + path).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The pray count the content server holds for a post on church 1001's prayer wall. */
  public static int serverPrayCount(String postId) throws IOException {
    Matcher m = Pattern.compile("c:id=\"" + postId + "\"[\\s\\S]*?<praycount>(\\d+)<")
        .matcher(api("prayerwall/1001/posts.xml"));
    if (!m.find()) {
      throw new AssertionError("no post " + postId);
    }
    return Integer.parseInt(m.group(1));
  }

  /** Runs the call on a thread of its own (the app's database and network calls refuse the main thread). */
  public static <T> T off(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    new Thread(task).start();
    try {
      return task.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  private void start(Intent intent) {
    ComponentName component = intent.getComponent();
    Class<? extends Activity> cls = null;
    try {
      if (component != null
          && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
        cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
      }
    } catch (ClassNotFoundException e) {
      cls = null;
    }
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
      allow(intent);
      return;
    }
    if (cls == null) {
      externalIntents.add(intent);
      return;
    }
    Activity top = current();
    if (top != null) {
      controllerOf(top).pause();
    }
    controllers.add(Robolectric.buildActivity(cls, intent).setup());
    if (top != null && !top.isFinishing()) {
      controllerOf(top).stop();
    }
  }

  private ActivityController<? extends Activity> controllerOf(Activity activity) {
    for (ActivityController<? extends Activity> c : controllers) {
      if (c.get() == activity) {
        return c;
      }
    }
    throw new IllegalStateException("not hosted: " + activity);
  }

  /** The activity on top: the newest one that is not finishing. */
  public Activity current() {
    for (int i = controllers.size() - 1; i >= 0; i--) {
      Activity a = controllers.get(i).get();
      if (!a.isFinishing() && !a.isDestroyed()) {
        return a;
      }
    }
    return null;
  }

  /**
   * Runs the main looper, starts the activities the app asks for (a permission request is answered
   * as a user tapping Allow), destroys the finished ones, until nothing has happened for a while
   * (background loads post back to the main looper). After the looper's work it draws frames.
   */
  public void idle() {
    long deadline = System.currentTimeMillis() + 90000;
    long lastQuiet = System.currentTimeMillis();
    boolean drawn = false;
    while (System.currentTimeMillis() < deadline) {
      boolean moved = !shadowOf(Looper.getMainLooper()).isIdle();
      shadowOf(Looper.getMainLooper()).idle();
      boolean busy = false;
      Intent next;
      while ((next = shadowOf(RuntimeEnvironment.getApplication())
          .getNextStartedActivity()) != null) {
        start(next);
        busy = true;
      }
      for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
        if (c.get().isFinishing() && !c.get().isDestroyed()) {
          c.pause().stop().destroy();
          busy = true;
        }
      }
      Activity top = current();
      if (top != null && !top.isDestroyed() && !isResumed(top)) {
        controllerOf(top).start().resume();
        busy = true;
      }
      if (busy || backgroundBusy()) {
        lastQuiet = System.currentTimeMillis();
        drawn = false;
      } else if (drawn && System.currentTimeMillis() - lastQuiet > 1500) {
        return;
      } else if (moved || !drawn) {
        frames();
        drawn = true;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /** Answers the device's permission screen for the activity on top as a user tapping Allow. */
  private void allow(Intent request) {
    String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    int[] results = new int[names.length];
    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
    shadowOf(current()).receiveResult(request, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
  }

  /**
   * Draws frames 16 ms apart, as a device does, until nothing moves: two frames alike and no looper
   * with work due within a quarter second (the image loader hands over its loads 200 ms on). At most
   * five seconds.
   */
  private void frames() {
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      if (current() == null || current().getWindow().getDecorView().getWidth() == 0) {
        return;
      }
      int[] last = framePixels;
      Bitmap drawn = draw();
      framePixels = new int[drawn.getWidth() * drawn.getHeight()];
      drawn.getPixels(framePixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
      if (Arrays.equals(last, framePixels) && !workDueSoon()) {
        return;
      }
    }
  }

  private static boolean workDueSoon() {
    long soon = SystemClock.uptimeMillis() + 250;
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      long due = shadowOf(looper).getNextScheduledTaskTime().toMillis();
      if (due != 0 && due <= soon) {
        return true;
      }
    }
    return false;
  }

  /** Whether another thread is running the app's code or loading for it (a network read is RUNNABLE). */
  private static boolean backgroundBusy() {
    for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) {
        continue;
      }
      for (StackTraceElement frame : e.getValue()) {
        String c = frame.getClassName();
        if (c.startsWith("com.vallenor.") || c.startsWith("com.squareup.picasso.BitmapHunter")) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isResumed(Activity activity) {
    return activity instanceof LibAbstractActivity && ((LibAbstractActivity<?>) activity).isActivityResumed();
  }

  /** The root views a user sees, topmost last: the activity's window and its showing dialog. */
  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    Activity top = current();
    if (top != null) {
      roots.add(top.getWindow().getDecorView());
      Dialog dialog = dialog(top);
      if (dialog != null) {
        roots.add(dialog.getWindow().getDecorView());
      }
    }
    return roots;
  }

  /** The newest showing dialog of the activity, or null. */
  private static Dialog dialog(Activity activity) {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      Context owner = dialogs.get(i).getContext();
      while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
        owner = ((ContextWrapper) owner).getBaseContext();
      }
      if (owner == activity && dialogs.get(i).isShowing()) {
        return dialogs.get(i);
      }
    }
    return null;
  }

  /** The topmost shown view whose text equals the label, or whose id is named so. */
  public View find(String label) {
    List<View> roots = roots();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View v = find(roots.get(i), label);
      if (v != null) {
        return v;
      }
    }
    return null;
  }

  /** Like find, first scrolling the shown lists down, then up, as a user would, until the label shows. */
  public View reveal(String label) {
    View v = find(label);
    for (int direction = 1; direction >= -1; direction -= 2) {
      for (View list : scrollables(roots().get(roots().size() - 1), direction, new ArrayList<>())) {
        for (int i = 0; v == null && i < 50 && list.canScrollVertically(direction); i++) {
          if (list instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) list).scrollListBy(direction * list.getHeight() / 2);
          } else {
            list.scrollBy(0, direction * list.getHeight() / 2);
          }
          idle();
          v = find(label);
        }
      }
    }
    return v;
  }

  private static List<View> scrollables(View v, int direction, List<View> found) {
    if (v.isShown() && v.canScrollVertically(direction)) {
      found.add(v);
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        scrollables(((ViewGroup) v).getChildAt(i), direction, found);
      }
    }
    return found;
  }

  private static View find(View v, String label) {
    // An invisible label (a bottom menu item's unselected title) still names its shown item.
    if (v.getVisibility() == View.GONE) {
      return null;
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = g.getChildCount() - 1; i >= 0; i--) {
        View found = find(g.getChildAt(i), label);
        if (found != null) {
          return found;
        }
      }
    }
    if (v instanceof TextView && label.contentEquals(((TextView) v).getText())
        || label.equals(idName(v)) || label.contentEquals(String.valueOf(v.getContentDescription()))) {
      return v;
    }
    return null;
  }

  private static String idName(View v) {
    if (v.getId() >>> 24 < 0x01) {
      return null;
    }
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  /**
   * Does what a user does with the named thing, then runs until idle. {@code back} presses Back,
   * {@code refresh} pulls the shown list to refresh, {@code id=text} types the text into the field
   * with that id, {@code id>n} taps child n of the view with that id. Anything else names a view by
   * its text or id, tapped as a user would, scrolling to it: the nearest clickable view holding it, or
   * the list row holding it. A name no view has is a toolbar or options menu item's title or id.
   */
  public void tap(String label) {
    Matcher typed = Pattern.compile("(\\w+)=(.*)").matcher(label);
    Matcher child = Pattern.compile("(\\w+)>(\\d+)").matcher(label);
    View v = null;
    if (label.equals("back")) {
      Dialog dialog = dialog(current());
      if (dialog != null) {
        dialog.onBackPressed();
      } else {
        current().onBackPressed();
      }
    } else if (label.equals("refresh")) {
      SwipeRefreshLayout swipe = shown(roots().get(roots().size() - 1), SwipeRefreshLayout.class);
      if (swipe == null) {
        throw new AssertionError("No list to refresh in:\n" + tree());
      }
      swipe.setRefreshing(true);
      ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    } else if (typed.matches() && (v = find(typed.group(1))) instanceof TextView) {
      v.requestFocus();
      ((TextView) v).setText(typed.group(2));
    } else if (child.matches() && (v = find(child.group(1))) instanceof ViewGroup) {
      click(((ViewGroup) v).getChildAt(Integer.parseInt(child.group(2))));
    } else if ((v = reveal(label)) != null) {
      click(v);
    } else if (!chooseMenuItem(label)) {
      throw new AssertionError("Nothing to tap named \"" + label + "\" in:\n" + tree());
    }
    idle();
  }

  /** Chooses the item titled or named so from a shown toolbar's menu (overflow included), or the options menu. */
  private boolean chooseMenuItem(String label) {
    // The resources carry the manifest's package name, not the R classes' one.
    int id = RuntimeEnvironment.getApplication().getResources()
        .getIdentifier(label, "id", RuntimeEnvironment.getApplication().getPackageName());
    Toolbar toolbar = shown(roots().get(0), Toolbar.class);
    Menu menu = toolbar != null ? toolbar.getMenu() : null;
    for (int i = 0; menu != null && i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.isVisible() && (label.contentEquals(String.valueOf(item.getTitle())) || id != 0 && item.getItemId() == id)) {
        return menu.performIdentifierAction(item.getItemId(), 0);
      }
    }
    return id != 0 && shadowOf(current()).clickMenuItem(id);
  }

  /** The first shown view of the type under the root. */
  public static <T extends View> T shown(View v, Class<T> type) {
    if (!v.isShown()) {
      return null;
    }
    if (type.isInstance(v)) {
      return type.cast(v);
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T found = shown(((ViewGroup) v).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void click(View v) {
    for (View child = v; child != null; ) {
      ViewParent parent = child.getParent();
      if (parent instanceof AdapterView && !(child.isClickable() && child.hasOnClickListeners())) {
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(child);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        return;
      }
      if (child.isClickable()) {
        child.performClick();
        return;
      }
      child = parent instanceof View ? (View) parent : null;
    }
    throw new AssertionError("Not clickable: " + v);
  }

  /** The text of the shown TextView whose id is named so. */
  public String text(String id) {
    View v = find(id);
    if (!(v instanceof TextView)) {
      throw new AssertionError("No text " + id + " in:\n" + tree());
    }
    return ((TextView) v).getText().toString();
  }

  /** The shown view tree of each root, one view a line: class, id and text. */
  public String tree() {
    StringBuilder sb = new StringBuilder();
    for (View root : roots()) {
      tree(root, "", sb);
    }
    return sb.toString();
  }

  private static void tree(View v, String indent, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    sb.append(indent).append(v.getClass().getSimpleName());
    String id = idName(v);
    if (id != null) {
      sb.append(" #").append(id);
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      sb.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
    }
    if (v.getContentDescription() != null) {
      sb.append(" [").append(v.getContentDescription()).append(']');
    }
    sb.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        tree(g.getChildAt(i), indent + "  ", sb);
      }
    }
  }

  /** All texts shown, in tree order, for assertions. */
  public String texts() {
    StringBuilder sb = new StringBuilder();
    for (View root : roots()) {
      texts(root, sb);
    }
    return sb.toString();
  }

  private static void texts(View v, StringBuilder sb) {
    if (!v.isShown()) {
      return;
    }
    if (v instanceof TextView) {
      sb.append(((TextView) v).getText()).append('\n');
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        texts(((ViewGroup) v).getChildAt(i), sb);
      }
    }
  }

  /** Draws what shows (the activity, then its showing dialog over it) into a PNG file. */
  public void screenshot(File file) throws IOException {
    Bitmap bitmap = draw();
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
    file.getParentFile().mkdirs();
    ImageIO.write(image, "png", file);
  }

  /** Draws a frame of what shows: the activity, then its showing dialog centred over it. */
  private Bitmap draw() {
    List<View> roots = roots();
    View decor = roots.get(0);
    if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
      frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    }
    frame.eraseColor(0);
    Canvas canvas = new Canvas(frame);
    for (View root : roots) {
      int save = canvas.save();
      canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
      root.draw(canvas);
      canvas.restoreToCount(save);
    }
    return frame;
  }
}
