/*
 * Tests the rules the app's jobs rest on, under Robolectric, against the stub servers reached
 * through AppHost. Before each test, setUp waits for the application's asynchronous start-up to
 * report a result. Blocking calls run through AppHost.off. The first test loads churches by id
 * through load and checks their fields, and uses areas to check the order and menu flags of their
 * areas. The other tests write alert, prayer and notification-group state, then read it back from
 * the database or from what AppHost.api returns.
 */
package com.vallenor.library;

import static com.vallenor.library.AppHost.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.gcm.ServerUtilities;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.settings.SettingsUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: settings and church loading, the database, the server writes. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
  private LibApplication app;

  @Before
  public void setUp() throws Exception {
    app = (LibApplication) RuntimeEnvironment.getApplication();
    // A null result means the asynchronous start-up has not finished. Either Boolean value ends
    // the wait, so this loop does not check whether start-up succeeded.
    while (app.isAsyncInitializedSucessfully() == null) {
      Thread.sleep(20);
    }
  }

  @Test
  public void settingsAndChurchesLoadWithTheirAreasInMenuOrder() throws Exception {
    // The info URL joins the configured server base with the church id.
    assertEquals("https://localhost:8443/churches/1001/info.xml", app.getConfig().getChurchInfoUrl("1001"));
    Church main = load("1001");
    assertEquals("Cedar Hollow Community Church", main.getName());
    assertEquals("1200 Orchard Lane +1-555-0100 hello@cedarhollow.example",
        main.getAddress1() + " " + main.getPhone() + " " + main.getEmail());
    // Colours are compared as ARGB ints with a full alpha byte.
    assertEquals(0xFF2E6F95, main.getThemeColor());
    assertEquals(0xFF1F4E6B, main.getNavBarColor());
    assertEquals(Church.MENU_TYPE.BOTTOM_MENU, main.getMenuType());
    // * first level (the bar), + in the More list.
    assertEquals("services* home* events* sermons* more* campus+ prayer+ blog+ videos+ photos+ inbox notes+ bible+"
        + " connect+ featured+ visit staff+ give+ about+ settings instagram+ facebook+ twitter+ share+"
        + " notification-settings notification-groups-dialog", areas(main));
    // Reads only the first geofence location and the first geofence notification, by id.
    assertEquals("orchard-hall welcome-visit",
        main.getGeoFenceLocation().get(0).getId() + " " + main.getGeoFenceNotifications().get(0).getId());

    Church north = load("1002");
    assertEquals(Church.MENU_TYPE.AREAS_DRAWER, north.getMenuType());
    // The drawer lists the first-level areas, campuses first; no More.
    assertEquals("campus*+ services* home*+ events*+ sermons*+ prayer*+ north-menu*+ north-links*+ bible*+ inbox"
        + " give*+ about*+ settings notification-settings notification-groups-dialog", areas(north));
    assertNull(load("1003").getAreaById("twitter"));
    // A church last loaded with a photos date loads from an info XML that has none.
    Church west = app.createChurch("1004");
    // Setting a photos date before loading checks that a church with local photo state still loads
    // from an info XML that has no such date.
    west.setLastPhotosUpdate(new Date());
    assertEquals("Cedar Hollow West", off(() -> app.loadMainChurch(west, 0)).getName());

    // A copy not newer than the loaded church leaves it as it was.
    main.setName("Renamed");
    assertEquals("Renamed", load("1001").getName());
    // An info XML naming another church leaves the requested one unloaded.
    Church other = load("9999");
    assertFalse(other.isLoaded());
    assertNull(other.getName());
  }

  @Test
  public void readAlertAndCommittedPrayerAreKeptAcrossADatabaseReopen() throws Exception {
    // The church opened as "Main" has the id 1001 that the later utility calls pass as a string.
    ChurchActivity<?> activity = new AppHost().openChurch("Main");
    Church church = activity.getChurch();
    Alert alert = new Alert(church);
    alert.setId("alert-t1");
    app.getAlertsNotificationUtils().setAlertRead(alert, true);
    PrayRequest request = new PrayRequest(church);
    request.setId("101");
    // A one-element array lets the anonymous callback write the result. -1 means no answer yet, 0
    // means error() ran, and a positive value is the count passed to sucess.
    final int[] answered = {-1};
    Fragment shown = activity.getSupportFragmentManager().getFragments().get(0);
    // Builds the click listener and fires it at once with a null View, using the first fragment as
    // its host.
    app.getPrayerWallUtils().getCommitToPrayClickListener(activity, shown, request,
        new PrayerWallUtils.CommitToPrayResult() {
          @Override
          public void error() {
            answered[0] = 0;
          }

          @Override
          public void sucess(int response) {
            answered[0] = response;
          }
        }).onClick(null);
    // Polls up to 500 times at 20 ms, about 10 seconds. Each pass idles the main looper so that
    // callbacks posted to the main thread can run.
    for (int i = 0; i < 500 && answered[0] < 0; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("commit answered " + answered[0], answered[0] > 0);
    // The count handed to the callback must equal the count the server holds for request 101.
    assertEquals(answered[0], AppHost.serverPrayCount("101"));

    // Once the database is closed, the three reads below must find the read flag, the commit and
    // the count in stored data.
    NewProcessPlugin.closeDatabase(AppDatabase.class);
    assertTrue(off(() -> app.getAlertsNotificationUtils().isAlertRead("alert-t1", church)));
    assertTrue(off(() -> app.getPrayerWallUtils().isPrayerWallRequestCommitted("1001", "101")));
    // A new request object with the same id ensures the commit count comes from storage, not from
    // the request used in the click.
    PrayRequest fresh = new PrayRequest(church);
    fresh.setId("101");
    assertEquals(answered[0], (int) off(() -> app.getPrayerWallUtils().getPrayerWallPostCommits("1001", fresh)));
  }

  @Test
  public void prayerRequestPostedByPrayerWallUtilsReachesTheServer() throws Exception {
    Church church = app.createChurch("1001");
    PrayerWallUtils utils = app.getPrayerWallUtils();
    // The ampersand in the title checks XML escaping (it must appear as &amp;), and the é in the
    // body checks that non-ASCII text survives the post.
    assertTrue(off(() -> utils.postPrayRequest(church, "Rain for t1 & co", "Ada", "Dry fields, é")));
    String posts = AppHost.api("prayerwall/1001/posts.xml");
    assertTrue(posts, posts.contains("<title>Rain for t1 &amp; co</title>"));
    assertTrue(posts, posts.contains("<author>Ada</author>"));
    assertTrue(posts, posts.contains("<body>Dry fields, é</body>"));
    try {
      // An empty title must make postPrayRequest throw IOException, not return false.
      off(() -> utils.postPrayRequest(church, "", "Ada", "No title"));
      fail("a refused request must throw");
    } catch (IOException expected) {
      // PrayerWallPostEditActivity tells the user.
    }
  }

  @Test
  public void groupChoicesReachThePushServer() throws Exception {
    SettingsUtils settings = app.getSettingsUtils();
    settings.setChurchGroupNotifications("1001", new HashSet<>(Arrays.asList("youth", "music")));
    settings.setChurchGroupNotifications("1002", new HashSet<>(Arrays.asList("choir")));
    // Replacing 1002's groups with an empty set must drop that church from the server string
    // entirely.
    settings.setChurchGroupNotifications("1002", new HashSet<String>());
    settings.setChurchGroupNotifications("1003", new HashSet<>(Arrays.asList("outreach")));
    // The format is churchId:group,group, with entries joined by semicolons. The comparison is
    // exact, so the order of churches and of groups must match.
    assertEquals("1003:outreach;1001:music,youth", off(app::getServerNotificationGroups));
    off(() -> {
      ServerUtilities.ping(app, "token-t1");
      return null;
    });
    String messages = AppHost.api("push/messages");
    // The (?s) flag lets .* cross newlines, so the ping line may appear anywhere in the log. It
    // must start with the platform and token and end with the groups string.
    assertTrue(messages, messages.matches("(?s)(.*\\n)?ping platform=google&token=token-t1&[^\\n]*"
        + "&groups=1003:outreach;1001:music,youth\\n.*"));
  }

  private Church load(String id) throws Exception {
    // Creates a church object for the id and loads it as the main church, passing 0.
    return off(() -> app.loadMainChurch(app.createChurch(id), 0));
  }

  /**
   * Encodes each area as its id, followed by * if it is first-level and + if it is in the More
   * list, all joined by spaces. For example, "home*+" is an area in both.
   */
  private static String areas(Church church) {
    StringBuilder sb = new StringBuilder();
    for (AbstractArea area : church.getAreas()) {
      // The length check stops a leading space from being added before the first id.
      sb.append(sb.length() > 0 ? " " : "").append(area.getId()).append(area.isFirstLevelMenu() ? "*" : "")
          .append(area.isShowInMoreList() ? "+" : "");
    }
    return sb.toString();
  }
}
