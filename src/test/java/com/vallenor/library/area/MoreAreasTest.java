package com.vallenor.library.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.AppHost;
import com.vallenor.library.PrayerWallPostEditActivity;
import com.vallenor.library.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Areas of church 1001 reached from its More list, checked against stubs/contentserver/data. */
@RunWith(RobolectricTestRunner.class)
public class MoreAreasTest {
  private static final String API = "https://localhost:8443/api/";
  private final AppHost host = new AppHost();

  @Before
  public void openMore() {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    host.openChurch("Main");
    host.tap("More");
  }

  private static String get(String url) throws IOException {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The pray count the server holds for a post of church 1001's wall. */
  private static int serverPrayCount(String postId) throws IOException {
    String feed = get(API + "prayerwall/1001/posts.xml");
    String post = feed.substring(feed.indexOf("c:id=\"" + postId + "\""));
    return Integer.parseInt(post.substring(post.indexOf("<praycount>") + 11, post.indexOf("</praycount>")));
  }

  @Test
  public void prayerWallShowsPostsCommitsToPrayAndPostsARequest() throws IOException {
    host.tap("Prayer");
    String shown = host.texts();
    assertTrue(shown, shown.contains("For my mother's surgery\nLena\n"));
    assertTrue(shown, shown.contains("New job search\nAnonymous\n"));
    assertTrue(shown, shown.contains("12 praying"));

    int count = serverPrayCount("101");
    View row = (View) host.find("Thanks for a safe trip").getParent();
    row.findViewById(R.id.prayButton).performClick();
    host.idle();
    assertEquals(count + 1, serverPrayCount("101"));
    assertEquals((count + 1) + " praying", ((TextView) row.findViewById(R.id.prayCount)).getText().toString());
    assertEquals("Prayed", ((TextView) row.findViewById(R.id.prayButton)).getText().toString());

    host.tap("New prayer request");
    PrayerWallPostEditActivity edit = (PrayerWallPostEditActivity) host.current();
    ((EditText) edit.findViewById(R.id.prayerwallTitle)).setText("Snowed-in neighbours");
    ((EditText) edit.findViewById(R.id.prayerwallAuthor)).setText("Ruth");
    ((EditText) edit.findViewById(R.id.prayerwallDetails)).setText("Pray for those without power.");
    host.idle();
    host.tap("Post");
    assertTrue(edit.isFinishing());
    assertTrue(get(API + "prayerwall/1001/posts.xml").contains("<title>Snowed-in neighbours</title>"));
    SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.find("swipe_refresh");
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    host.idle();
    assertTrue(host.texts(), host.texts().contains("Snowed-in neighbours\nRuth\n"));
  }
}
