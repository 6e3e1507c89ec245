/*
 * Drives church 1001's More areas through AppHost as a user would. Each test starts from openMore,
 * taps entries by their visible text, and then checks the texts shown, the server's data through
 * AppHost.serverPrayCount and AppHost.api, and the intents sent out of the app. Web areas are
 * checked on Robolectric's ShadowWebView: the tests call its page callbacks by hand, and the call
 * helper reaches its JavaScript interface by reflection.
 */
package com.vallenor.library.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.AppHost;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.PrayerWallPostEditActivity;
import com.vallenor.library.R;
import com.vallenor.library.WebBrowserActivity;
import com.vallenor.library.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Areas of church 1001 reached from its More list, checked against stubs/contentserver/data. */
@RunWith(RobolectricTestRunner.class)
public class MoreAreasTest {
  private final AppHost host = new AppHost();

  /**
   * Runs before every test, so each one begins on the More list of the church opened with the Main
   * campus.
   */
  @Before
  public void openMore() {
    host.openChurch("Main");
    host.tap("More");
  }

  @Test
  public void prayerWallShowsPostsCommitsToPrayAndPostsARequest() throws IOException {
    host.tap("Prayer");
    String shown = host.texts();
    assertTrue(shown, shown.contains("For my mother's surgery\nLena\n"));
    assertTrue(shown, shown.contains("New job search\nAnonymous\n"));
    assertTrue(shown, shown.contains("12 praying"));

    // The count is read before the tap so the check is relative and does not depend on the count
    // the server starts with.
    int count = AppHost.serverPrayCount("101");
    // The title's parent is the post's row, and the button and count are looked up inside it, so
    // the checks hit this post and not another row.
    View row = (View) host.reveal("Thanks for a safe trip").getParent();
    row.findViewById(R.id.prayButton).performClick();
    host.idle();
    // One tap adds exactly one on the server, and the row's count and button label change without
    // a reload.
    assertEquals(count + 1, AppHost.serverPrayCount("101"));
    assertEquals((count + 1) + " praying", ((TextView) row.findViewById(R.id.prayCount)).getText().toString());
    assertEquals("Prayed", ((TextView) row.findViewById(R.id.prayButton)).getText().toString());

    host.tap("New prayer request");
    PrayerWallPostEditActivity edit = (PrayerWallPostEditActivity) host.current();
    host.tap("prayerwallTitle=Snowed-in neighbours");
    host.tap("prayerwallAuthor=Ruth");
    host.tap("prayerwallDetails=Pray for those without power.");
    host.tap("Post");
    // Posting finishes the edit screen, and the new post is looked for in the church's posts.xml
    // on the server before the list is refreshed.
    assertTrue(edit.isFinishing());
    assertTrue(AppHost.api("prayerwall/1001/posts.xml").contains("<title>Snowed-in neighbours</title>"));
    host.tap("refresh");
    // The new post comes in above the rows shown; the user scrolls up to it.
    ((RecyclerView) host.find("itemsRecyclerView")).scrollToPosition(0);
    host.idle();
    assertTrue(host.texts(), host.texts().contains("Snowed-in neighbours\nRuth\n"));
  }

  @Test
  public void sermonNotesOpenTheNotePageStoreAndSaveTheFillIns() throws IOException {
    host.tap("Notes");
    String shown = host.texts();
    assertTrue(shown, shown.contains("Waiting in Hope") && shown.contains("Light for the Road") && shown.contains("Thankful Hearts"));
    // No note (a sermon's notes not found) opens nothing.
    ChurchActivity<?> church = (ChurchActivity<?>) host.current();
    ((NotesArea) church.getChurch().getAreaById("notes")).showEntry(church, null, false);
    host.tap("Waiting in Hope");
    assertTrue(host.current() instanceof WebBrowserActivity);
    WebView web = (WebView) ((ViewGroup) host.find("webViewPlaceholder")).getChildAt(0);
    ShadowWebView page = shadowOf(web);
    // The note page is loaded from the church's notes path, and its note id is the one the
    // injected script passes on below.
    assertEquals("https://localhost:8443/churches/1001/notes/n-2026-12-13.html", page.getLastLoadedUrl());
    // The test calls onPageFinished itself to stand for the page finishing its load, which is what
    // makes the app run the script checked next.
    page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
    assertEquals("hideButton();populateFillinNotes(notesInterface.getStoredNotes('n-2026-12-13'));",
        page.getLastEvaluatedJavascript());

    // The page's script stores the fill-ins through the app's bridge and reads them back.
    Object notes = page.getJavascriptInterface("notesInterface");
    String filled = "{\"title\":\"Waiting in Hope\",\"Blank 1\":\"active\"}";
    call(notes, "storeNotes", "n-2026-12-13", filled);
    assertEquals(filled, call(notes, "getStoredNotes", "n-2026-12-13"));

    // Save: the app asks the page for the save URL and the notes, then posts them there.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    host.tap("Save");
    // Answers the app's evaluateJavascript call as the page would: an object whose url says where
    // to post and whose json field carries the notes as one quoted string, hence JSONObject.quote.
    page.getLastEvaluatedJavascriptCallback().onReceiveValue(
        "{\"url\":\"https://localhost:8443/api/notes/save\",\"json\":" + JSONObject.quote(filled) + "}");
    host.idle();
    assertEquals("Notes saved", toast());
    // The server's saved notes hold the fill-in as the text Blank 1: active rather than in JSON
    // form.
    assertTrue(AppHost.api("notes/saved").contains("Blank 1: active"));
  }

