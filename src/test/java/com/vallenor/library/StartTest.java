package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: from the launcher, the home church opens in ChurchActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherOpensTheHomeChurchWithItsBottomMenuAndHomeFeed() {
    AppHost host = new AppHost();
    host.launch();
    // First run: the home church is a multicampus one, so the campus is chosen first.
    assertTrue(host.texts().contains("Choose your campus"));
    host.tap("Main");

    ChurchActivity<?> activity = (ChurchActivity<?>) host.current();
    assertEquals("1001", activity.getChurch().getId());
    Menu menu = ((BottomNavigationView) activity.findViewById(R.id.menu)).getMenu();
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < menu.size(); i++) {
      titles.append(menu.getItem(i).getTitle()).append(' ');
    }
    // The services area comes first (its element precedes the areas); Prayer and the rest overflow into More.
    assertEquals("Services Home Events Sermons More ", titles.toString());
    String shown = host.texts();
    assertTrue(shown, shown.contains("Snow schedule this Sunday"));
    assertTrue(shown, shown.contains("Carols by Candlelight"));
  }
}
