/*
 * Two tests of areas opened from the More list. One pages through Bible chapters with "next" and
 * checks each page's book, chapter and text. The other checks that the Videos area uses a grid
 * layout whose cards take their text colour, background colour and elevation from a style feed.
 */
package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.fragment.StylableGridItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Areas of 1001 fed by the two hosts written into the code: dbt.io (Bible) and the grid-style blob host. */
@RunWith(RobolectricTestRunner.class)
public class HostedFeedsTest {
  private final AppHost host = new AppHost();

  @Test
  public void bibleShowsJohnOneAndNextChaptersAcrossTheBooksEnd() {
    host.openFromMore("Bible");
    // data/bible.txt: John has 3 chapters, Philippians follows.
    String[][] pages = {
        {"John", "1", "first chapter of John, the default book"},
        {"John", "2", "festival in the market square"},
        {"John", "3", "traveller arrived with a question"},
        {"Philippians", "1", "A letter to friends in a town on a hill"}};
    // Page 0 is checked without a tap, and each later page follows one "next". The fourth page
    // therefore crosses from a book's last chapter to chapter 1 of the next book.
    for (int i = 0; i < pages.length; i++) {
      if (i > 0) {
        host.tap("next");
      }
      // Book and chapter are compared as one joined string, so a failure shows both together.
      assertEquals(pages[i][0] + " " + pages[i][1], host.text("book") + " " + host.text("chapter"));
      assertTrue(host.text("content"), host.text("content").contains(pages[i][2]));
    }
  }

  @Test
  public void gridAreaShowsItsItemsInTheStylesColours() {
    host.openFromMore("Videos");
    RecyclerView list = host.current().findViewById(R.id.itemsRecyclerView);
    assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    assertTrue(list.findViewHolderForAdapterPosition(0) instanceof StylableGridItemHolder);
    // Style: data/blob/feeds/1001/clfeed-videos-grid-layout.json; items: churches/1001/videos.xml.
    for (String title : new String[] {"Welcome to Cedar Hollow", "Advent Reading Night", "Choir Rehearsal Highlights"}) {
      TextView view = (TextView) host.find(title);
      // Colours are compared as packed ARGB ints.
      assertEquals(0xFF1F2A33, view.getCurrentTextColor());
      View card = view;
      // Walks up the parents until it reaches the CardView that contains the title.
      while (!(card instanceof CardView)) {
        card = (View) card.getParent();
      }
      assertEquals(0xFFE8EEF2, ((CardView) card).getCardBackgroundColor().getDefaultColor());
      // A delta of 0 means the elevation must be exactly zero.
      assertEquals(0f, ((CardView) card).getCardElevation(), 0f);
    }
  }
}
