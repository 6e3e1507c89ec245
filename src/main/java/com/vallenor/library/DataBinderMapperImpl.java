/*
 * Maps Android layout resource ids and view tags to the generated data-binding classes for this
 * module's layouts. A layout id is first translated through a static sparse table into a local
 * number from 1 to 25, which selects a switch case. That case checks the root view's tag string
 * and builds the matching binding over the view, so the tag chooses between variants of one
 * layout. `getLayoutId` goes the other way, turning a tag string into a layout resource id, and
 * `convertBrIdToString` names binding variable ids. Both string tables sit in nested holder
 * classes.
 */
package com.vallenor.library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.databinding.AboutUsBindingImpl;
import com.vallenor.library.databinding.AlertDetailBindingImpl;
import com.vallenor.library.databinding.AlertItemBindingImpl;
import com.vallenor.library.databinding.BibleBindingImpl;
import com.vallenor.library.databinding.EventDetailBindingImpl;
import com.vallenor.library.databinding.EventDetailItemBindingImpl;
import com.vallenor.library.databinding.EventImageItemBindingImpl;
import com.vallenor.library.databinding.ItemDetailBindingImpl;
import com.vallenor.library.databinding.ItemImageBindingImpl;
import com.vallenor.library.databinding.NewsFeedItemBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBindingSmallImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBindingImpl;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBindingImpl;
import com.vallenor.library.databinding.PageLayoutListViewBindingImpl;
import com.vallenor.library.databinding.PageLayoutSquareBindingImpl;
import com.vallenor.library.databinding.PageLayoutStackedBindingImpl;
import com.vallenor.library.databinding.PageLayoutThumbnailBindingImpl;
import com.vallenor.library.databinding.PhotosDetailBindingImpl;
import com.vallenor.library.databinding.PodCastDetailBindingImpl;
import com.vallenor.library.databinding.PrayerWallPostDetailBindingImpl;
import com.vallenor.library.databinding.ShareBarBindingImpl;
import com.vallenor.library.databinding.StylableGridItemBindingImpl;
import com.vallenor.library.databinding.VideoDetailBindingImpl;
import com.vallenor.library.databinding.VideoOtherVideosBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 25 without gaps, and zero stays free because
   * `SparseIntArray.get` returns 0 for an absent key, which `getDataBinder` reads as "not one of
   * these layouts". A new layout needs a constant here, a put in the static block, a switch case
   * and an entry in `InnerLayoutIdLookup`.
   */
  private static final int LAYOUT_FRAGMENTABOUTUS = 1;

  private static final int LAYOUT_FRAGMENTALERTDETAIL = 2;

  private static final int LAYOUT_FRAGMENTBIBLE = 3;

  private static final int LAYOUT_FRAGMENTEVENTDETAIL = 4;

  private static final int LAYOUT_FRAGMENTPHOTOSGRID = 5;

  private static final int LAYOUT_FRAGMENTPODCASTDETAIL = 6;

  private static final int LAYOUT_FRAGMENTPRAYERWALLPOST = 7;

  private static final int LAYOUT_FRAGMENTVIDEODETAIL = 8;

  private static final int LAYOUT_GRIDITEMFEATUREDCONTENTCARDITEMLAYOUT = 9;

  private static final int LAYOUT_GRIDITEMFEATUREDCONTENTCARDSPAGELAYOUT = 10;

  private static final int LAYOUT_GRIDITEMFEATUREDCONTENTHORIZONTALPAGELAYOUT = 11;

  private static final int LAYOUT_GRIDITEMFEATUREDCONTENTVERTICALPAGELAYOUT = 12;

  private static final int LAYOUT_GRIDITEMLISTVIEWPAGELAYOUT = 13;

  private static final int LAYOUT_GRIDITEMSQUAREPAGELAYOUT = 14;

  private static final int LAYOUT_GRIDITEMSTACKEDPAGELAYOUT = 15;

  private static final int LAYOUT_GRIDITEMTHUMBNAILPAGELAYOUT = 16;

  private static final int LAYOUT_GRIDITEMVIDEOOTHERVIDEOSITEM = 17;

  private static final int LAYOUT_LISTITEMALERT = 18;

  private static final int LAYOUT_LISTITEMEVENTDATE = 19;

  private static final int LAYOUT_LISTITEMEVENTIMAGE = 20;

  private static final int LAYOUT_LISTITEMGENERICDATE = 21;

  private static final int LAYOUT_LISTITEMGENERICGRID = 22;

  private static final int LAYOUT_LISTITEMGENERICIMAGE = 23;

  private static final int LAYOUT_LISTITEMNEWSFEED = 24;

  private static final int LAYOUT_SHAREBAR = 25;

  /**
   * Sized for the 25 layouts registered below; keys are `R.layout` resource ids and values are the
   * local constants above. It is written only in the static initializer and read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alert_detail, LAYOUT_FRAGMENTALERTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bible, LAYOUT_FRAGMENTBIBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_event_detail, LAYOUT_FRAGMENTEVENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photos_grid, LAYOUT_FRAGMENTPHOTOSGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_podcast_detail, LAYOUT_FRAGMENTPODCASTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prayerwall_post, LAYOUT_FRAGMENTPRAYERWALLPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_detail, LAYOUT_FRAGMENTVIDEODETAIL);
    // The card item layout gets a single entry here even though it has two tagged variants; which
    // binding is built is decided by the tag inside the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_featuredcontent_card_item_layout, LAYOUT_GRIDITEMFEATUREDCONTENTCARDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_featuredcontent_cards_page_layout, LAYOUT_GRIDITEMFEATUREDCONTENTCARDSPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_featuredcontent_horizontal_page_layout, LAYOUT_GRIDITEMFEATUREDCONTENTHORIZONTALPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_featuredcontent_vertical_page_layout, LAYOUT_GRIDITEMFEATUREDCONTENTVERTICALPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_listview_page_layout, LAYOUT_GRIDITEMLISTVIEWPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_square_page_layout, LAYOUT_GRIDITEMSQUAREPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_stacked_page_layout, LAYOUT_GRIDITEMSTACKEDPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_thumbnail_page_layout, LAYOUT_GRIDITEMTHUMBNAILPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_video_other_videos_item, LAYOUT_GRIDITEMVIDEOOTHERVIDEOSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_alert, LAYOUT_LISTITEMALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_event_date, LAYOUT_LISTITEMEVENTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_event_image, LAYOUT_LISTITEMEVENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_generic_date, LAYOUT_LISTITEMGENERICDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_generic_grid, LAYOUT_LISTITEMGENERICGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_generic_image, LAYOUT_LISTITEMGENERICIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_newsfeed, LAYOUT_LISTITEMNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_bar, LAYOUT_SHAREBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new one-element list and a new base-adapters mapper from the data binding library are
    // built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // `InnerBrLookup` knows only id 0, named `"_all"`; `SparseArray.get` returns null for any
    // other id, so asking for 5 gives null.
    return InnerBrLookup.brNames.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: `R.layout.share_bar` maps to 25 and selects the share-bar case, while an id never
    // put in the static block yields 0 and falls through to the final return null without touching
    // the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of layouts outside
      // this table never raise the missing-tag error. For a known layout, a null tag is a
      // `RuntimeException`.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case follows one pattern: compare the tag with `"layout/<name>_0"`, build the
        // binding on a match, otherwise throw an `IllegalArgumentException` naming the received
        // tag. `equals` is called on the literal, so a tag of another type simply fails the match.
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new AboutUsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALERTDETAIL: {
          if ("layout/fragment_alert_detail_0".equals(tag)) {
            return new AlertDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alert_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIBLE: {
          if ("layout/fragment_bible_0".equals(tag)) {
            return new BibleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bible is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEVENTDETAIL: {
          if ("layout/fragment_event_detail_0".equals(tag)) {
            return new EventDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOSGRID: {
          if ("layout/fragment_photos_grid_0".equals(tag)) {
            return new PhotosDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photos_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTDETAIL: {
          if ("layout/fragment_podcast_detail_0".equals(tag)) {
            return new PodCastDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRAYERWALLPOST: {
          if ("layout/fragment_prayerwall_post_0".equals(tag)) {
            return new PrayerWallPostDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prayerwall_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEODETAIL: {
          if ("layout/fragment_video_detail_0".equals(tag)) {
            return new VideoDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_detail is invalid. Received: " + tag);
        }
        // The only layout with two variants: a tag from the default layout folder yields the
        // regular card item binding, and a tag from `layout-small` yields the small one. Both
        // share one resource id, so only the tag tells them apart.
        case  LAYOUT_GRIDITEMFEATUREDCONTENTCARDITEMLAYOUT: {
          if ("layout/griditem_featuredcontent_card_item_layout_0".equals(tag)) {
            return new PageLayoutFeaturedContentCardsItemBindingImpl(bindingComponent, view);
          }
          if ("layout-small/griditem_featuredcontent_card_item_layout_0".equals(tag)) {
            return new PageLayoutFeaturedContentCardsItemBindingSmallImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_featuredcontent_card_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMFEATUREDCONTENTCARDSPAGELAYOUT: {
          if ("layout/griditem_featuredcontent_cards_page_layout_0".equals(tag)) {
            return new PageLayoutFeaturedContentCardsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_featuredcontent_cards_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMFEATUREDCONTENTHORIZONTALPAGELAYOUT: {
          if ("layout/griditem_featuredcontent_horizontal_page_layout_0".equals(tag)) {
            return new PageLayoutFeaturedContentHorizontalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_featuredcontent_horizontal_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMFEATUREDCONTENTVERTICALPAGELAYOUT: {
          if ("layout/griditem_featuredcontent_vertical_page_layout_0".equals(tag)) {
            return new PageLayoutFeaturedContentVerticalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_featuredcontent_vertical_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMLISTVIEWPAGELAYOUT: {
          if ("layout/griditem_listview_page_layout_0".equals(tag)) {
            return new PageLayoutListViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_listview_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMSQUAREPAGELAYOUT: {
          if ("layout/griditem_square_page_layout_0".equals(tag)) {
            return new PageLayoutSquareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_square_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMSTACKEDPAGELAYOUT: {
          if ("layout/griditem_stacked_page_layout_0".equals(tag)) {
            return new PageLayoutStackedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_stacked_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMTHUMBNAILPAGELAYOUT: {
          if ("layout/griditem_thumbnail_page_layout_0".equals(tag)) {
            return new PageLayoutThumbnailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_thumbnail_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMVIDEOOTHERVIDEOSITEM: {
          if ("layout/griditem_video_other_videos_item_0".equals(tag)) {
            return new VideoOtherVideosBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for griditem_video_other_videos_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMALERT: {
          if ("layout/listitem_alert_0".equals(tag)) {
            return new AlertItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEVENTDATE: {
          if ("layout/listitem_event_date_0".equals(tag)) {
            return new EventDetailItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_event_date is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEVENTIMAGE: {
          if ("layout/listitem_event_image_0".equals(tag)) {
            return new EventImageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_event_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGENERICDATE: {
          if ("layout/listitem_generic_date_0".equals(tag)) {
            return new ItemDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_generic_date is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGENERICGRID: {
          if ("layout/listitem_generic_grid_0".equals(tag)) {
            return new StylableGridItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_generic_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGENERICIMAGE: {
          if ("layout/listitem_generic_image_0".equals(tag)) {
            return new ItemImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_generic_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEWSFEED: {
          if ("layout/listitem_newsfeed_0".equals(tag)) {
            return new NewsFeedItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_newsfeed is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREBAR: {
          if ("layout/share_bar_0".equals(tag)) {
            return new ShareBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for share_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since each of the 25 constants has a
    // case and every case either returns or throws.
    return null;
  }

  /**
   * Variant for layouts given as several root views, with the tag read from the first view. A null
   * or empty array gives null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view has a tag ends at the return
      // below. Only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same "no layout" value used by the forward lookup.
    if (tag == null) {
      return 0;
    }
    // Example: `"layout-small/griditem_featuredcontent_card_item_layout_0"` returns
    // `R.layout.griditem_featuredcontent_card_item_layout`. An unknown tag gives a null `Integer`,
    // which the next line turns into 0 instead of unboxing it and throwing `NullPointerException`.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class: the JVM initializes its static table only when `brNames` is first touched, so
   * the setup happens on the first `convertBrIdToString` call. Class initialization also makes the
   * filled table visible to all threads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  /**
   * Same holder pattern for tag strings. It has 26 entries against 25 layouts because the card
   * item layout is listed under both of its tag forms.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(26);

    static {
      layoutIds.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
      layoutIds.put("layout/fragment_alert_detail_0", R.layout.fragment_alert_detail);
      layoutIds.put("layout/fragment_bible_0", R.layout.fragment_bible);
      layoutIds.put("layout/fragment_event_detail_0", R.layout.fragment_event_detail);
      layoutIds.put("layout/fragment_photos_grid_0", R.layout.fragment_photos_grid);
      layoutIds.put("layout/fragment_podcast_detail_0", R.layout.fragment_podcast_detail);
      layoutIds.put("layout/fragment_prayerwall_post_0", R.layout.fragment_prayerwall_post);
      layoutIds.put("layout/fragment_video_detail_0", R.layout.fragment_video_detail);
      layoutIds.put("layout/griditem_featuredcontent_card_item_layout_0", R.layout.griditem_featuredcontent_card_item_layout);
      // Second key for the same resource id as the line above. Without it, `getLayoutId` would
      // return 0 for views inflated from the small-screen variant.
      layoutIds.put("layout-small/griditem_featuredcontent_card_item_layout_0", R.layout.griditem_featuredcontent_card_item_layout);
      layoutIds.put("layout/griditem_featuredcontent_cards_page_layout_0", R.layout.griditem_featuredcontent_cards_page_layout);
      layoutIds.put("layout/griditem_featuredcontent_horizontal_page_layout_0", R.layout.griditem_featuredcontent_horizontal_page_layout);
      layoutIds.put("layout/griditem_featuredcontent_vertical_page_layout_0", R.layout.griditem_featuredcontent_vertical_page_layout);
      layoutIds.put("layout/griditem_listview_page_layout_0", R.layout.griditem_listview_page_layout);
      layoutIds.put("layout/griditem_square_page_layout_0", R.layout.griditem_square_page_layout);
      layoutIds.put("layout/griditem_stacked_page_layout_0", R.layout.griditem_stacked_page_layout);
      layoutIds.put("layout/griditem_thumbnail_page_layout_0", R.layout.griditem_thumbnail_page_layout);
      layoutIds.put("layout/griditem_video_other_videos_item_0", R.layout.griditem_video_other_videos_item);
      layoutIds.put("layout/listitem_alert_0", R.layout.listitem_alert);
      layoutIds.put("layout/listitem_event_date_0", R.layout.listitem_event_date);
      layoutIds.put("layout/listitem_event_image_0", R.layout.listitem_event_image);
      layoutIds.put("layout/listitem_generic_date_0", R.layout.listitem_generic_date);
      layoutIds.put("layout/listitem_generic_grid_0", R.layout.listitem_generic_grid);
      layoutIds.put("layout/listitem_generic_image_0", R.layout.listitem_generic_image);
      layoutIds.put("layout/listitem_newsfeed_0", R.layout.listitem_newsfeed);
      layoutIds.put("layout/share_bar_0", R.layout.share_bar);
    }
  }
}
