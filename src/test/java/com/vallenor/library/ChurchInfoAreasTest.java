/*
 * Drives the app through AppHost the way a user would, opening the church's areas from the bottom
 * menu, the More list, the home popup and the drawer. Each test checks the text shown, the
 * activity reached, or the intent sent to another app. The pings and lastPing helpers read the
 * push server's message log through AppHost.api. Tests count the pings before an action, then wait
 * for the one that action causes.
 */
package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The church's own areas, chosen as a user would (bottom menu, More list, the home feed's popup,
 * the drawer), against the Cedar Hollow data of stubs/contentserver/data/churches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class ChurchInfoAreasTest {
  /**
   * The same URL is expected twice: in the Give area's external view intent and in the in-app
   * browser's URL extra.
   */
  private static final String GIVE_URL = "https://localhost:8443/web/give.html";

  /**
   * JUnit creates a new instance for each test method, so each test drives its own host.
   */
  private final AppHost host = new AppHost();

  @Test
  public void giveAreaOpensTheBrowserAndTheFloatingButtonGivesOnlineOrByText() {
    host.openFromMore("Give");
    Intent browser = host.lastExternalIntent();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(GIVE_URL, browser.getDataString());

    host.tap("Home");
    host.tap("fab_give");
    host.tap("Give online");
    // The button's URL is no payment host and the church keeps links in the app.
    assertEquals(GIVE_URL, host.current().getIntent()
        .getStringExtra("com.vallenor.library.WebBrowserActivity.XTRA_URL"));
    // Going back to the home screen makes the floating give button reachable again for the second
    // choice.
    host.tap("back");
    host.tap("fab_give");
    host.tap("Text to give");
    Intent text = host.lastExternalIntent();
    assertEquals(Intent.ACTION_SENDTO, text.getAction());
    // The phone number's plus sign is percent-encoded as %2B in the smsto URI.
    assertEquals("smsto:%2B15550100", text.getDataString());
  }

  @Test
  public void aboutUsShowsTheChurchAndItsDirectionsMap() {
    host.openChurch("Main");
    host.tap("menu_home_about_us");
    String shown = host.texts();
    assertTrue(shown, shown.contains("Cedar Hollow Community Church"));
    assertTrue(shown, shown.contains("Everyone is welcome: come as you are."));
    assertTrue(shown, shown.contains("1200 Orchard Lane, Orchard Hall, Maple Falls, OR 97301, USA"));

    host.tap("directions_button");
    assertTrue(host.current() instanceof ChurchMapActivity);
    assertEquals("Map", host.current().getTitle().toString());
    assertEquals("1001", ((ChurchMapActivity) host.current()).getChurch().getId());
  }

  @Test
  public void serviceTimesListTheChurchServices() {
    host.openChurch("Main");
    host.tap("Services");
    // Each service appears as day, title and time range, in the order the data lists them.
    assertTrue(host.texts(), host.texts().contains("SUN\nMorning Worship\n9:00 AM - 10:15 AM\n"
        + "SUN\nLate Morning Worship\n11:00 AM - 12:15 PM\nWED\nMidweek Prayer\n7:00 PM - 8:00 PM\n"));
  }

  @Test
  public void shareAreaSendsTheAppLinkToTheChosenApp() throws Exception {
    host.openFromMore("Share");
    host.tap("Messages");
    Intent shared = host.lastExternalIntent();
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    // The target package must be the one behind the "Messages" choice, so the share went to the
    // chosen app.
    assertEquals(AppHost.SHARE_APP, shared.getComponent().getPackageName());
    assertEquals("Get our app: https://localhost:8443/web/app.html", shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void settingsSwitchPushOffAndRefreshFindsNothingNewer() throws Exception {
    host.openChurch("North");
    host.tap("Open menu");
    host.tap("menu_church_drawer_settings");
    // Per the test name, the refresh finds nothing newer than the church already loaded, so the
    // failure text is expected.
    host.tap("Refresh");
    assertTrue(host.texts(), host.texts().contains("The church could not be updated"));

    // Counts the pings before the switch is toggled, so that lastPing waits for one that arrives
    // after it.
    int pings = pings().size();
    host.tap("Notifications");
    host.tap("settings_push_notifications");
    assertFalse(((LibApplication) RuntimeEnvironment.getApplication()).getSettingsUtils().isPushNotificationsEnabled());
    // The new ping is awaited only after leaving the notification settings.
    host.tap("back");
    String ping = lastPing(pings);
    assertTrue(ping, ping.contains("&push=false&"));
  }

  @Test
  public void notificationGroupsChosenAfterOpeningGoWithTheNextPushMessage() throws Exception {
    host.launch();
    host.tap("Main");
    // Counts the pings before the groups are chosen, so the one that carries them can be told
    // apart.
    int pings = pings().size();
    host.tap("Youth");
    host.tap("Outreach");
    host.tap("OK");
    String ping = lastPing(pings);
    // The order of groups within a church is not fixed, so both orders are accepted.
    assertTrue(ping, ping.endsWith("&groups=1001:youth,outreach") || ping.endsWith("&groups=1001:outreach,youth"));
  }

  @Test
  public void moreListsTheOverflowingAreas() {
    host.openChurch("Main");
    host.tap("More");
    // Compares the whole screen text exactly, including the "More" title at the top and the bottom
    // menu's "More" at the end.
    assertEquals("More\nCampuses\nPrayer\nBlog\nVideos\nPhotos\nNotes\nBible\nConnect\nThis Week\nStaff\n"
        + "Give\nAbout\nInstagram\nFacebook\nTwitter\nShare\nMore\n", host.texts());
  }

  /** The ping messages the push server got so far. */
  private static List<String> pings() throws Exception {
    List<String> lines = new ArrayList<>();
    // Splits the log on newlines and keeps only the lines that start with "ping ".
    for (String line : AppHost.api("push/messages").split("\n")) {
      if (line.startsWith("ping ")) {
        lines.add(line);
      }
    }
    return lines;
  }

  /** Waits for a ping after the first {@code before} ones (the app pings from a thread of its own). */
  private static String lastPing(int before) throws Exception {
    // Tries up to 100 times at 100 ms, about 10 seconds, before failing.
    for (int i = 0; i < 100; i++) {
      List<String> pings = pings();
      if (pings.size() > before) {
        // Returns the newest ping, not the first one after the earlier count.
        return pings.get(pings.size() - 1);
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no ping");
  }
}