  @Test
  public void albumThumbnailsComeFromTheImagePathsIndentedInTheList() throws Exception {
    PhotosArea photos = (PhotosArea) ((ChurchActivity<?>) host.current()).getChurch().getAreaById("photos");
    PhotoAlbumArea album = new PhotoAlbumArea(photos, "a1", "Advent");
    // A one-entry list whose file name is wrapped in spaces and newlines, under an xml:base for
    // the album.
    album.processFeedXML(IOUtils.getXMLFromStream(new ByteArrayInputStream(
        "<album xml:base=\"https://localhost:8443/churches/1001/albums/a1/\"><list>\n  wreath-1.png \n</list></album>"
            .getBytes(StandardCharsets.UTF_8))), 0);
    // wreath-1.png is trimmed and resolved against the xml:base, becoming thumbs/wreath-1.jpg: the
    // thumbnail sits in a thumbs folder and ends in .jpg.
    assertEquals("https://localhost:8443/churches/1001/albums/a1/thumbs/wreath-1.jpg", album.getEntry(0).getThumbnailURL());
  }

  @Test
  public void pageLayoutsShowTheirBannerMenuAndFeaturedContent() {
    host.tap("This Week");
    assertTrue(((ImageView) host.find("banner")).getDrawable() != null);
    // Featured rows show the latest entries of the events and sermons areas, and the cards.
    String shown = host.texts();
    assertTrue(shown, shown.contains("Upcoming events\nView all\nCarols by Candlelight\n"));
    assertTrue(shown, shown.contains("Christmas Eve Services") && shown.contains("New Year Prayer Retreat"));
    ((RecyclerView) host.find("itemsRecyclerView")).scrollToPosition(2);
    host.idle();
    shown = host.texts();
    assertTrue(shown, shown.contains("Recent sermons\nView all\nWaiting in Hope\n"));
    assertTrue(shown, shown.contains("Get connected\nSmall groups\nFind a group that meets near you.\n"));
    host.tap("Prayer");
    assertTrue(host.texts(), host.texts().contains("For my mother's surgery"));

    host.tap("More");
    host.tap("Connect");
    // A stacked menu: tiles in the layout's order, no banner.
    assertTrue(host.texts(), host.texts().contains("Latest sermon\nPlan a visit\nSmall groups\n"));
    // find gives null when no view has that id, so this shows the stacked layout has no banner
    // view.
    assertEquals(null, host.find("banner"));
  }

  @Test
  public void linkAndPageViewAreasOpenInAppOrInTheBrowser() {
    host.tap("Connect");
    host.tap("Plan a visit");
    WebView web = (WebView) ((ViewGroup) host.find("webViewPlaceholder")).getChildAt(0);
    assertEquals("https://localhost:8443/web/visit.html", shadowOf(web).getLastLoadedUrl());
    // The page asks for the location: only the user's answer grants it.
    List<Boolean> granted = new ArrayList<>();
    // The prompt is raised by calling the chrome client directly, as the page would, and the
    // callback records each allow flag it gets.
    shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://localhost:8443/",
        (origin, allow, retain) -> granted.add(allow));
    assertTrue(host.texts(), granted.isEmpty() && host.texts().contains("https://localhost:8443/ wants to use your location."));
    host.tap("Grant");
    assertEquals(List.of(true), granted);

    host.tap("More");
    host.tap("Staff");
    // Staff leaves the app: the first outside intent is a view of the staff page's URL.
    Intent browser = host.getExternalIntents().get(0);
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://localhost:8443/web/staff.html", browser.getDataString());

    // Social areas open in the app unless the area or church says otherwise.
    host.tap("Instagram");
    web = (WebView) ((ViewGroup) host.find("webViewPlaceholder")).getChildAt(0);
    assertEquals("https://www.instagram.com/cedarhollowchurch/", shadowOf(web).getLastLoadedUrl());
    // There is still one outside intent, because the social area opened inside the app and sent
    // nothing out.
    assertEquals(1, host.getExternalIntents().size());
  }

  @Test
  public void appSchemeLinkOpensItsAppOrOffersItsDownload() {
    host.tap("Connect");
    // As on a device, a link no installed app takes fails.
    ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
    device.checkActivities(true);
    // No app takes the link's scheme, so the app shows a dialog naming the target app and offering
    // its download instead of failing.
    host.tap("Read today's passage");
    assertTrue(host.texts(), host.texts().contains("Bible App\nThis link opens in another app, "
        + "which is not installed on this device. Download it, then try again.\nClose\nDownload\n"));
    host.tap("Close");

    // With the app of the scheme installed (appschemes.json), the link goes to it.
    ComponentName bible = new ComponentName("com.sirma.mobile.bible.android", "com.sirma.mobile.bible.android.Open");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(bible);
    IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
    view.addCategory(Intent.CATEGORY_DEFAULT);
    view.addDataScheme("youversion");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(bible, view);
    host.tap("Read today's passage");
    assertEquals("youversion://bible?reference=JHN.1", host.lastExternalIntent().getDataString());
  }

  /** The text of the app's latest toast (its own toast layout). */
  private static String toast() {
    // The toast uses the app's own layout, so its text is read from the toastTitle view.
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTitle)).getText().toString();
  }

  /** Calls a method of a JavaScript interface as the page's script does. */
  private static Object call(Object target, String name, Object... args) {
    // getMethods lists only public methods, inherited ones too. The first one with the name is
    // called without checking parameter types, so overloads are not told apart.
    for (Method m : target.getClass().getMethods()) {
      if (m.getName().equals(name)) {
        m.setAccessible(true);
        try {
          return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
          // Any failure, including one thrown inside the method, fails the test with the cause
          // attached.
          throw new AssertionError(e);
        }
      }
    }
    throw new AssertionError("no " + name);
  }
}
