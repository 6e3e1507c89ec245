/*
 * Receives a loaded area as a LoadedAreaTarget and turns its first entries into rows of a
 * LinearLayout. setLoadedArea first copies up to the group's maximum number of entries into the
 * item's group info, then inflates one row per child with image, title and date, but only while
 * the activity and fragment are still live. A row tap reaches the activity through the entry
 * stored as the row's tag. Activity and fragment are held through weak references, so a load that
 * finishes late does not keep them in memory.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fills the plain LinearLayout of a vertical featured-content group with the first entries of the
 * loaded area: image, title and date rows. A row tap opens its entry.
 */
public class VerticalPagerAdapter implements AreaLoaderAsyncTask.LoadedAreaTarget, View.OnClickListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "VerticalPagerAdapter";
	private final MenuItem item;
	private final WeakReference<LibAbstractActivity> activityRef;
	private final WeakReference<PageLayoutFragment> fragmentRef;
	private final LinearLayout pager;
	private final ThemeHelper themeHelper;

	public VerticalPagerAdapter(LibAbstractActivity activity, PageLayoutFragment fragment, LinearLayout pager, MenuItem item) {
		this.activityRef = new WeakReference<>(activity);
		this.fragmentRef = new WeakReference<>(fragment);
		this.pager = pager;
		this.item = item;
		// Built here while the activity is at hand, since later only a weak reference to it
		// remains.
		this.themeHelper = new ThemeHelper(activity);
	}

	public MenuItem getItem() {
		return item;
	}

	@Override
	public void setLoadedArea(AbstractFeedArea area) {
		final MenuItemGroupInfo groupInfo = item.getGroupInfo();
		// Children are rebuilt from scratch on every load, so a reload never adds duplicates.
		groupInfo.clearChildren();
		if (area != null) {
			// For example a maximum of 5 with 3 loaded entries gives 3 rows; a null area leaves no
			// children and no rows.
			final int maxItems = Math.min(groupInfo.getMaxItemsToDisplay(), area.getEntriesCount());
			List<? extends ClickTarget> entries = area.getEntries();
			for (int i = 0; i < maxItems; i++) {
				groupInfo.addChildren(entries.get(i));
			}
		}

		final LibAbstractActivity activity = activityRef.get();
		// Old rows go before the liveness check, so a dead fragment is left with an empty layout.
		pager.removeAllViews();
		if (!AbstractFragment.isLiveFragment(activity, fragmentRef.get())) {
			return;
		}
		final LayoutInflater inflater = LayoutInflater.from(activity);
		for (Object child : groupInfo.getChildren()) {
			final RecentEntry entry = (RecentEntry) child;
			final View row = inflater.inflate(R.layout.griditem_featuredcontent_vertical_item_layout, pager, false);
			final ImageView image = row.findViewById(R.id.image);
			final TextView title = row.findViewById(R.id.title);
			final TextView date = row.findViewById(R.id.date);

			// The entry's image, else the group's placeholder; with neither, the image view is
			// hidden.
			final String imgUrl = entry.hasImageURL() ? entry.getImageURL() : groupInfo.getPlaceholderImgUrl();
			if (StringUtils.isNotBlank(imgUrl)) {
				Picasso.get().load(imgUrl).fit().centerCrop().placeholder(R.drawable.image_placeholder).into(image);
			} else {
				image.setVisibility(View.GONE);
			}
			title.setText(entry.getTitle());
			title.setVisibility(groupInfo.isShowTitle() ? View.VISIBLE : View.GONE);
			date.setText(DateUtils.formatMediumDate(activity, entry.getDate()));
			// The date shows only when the group asks for dates and the entry has one.
			date.setVisibility(groupInfo.isShowDate() && entry.getDate() != null ? View.VISIBLE : View.GONE);
			themeHelper.setComplementaryTextColor(item.getBackgroundColor(), title, date);

			// The tag carries the entry to onClick, so one listener serves every row.
			row.setTag(entry);
			// Entries without a goto target get no listener and so do not react to taps.
			if (entry.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
				row.setOnClickListener(this);
			}
			pager.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		final LibAbstractActivity activity = activityRef.get();
		// The activity may be gone by the time a row is tapped; the tap is then dropped.
		if (activity != null) {
			activity.handleClick((RecentEntry) v.getTag(), true);
		}
	}
}
