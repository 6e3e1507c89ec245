package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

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
    host.idle();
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
    host.tap("Campuses");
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

    host.tap("Events");
    assertEquals("events", activity.getArea().getId());
    assertTrue(shown(), shown().contains("Carols by Candlelight"));
    assertFalse(menu.findItem(R.id.menu_church_drawer_settings).isVisible());

    openDrawer();
    host.tap("menu_church_drawer_settings");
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
    host.tap("About us");
    assertEquals("about", activity.getArea().getId());
    // Closed, the drawer opens again with an edge swipe.
    assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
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
  public void aCampusNotOnlineShowsTheOfflineScreenWithItsContacts() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    host.launch();
    // West's info says <isOnline>false</isOnline>.
    host.tap("West");
    assertTrue(host.current() instanceof OfflineActivity);
    assertEquals("Cedar Hollow West", host.current().getTitle().toString());
    // West has no Twitter name.
    assertEquals(View.GONE, host.current().findViewById(R.id.twitter_button).getVisibility());

    assertEquals("tel:+1-555-0104", sent("phone_button"));
    assertEquals("mailto:west@cedarhollow.example", sent("email_button"));
    assertEquals("https://localhost:8443/web/index.html", sent("web_button"));
    assertEquals("https://www.facebook.com/cedarhollowwest", sent("facebook_button"));
  }
}
