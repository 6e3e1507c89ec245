package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Campuses (stubs/contentserver/data/churches/100x/info.xml): choosing one, their drawers, the offline screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class CampusMenusTest {
  private final AppHost host = new AppHost();

  /** Taps, then draws frame by frame for a second as a device does: a drawer moves only as it is drawn, and settles. */
  private void tap(String label) {
    host.tap(label);
    frames();
  }

  private void frames() {
    View decor = host.current().getWindow().getDecorView();
    Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 60; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      decor.draw(canvas);
    }
    host.idle();
  }

  /**
   * Taps the hamburger, the toolbar's navigation button. Its label is not used: it stays "Close menu"
   * once the drawer has been open, since both drawer helpers override the toggle's open/close callbacks.
   */
  private void openDrawer() {
    ViewGroup toolbar = host.current().findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    frames();
  }

  private String shown() {
    return host.texts();
  }

  @Test
  public void firstRunChoiceOpensTheCampusAndTheCampusesAreaSwitchesIt() {
    ChurchActivity<?> north = host.openChurch("North");
    assertEquals("1002", north.getChurch().getId());
    assertTrue(north.findViewById(R.id.left_drawer_list) != null);

    openDrawer();
    tap("Campuses");
    assertTrue(shown(), shown().contains("Choose your campus"));
    assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    host.tap("South");
    ChurchActivity<?> south = (ChurchActivity<?>) host.current();
    assertNotSame(north, south);
    assertTrue(north.isDestroyed());
    assertEquals("1003", south.getChurch().getId());

    // Kept: the next start opens South without asking.
    host.launch();
    assertFalse(shown(), shown().contains("Choose your campus"));
    assertEquals("1003", ((ChurchActivity<?>) host.current()).getChurch().getId());
  }

  @Test
  public void areasDrawerListsTheAreasOpensThemAndOffersSettingsAndInbox() {
    ChurchActivity<?> activity = host.openChurch("North");
    openDrawer();
    // First-level areas in data order, campuses first and services (from <services>) next; no More, Inbox, Settings.
    assertTrue(shown(), shown().contains(
        "Campuses\nService Times\nHome\nEvents\nSermons\nPrayer\nMenu\nLinks\nBible\nGive\nAbout\n"));
    Menu menu = activity.toolBar.getMenu();
    assertTrue(menu.findItem(R.id.menu_church_drawer_inbox).isVisible());
    assertTrue(menu.findItem(R.id.menu_church_drawer_settings).isVisible());

    tap("Events");
    assertEquals("events", activity.getArea().getId());
    assertTrue(shown(), shown().contains("Carols by Candlelight"));
    assertFalse(menu.findItem(R.id.menu_church_drawer_settings).isVisible());

    openDrawer();
    tap("menu_church_drawer_settings");
    assertEquals("settings", activity.getArea().getId());
  }

  @Test
  public void tutorialDrawerShowsTheMenuThenTheCardsWhoseButtonsOpenTheirAreas() {
    ChurchActivity<?> activity = host.openChurch("South");
    openDrawer();
    ViewPager pager = activity.findViewById(R.id.left_drawer_pager);
    assertEquals(4, pager.getAdapter().getCount());
    // The bar's areas and More's, in the order fixChurchAreasIndex gives them (multicampus after More).
    assertTrue(shown(), shown().contains("Service Times\nHome\nEvents\nSermons\nCampuses\nNotes\nMenu\nPrayer\n"));
    // Cards from churches/1003/slideout.json.
    String[] titles = {"Welcome to Cedar Hollow South", "Christmas Eve", "Serve with us"};
    for (int i = 0; i < titles.length; i++) {
      pager.setCurrentItem(i + 1);
      host.idle();
      assertTrue(shown(), shown().contains(titles[i]));
    }
    pager.setCurrentItem(1);
    host.idle();
    tap("About us");
    assertEquals("about", activity.getArea().getId());
    assertTrue(shown(), shown().contains("old fire station on Mill Street"));
  }

  /** Taps a button of the offline screen: the address it sends, to the app's browser or to another app. */
  private String sent(String button) {
    host.find(button).performClick();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Uri uri = intent.getData();
    return uri != null ? uri.getScheme() + ":" + uri.getSchemeSpecificPart()
        : intent.getStringExtra("com.vallenor.library.WebBrowserActivity.XTRA_URL");
  }

  @Test
  public void offlineScreenOffersTheChurchContactsThatExist() {
    ChurchActivity<?> church = host.openChurch("North");
    LibApplication app = (LibApplication) RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    // ChurchActivity.onStart calls this for a church that is not online; Church.isOnline() is always
    // true (the parser skips <isOnline>), so the test makes the call.
    app.showOfflineDialog(church);
    host.idle();
    assertTrue(host.current() instanceof OfflineActivity);
    assertTrue(church.isDestroyed());
    // North has no Twitter name.
    assertEquals(View.GONE, host.current().findViewById(R.id.twitter_button).getVisibility());

    assertEquals("tel:+1-555-0102", sent("phone_button"));
    assertEquals("mailto:north@cedarhollow.example", sent("email_button"));
    assertEquals("https://localhost:8443/web/index.html", sent("web_button"));
    assertEquals("https://www.facebook.com/cedarhollowchurch", sent("facebook_button"));
  }
}
