/*
 * Robolectric tests that drive the app through an AppHost by area name, tap target or view id,
 * then read the views of the fragment now on screen. The fragment helpers find that fragment by
 * searching the current activity's fragments and their child fragments depth first. The alert
 * tests check the read state twice: on the Alert object, and again through readInDatabase, which
 * asks the app's alerts notification utils inside AppHost.off. Each test starts from a new AppHost
 * and opens its own area first, so no test depends on another having run.
 */
package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.fragment.alerts.AlertDetailFragment;
import com.vallenor.library.fragment.alerts.AlertsFragment;
import com.vallenor.library.fragment.alerts.AlertsNotificationUtils;
import com.vallenor.library.fragment.photos.PhotosAlbumFragment;
import com.vallenor.library.fragment.videos.OtherVideosHorizontalHolder;
import com.vallenor.library.fragment.videos.VideoDetailFragment;
import com.vallenor.library.media.Media;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Video;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feed areas of the Cedar Hollow data (churches/1001): videos, blog, photo albums, alerts. */
@RunWith(RobolectricTestRunner.class)
public class FeedAreasTest {
  /**
   * JUnit creates a new test instance for each test method, so every test gets a host of its own
   * and nothing carries over through this field.
   */
  private final AppHost host = new AppHost();

  @Test
  public void videoDetailShowsTheVideoAndOtherVideosAndPlaysIt() {
    host.openFromMore("Videos");
    assertShows("Welcome to Cedar Hollow", "Advent Reading Night", "Choir Rehearsal Highlights");
    host.tap("Welcome to Cedar Hollow");
    View detail = fragment(VideoDetailFragment.class).getView();
    assertEquals("Welcome to Cedar Hollow", text(detail, R.id.title));
    assertEquals("Dec 11, 2026", text(detail, R.id.date));
    assertEquals("Two minutes (well, two seconds here) about who we are.", text(detail, R.id.summary));
    // The strip must hold three cards, the same count as the three titles asserted on the list
    // above.
    assertEquals(3, ((RecyclerView) detail.findViewById(R.id.horizontal_view_pager)).getAdapter().getItemCount());

    // This first video goes to the in-app player, because the package below is not installed yet.
    host.tap("mediaContainer>0");
    assertTrue(host.current() instanceof VideoPlayerActivity);
    assertEquals("https://localhost:8443/media/welcome.mp4",
        host.current().getIntent().getStringExtra(Media.XTRA_MEDIA_URL));

    // With the YouTube app installed, a YouTube video goes to its standalone player.
    PackageInfo youtube = new PackageInfo();
    youtube.packageName = "com.google.android.youtube";
    // Installing the package in Robolectric's package manager shadow lets the app find it as
    // installed, so the next video leaves the app through an external intent.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    host.tap("back");
    host.tap("Advent Reading Night");
    host.tap("mediaContainer>0");
    // The video id arrives as an extra on the intent the app sent out, which lastExternalIntent
    // returns.
    assertEquals("cH0llowDem1", host.lastExternalIntent().getStringExtra("video_id"));
  }

  @Test
  public void otherVideoCardReusedForAVideoWithoutImageDropsTheOldImage() {
    host.openFromMore("Videos");
    host.tap("Welcome to Cedar Hollow");
    RecyclerView strip = fragment(VideoDetailFragment.class).getView().findViewById(R.id.horizontal_view_pager);
    // findViewHolderForAdapterPosition returns only holders that are laid out, so card 1 has to be
    // on screen here.
    OtherVideosHorizontalHolder card = (OtherVideosHorizontalHolder) strip.findViewHolderForAdapterPosition(1);
    ImageView banner = card.itemView.findViewById(R.id.banner);
    // The banner must have an image before the rebind, or the null check at the end would pass
    // without proving anything.
    assertTrue(banner.getDrawable() != null);
    // The new Video has only a title and no image, so binding it must clear the banner.
    Video plain = new Video(((ChurchActivity<?>) host.current()).getChurch());
    plain.setTitle("Without an image");
    // Calling bindView on the already bound holder does what RecyclerView does when it reuses a
    // card for another item.
    card.bindView(plain, 1);
    assertEquals(null, banner.getDrawable());
  }

  @Test
  public void blogPostOpensInTheBrowserWithShare() {
    host.openFromMore("Blog");
    assertShows("Four Candles, Four Weeks", "The Pantry Shelves Are Full", "Grace Moyo", "Join the Christmas Choir");
    host.tap("The Pantry Shelves Are Full");
    assertTrue(host.current() instanceof WebBrowserActivity);
    WebView web = AppHost.shown(host.current().getWindow().getDecorView(), WebView.class);
    // The shadow reports the last URL the WebView was told to load; no page is actually fetched.
    assertEquals("https://localhost:8443/web/blog/pantry.html", shadowOf(web).getLastLoadedUrl());
    assertTrue(shadowOf(host.current()).getOptionsMenu().findItem(R.id.menu_share_blog).isVisible());
  }

