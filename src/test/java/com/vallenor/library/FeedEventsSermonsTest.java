/*
 * Robolectric tests of campus Main's home feed, events, sermons, sermon player and sermon
 * download; @Before opens Main's home before each test. row scrolls the feed list until a titled
 * row exists, and action taps that row's action button. assertOrder compares where titles first
 * appear in the shown text. assertCalendarInsert checks the last intent sent to another app
 * against a title and a start time, which instant turns into epoch milliseconds. Downloads are
 * checked against Robolectric's DownloadManager shadow, where the test itself writes the file and
 * sets the request status.
 */
package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.fragment.newsfeed.NewsFeedAdapter;
import com.vallenor.library.fragment.newsfeed.NewsFeedItemHolder;
import com.vallenor.library.model.PodCast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home feed, events, sermons and the sermon player of campus Main (stubs/contentserver/data/churches/1001). */
@RunWith(RobolectricTestRunner.class)
public class FeedEventsSermonsTest {
  /**
   * The sermon clip's URL, which both the player's media URI and the download request must use.
   */
  private static final String AUDIO = "https://localhost:8443/media/sermon-clip.wav";
  private final AppHost host = new AppHost();

  @Before
  public void openMain() {
    // Runs before every test, so each one starts on Main's home screen.
    host.openChurch("Main");
  }