  @Test
  public void albumGridOpensTheViewerAtTheTappedPhoto() {
    host.openFromMore("Photos");
    assertShows("Advent Wreath Making", "Harvest Picnic");
    // A swipe to the detail page before an album is chosen goes back to the list.
    ViewPager panels = (ViewPager) host.find("two_panel_pager");
    // Idling after the page change lets the app's page-change handling run; with no album chosen,
    // it must return the pager to page 0.
    panels.setCurrentItem(1);
    host.idle();
    assertEquals(0, panels.getCurrentItem());

    host.tap("Advent Wreath Making");
    RecyclerView grid = AppHost.shown(fragment(PhotosAlbumFragment.class).getView(), RecyclerView.class);
    assertEquals(3, grid.getAdapter().getItemCount());
    // The viewer should open on the cell that was tapped, which is why it must start at index 0
    // below.
    host.tap("content>0");
    assertTrue(host.current() instanceof PhotosViewerActivity);
    ViewPager pager = host.current().findViewById(R.id.panelpager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void openingAnAlertMarksItReadAndTheMenuTogglesIt() throws Exception {
    // The inbox is no area of the bottom bar or More list: the areas drawer offers it (North).
    host.openChurch("North");
    host.tap("Open menu");
    host.tap("menu_church_drawer_inbox");
    assertShows("Snow schedule this Sunday", "New sermon series in January", "Thank you, volunteers");
    RecyclerView list = AppHost.shown(fragment(AlertsFragment.class).getView(), RecyclerView.class);
    // Row 2's dot is checked before opening, after opening and after going back, so a change in
    // that dot can only come from the tapped alert.
    assertEquals(View.VISIBLE, unreadDot(list, 2));

    host.tap("Thank you, volunteers");
    AlertDetailFragment detail = fragment(AlertDetailFragment.class);
    assertEquals("Thank you, volunteers", text(detail.getView(), R.id.title));
    assertEquals("The harvest picnic fed 240 neighbours. Thank you to everyone who helped.",
        text(detail.getView(), R.id.description).trim());
    Alert alert = detail.getSelectedItem();
    // Both the model flag and the stored state must agree, so a change that reaches only one of
    // them fails.
    assertTrue(alert.isRead() && readInDatabase(alert));
    // The list under the detail keeps its holder, so the dot has to update in place without a
    // rebuild.
    assertEquals(View.INVISIBLE, unreadDot(list, 2));

    // The menu item toggles. After marking unread, its title changes to offer marking read again.
    host.tap("menu_alert_mark_unread");
    assertFalse(alert.isRead() || readInDatabase(alert));
    assertEquals("Mark as read",
        ((Toolbar) host.current().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_alert_mark_unread).getTitle().toString());
    host.tap("back");
    // The unread state set from the menu must show in the list once the detail is closed.
    assertEquals(View.VISIBLE, unreadDot(list, 2));
  }

  @Test
  public void anAlertNotificationOpensThatAlertAndMarksItRead() throws Exception {
    host.openChurch("North");
    // The notification's tap starts the church with the alert's id.
    Context app = RuntimeEnvironment.getApplication();
    // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context;
    // without it Android refuses to start the activity.
    app.startActivity(new Intent(app, ChurchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(LibApplication.XTRA_CHURCH_ID, "1002").putExtra(AlertsNotificationUtils.XTRA_ALERT_ID, "al-series"));
    // Idling the main looper creates the activity and lets it open the alert named by the extra.
    host.idle();
    AlertDetailFragment detail = fragment(AlertDetailFragment.class);
    assertEquals("New sermon series in January", text(detail.getView(), R.id.title));
    assertTrue(readInDatabase(detail.getSelectedItem()));
  }

  @Test
  public void aNewBadgeCountShowsOnTheDrawersInbox() {
    host.openChurch("North");
    host.tap("Open menu");
    // As the push code does when a message brings a count.
    LibApplication.getInstance().newBadgeCountBroadcastMessage("1002", 3);
    host.idle();
    assertEquals("3", host.text("menu_badge"));
  }

  private void assertShows(String... texts) {
    // Every text on screen, gathered into one string that is also used as the failure message.
    String shown = host.texts();
    for (String text : texts) {
      // Checks only that each text is present; order is not checked.
      assertTrue(text + " in:\n" + shown, shown.contains(text));
    }
  }

  private static int unreadDot(RecyclerView list, int row) {
    // Throws a NullPointerException if the row is not laid out, because no holder then exists for
    // it.
    return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.readStatus).getVisibility();
  }

  private static boolean readInDatabase(Alert alert) throws Exception {
    // The read flag is read back from the app's alerts store, so the test sees what was stored and
    // not only the object's field.
    return AppHost.off(() -> LibApplication.getInstance()
        .getAlertsNotificationUtils().isAlertRead(alert.getId(), alert.getChurch()));
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The shown fragment of that class, at any depth. */
  private <T extends Fragment> T fragment(Class<T> type) {
    // Starts from the top-level fragments of the current activity; the cast fails if that activity
    // is not a FragmentActivity.
    T found = fragment(((FragmentActivity) host.current()).getSupportFragmentManager().getFragments(), type);
    if (found == null) {
      // The message includes the view tree so a failure shows what was on screen instead.
      throw new AssertionError("No " + type.getSimpleName() + " in:\n" + host.tree());
    }
    return found;
  }

  private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
    for (Fragment f : fragments) {
      // The first visible match in list order wins. A hidden instance is skipped, but its children
      // are still searched.
      if (type.isInstance(f) && f.isVisible()) {
        return type.cast(f);
      }
      // Only added fragments are searched for children, because getChildFragmentManager throws on
      // a fragment that is not attached.
      T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
      if (child != null) {
        return child;
      }
    }
    // Null here becomes an AssertionError in the public overload.
    return null;
  }
}