  @Test
  public void homeFeedRowsAddEventsPrayAndShareAndOpenTheirItems() throws Exception {
    String shown = host.texts();
    // The trailing newline makes "Inbox" match a whole line and not a prefix of a longer text.
    assertTrue(shown, shown.contains("Inbox\n") && shown.contains("Snow schedule this Sunday"));
    assertTrue(shown, shown.contains("Events\nDec 20, 6 pm\nCarols by Candlelight\n"));

    action("Carols by Candlelight");
    assertCalendarInsert("Carols by Candlelight", "2026-12-20T18:00:00-08:00");

    // Reading the server's count before and after requires exactly one pray request, not just any
    // increase.
    int before = AppHost.serverPrayCount("103");
    action("For my mother's surgery");
    assertEquals(before + 1, AppHost.serverPrayCount("103"));

    // The app's own chooser lists the app the phone has to share with.
    action("Four Candles, Four Weeks");
    // Picks the entry in the app's own chooser; the intent sent must target the package AppHost
    // offers for sharing.
    host.tap("Messages");
    Intent shared = host.lastExternalIntent();
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertEquals(AppHost.SHARE_APP, shared.getComponent().getPackageName());
    assertTrue(shared.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Four Candles, Four Weeks"));

    // The row has to be scrolled into view first, because RecyclerView only creates views for rows
    // on screen.
    row("Waiting in Hope");
    host.tap("Waiting in Hope");
    assertEquals("Sermon Podcast", host.text("toolbarTitle"));
    assertEquals("Dana Reyes", host.text("authorName"));
  }

  @Test
  public void homeFeedRowsRedrawnOrReusedShowTheirOwnEntry() {
    RecyclerView list = (RecyclerView) host.find("itemsRecyclerView");
    NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
    // A first page loaded again is told to the list as changed rows, not as rows removed.
    StringBuilder told = new StringBuilder();
    // The observer records only full changes and range removals; other notifications leave no
    // trace.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        told.append("changed ");
      }

      @Override
      public void onItemRangeRemoved(int start, int count) {
        told.append("removed ");
      }
    });
    // Reloading the whole first page must give one onChanged and no removal, so the string is
    // exactly one "changed ".
    adapter.refreshAdapter(0, adapter.getItemCount());
    assertEquals("changed ", told.toString());

    // A row that showed an event, reused for a video, shows no action.
    NewsFeedItemHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
    adapter.bindViewHolder(row, position(adapter, "Carols by Candlelight"));
    // The event binding shows the action; the video binding after it must hide it again.
    adapter.bindViewHolder(row, position(adapter, "Welcome to Cedar Hollow"));
    assertEquals(View.GONE, row.itemView.findViewById(R.id.action).getVisibility());
  }

  @Test
  public void eventDetailAddsTheEventToTheCalendar() throws Exception {
    host.tap("Events");
    assertOrder("Carols by Candlelight", "Christmas Eve Services");

    host.tap("Christmas Eve Services");
    // %<td reuses the previous argument, so the month abbreviation and the zero-padded day come
    // from the same Date; Locale.US fixes the month names.
    assertTrue(host.text("date").contains(String.format(Locale.US, "%tb %<td", instant("2026-12-24T16:00:00-08:00"))));
    assertEquals("Two services this year. Childcare at the 4 pm service.", host.text("summary").trim());
    host.tap("calendarButton");
    assertCalendarInsert("Christmas Eve Services", "2026-12-24T16:00:00-08:00");
    // Before the map is ready there is nothing to centre.
    host.tap("Show event");
    assertEquals("Christmas Eve Services", host.text("title"));
  }

  @Test
  public void sermonsSortByTitleOrDateAndShowTheirDetail() {
    host.tap("Sermons");
    // The default order is the date order: tapping "Sort by date" below gives the same sequence.
    assertOrder("Waiting in Hope", "Light for the Road", "Gathered Around the Table");
    host.tap("Sort by title");
    assertOrder("Gathered Around the Table", "Light for the Road", "Waiting in Hope");
    host.tap("Sort by date");
    assertOrder("Waiting in Hope", "Light for the Road", "Gathered Around the Table");

    host.tap("Light for the Road");
    assertEquals("Light for the Road", host.text("title"));
    assertEquals("Sam Okafor", host.text("authorName"));
    // The expected text is the medium-style US date of that instant, so it does not depend on the
    // JVM's default locale.
    assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
        .format(instant("2026-12-06T10:00:00-08:00")), host.text("date"));
    assertEquals("Advent, week two: small lights and long journeys.", host.text("summary"));
  }

  @Test
  public void playingASermonStreamsItsAudioInTheBackgroundService() {
    host.tap("Sermons");
    host.tap("Waiting in Hope");
    // A player left before its sermon has loaded is gone quietly.
    List<Runnable> loads = new ArrayList<>();
    // Holding the async loads in a list keeps them from running until the player below has been
    // destroyed.
    ShadowPausedAsyncTask.overrideExecutor(loads::add);
    host.find("playButton").performClick();
    // Builds the started player activity from its intent and takes it through its whole life
    // before its sermon load runs.
    Robolectric.buildActivity(PodCastAudioPlayerActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause().stop().destroy();
    // The default executor is restored before the held loads run, so later tasks execute normally.
    ShadowPausedAsyncTask.overrideExecutor(null);
    loads.forEach(Runnable::run);
    // Idling delivers the loads' results to the destroyed player; the test only needs this to pass
    // without an exception.
    shadowOf(Looper.getMainLooper()).idle();

    // The second play goes the normal way, with loads running at once.
    host.tap("playButton");

    PodCastAudioPlayerActivity player = (PodCastAudioPlayerActivity) host.current();
    assertEquals("Waiting in Hope", host.text("title"));
    // The length of the server's clip.
    assertEquals("00:30", host.text("songTotalDurationLabel"));
    assertEquals("Pause", host.find("btnPlay").getContentDescription());
    // The controller sees the session's state only through LinkedMediaSessions, which links
    // sessions to controllers in-process.
    PlaybackStateCompat state = MediaControllerCompat.getMediaController(player).getPlaybackState();
    assertEquals(PlaybackStateCompat.STATE_PLAYING, state.getState());
    assertEquals(AUDIO, state.getExtras().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
    // Paused, the player stops its progress ticks too.
    host.tap("Pause");
    assertEquals(PlaybackStateCompat.STATE_PAUSED, MediaControllerCompat.getMediaController(player).getPlaybackState().getState());
    assertEquals("Play", host.find("btnPlay").getContentDescription());

    // Back on the sermon, the bar's stop ends playback; played again (a headset's play) while the
    // bar still hides (frames held), the bar stays.
    host.tap("back");
    // Pausing the choreographer holds frame callbacks, so the bar's hide stays pending while stop
    // and play are both handled.
    ShadowChoreographer.setPaused(true);
    host.find("stop_button").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // A transport-control play from outside the screen, such as a headset's, reaches the session's
    // onPlayFromUri.
    MediaControllerCompat.getMediaController(player).getTransportControls().playFromUri(Uri.parse(AUDIO), null);
    shadowOf(Looper.getMainLooper()).idle();
    // Once frames run again, any pending hide gets its chance; the bar must still be visible.
    ShadowChoreographer.setPaused(false);
    host.idle();
    assertEquals(View.VISIBLE, host.current().findViewById(R.id.mediaplayer_bar).getVisibility());
  }

  @Test
  public void downloadingASermonEnqueuesItsAudioThenOffersDelete() throws Exception {
    host.tap("Sermons");
    host.tap("Waiting in Hope");
    host.tap("Download");
    DownloadManager manager = (DownloadManager) host.current().getSystemService(Context.DOWNLOAD_SERVICE);
    // Request 0 is the first one enqueued; this test enqueues nothing before it.
    ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
    assertEquals(AUDIO, request.getUri().toString());
    File file = new File(request.getDestination().getPath());
    // The file name is the title with underscores for spaces, then the sermon id, then the audio
    // file's extension.
    assertTrue(file.getPath(), file.getPath().endsWith("/Download/podcasts/Waiting_in_Hope_s-2026-12-13.wav"));
    assertEquals("Downloading…", host.text("downloadButton"));
    // Another download of the device completes meanwhile; this one goes on.
    host.current().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    host.idle();
    // The count stays at one, so the app did not enqueue the sermon again.
    assertEquals(1, shadowOf(manager).getRequestCount());
    assertEquals("Downloading…", host.text("downloadButton"));
    // The extension comes from the audio file's name, not from the host or the query.
    PodCast talk = new PodCast(((ChurchActivity<?>) host.current()).getChurch());
    talk.setTitle("Talk");
    talk.setId("t1");
    talk.setOnceAudioURL("https://media.example.org/talk.mp3?dl=1");
    // Example: title "Talk", id "t1" and an audio URL ending "talk.mp3?dl=1" give
    // "podcasts/Talk_t1.mp3"; the extension is taken after the query is dropped.
    assertEquals("podcasts/Talk_t1.mp3", DownloadsArea.getSermonLocalFullPath(talk));

    // The system's download manager fetches the file, then tells the app.
    try (InputStream in = new URL(AUDIO).openStream()) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    // The successful status on the shadow request is what the app's download query will read.
    request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    host.current().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    host.idle();
    // With the file in place and the status successful, the button offers Delete.
    assertEquals("Delete", host.text("downloadButton"));
  }

  private static int position(NewsFeedAdapter adapter, String title) {
    // Linear search by title; the first matching position wins.
    for (int i = 0; i < adapter.getItemCount(); i++) {
      if (title.equals(adapter.getItem(i).getTitle())) {
        return i;
      }
    }
    // A title missing from the feed fails the test instead of returning a position.
    throw new AssertionError(title + " not in the feed");
  }

  /** Taps the action button of the feed row titled so. */
  private void action(String title) {
    // row may scroll the list before the action button is clicked.
    row(title).findViewById(R.id.action).performClick();
    host.idle();
  }

  /** Scrolls the list as a user would until the row titled so shows; returns the row. */
  private View row(String title) {
    RecyclerView list = (RecyclerView) host.find("itemsRecyclerView");
    // Scrolls one position at a time, idling the main looper so layout runs, and stops at the
    // first position where the title's view exists.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idle();
      View v = host.find(title);
      if (v != null) {
        // Returns the whole row, the item view that contains the matched text view.
        return list.findContainingItemView(v);
      }
    }
    throw new AssertionError(title + " not in the list:\n" + host.tree());
  }

  private void assertOrder(String... titles) {
    String shown = host.texts();
    for (int i = 1; i < titles.length; i++) {
      // Each title, with its newline, must appear earlier in the shown text than the next title.
      assertTrue(shown, shown.indexOf(titles[i - 1] + "\n") < shown.indexOf(titles[i] + "\n"));
    }
  }

  private void assertCalendarInsert(String title, String start) {
    Intent insert = host.lastExternalIntent();
    assertEquals(Intent.ACTION_INSERT, insert.getAction());
    assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
    assertEquals(title, insert.getStringExtra(CalendarContract.Events.TITLE));
    // The begin time is compared in epoch milliseconds; a missing extra reads as 0 and fails.
    assertEquals(instant(start).getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
  }

  private static Date instant(String iso) {
    // The parsed offset is kept, so 18:00 at offset -08:00 becomes 02:00 UTC on the next day.
    return new Date(OffsetDateTime.parse(iso).toInstant().toEpochMilli());
  }
}
