/*
 * Shows a menu item's group children as a horizontal row of equal-sized image cards, optionally
 * led by a text header. The view type is the layout resource id itself, and position 0 becomes the
 * header only when the item has non-blank content text, so getItemCount, getItemId and bindView
 * all allow for that one-slot offset to reach a child. setLoadedArea replaces the children with
 * the loaded area's first entries and rebinds everything, and tapping a card hands its entry to
 * the activity.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.List;

public class HorizontalPagerAdapter extends RecyclerView.Adapter<HorizontalPagerAdapter.HorizontalViewHolder> implements AreaLoaderAsyncTask.LoadedAreaTarget {
	private static final boolean DEBUG = false;
	private static final String TAG = "HorizontalPagerAdapter";
	private final MenuItem item;
	private final WeakReference<LibAbstractActivity> activityRef;
	private final WeakReference<PageLayoutFragment> fragmentRef;
	/**
	 * Fixed pixel size given to every header and card by setItemHeight.
	 */
	private final int width, height;
	public static final float CARD_WIDTH = 0.55f;
	private ThemeHelper themeHelper;

	public HorizontalPagerAdapter(LibAbstractActivity activity, PageLayoutFragment fragment, MenuItem item, int width, int height){
		this.activityRef = new WeakReference<LibAbstractActivity>(activity);
		this.fragmentRef = new WeakReference<PageLayoutFragment>(fragment);
		this.item = item;
		this.width = width;
		this.height = height;
		themeHelper = new ThemeHelper(activity);
		// Stable ids rely on getItemId, which derives each id from the child's id and position.
		this.setHasStableIds(true);
	}

	private void setItemHeight(View view) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();

		// All items use the same size
		params.height = height;
		params.width = width;
		view.setLayoutParams(params);
	}

	public MenuItem getItem() {
		return item;
	}
	
	public class HorizontalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback {

		private RecentEntry child;
		
		public HorizontalViewHolder(View itemView) {
			super(itemView);
		}

		public void bindView(MenuItem item, int position) {
			// Header view: shows the item's content text, colored to contrast with the item
			// background.
			if(getItemViewType() == R.layout.griditem_featuredcontent_horizontal_text_layout) {
				TextView header = itemView.findViewById(R.id.title);
				header.setText(item.getContentText());
				setItemHeight(header);
				themeHelper.setComplementaryTextColor(item.getBackgroundColor(), header);
			}
			else {
				final View fg = itemView.findViewById(R.id.card_view);


				setItemHeight(fg);

				// Shift past the header; with content text present, position 3 maps to child 2,
				// otherwise to child 3.
				int idx = position - (HorizontalPagerAdapter.this.getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout ? 1 : 0);
				child = (RecentEntry) item.getGroupInfo().getChildren().get(idx);

				final View cardContent = fg.findViewById(R.id.card_content);
				final ImageView image = cardContent.findViewById(R.id.image);
				final TextView title = cardContent.findViewById(R.id.title);

				cardContent.setBackgroundColor(ColorUtils.setAlphaComponent(item.getLabelColor(),255));
				title.setTextColor(ColorUtils.setAlphaComponent(item.getTextColor(),255));

				// Children without an image use the group's placeholder URL.
				String imgUrl = child.hasImageURL() ? child.getImageURL() : item.getGroupInfo().getPlaceholderImgUrl();
				RequestCreator creator = Picasso.get().load(imgUrl).noFade().centerCrop().fit();
				// The holder is Picasso's callback, but both callback methods do nothing.
				creator.into(image, this);

				title.setText(child.getTitle());
				fg.setTag(child);
				// Only entries with a goto target take taps; otherwise clickable is also turned
				// off, so a card recycled from a clickable entry stops responding.
				if(child.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None ) {
					fg.setOnClickListener(this);
				}
				else {
					fg.setOnClickListener(null);
					fg.setClickable(false);
				}


			}
		}

		@Override
		public void onClick(View v) {
			final LibAbstractActivity activity = activityRef.get();
			if(activity == null)
				return;

			// Opens the entry from the most recent bind of this holder.
			activity.handleClick(child, true);
		}

		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(Exception e) {

		}
	}

	
	@Override
	public long getItemId(int position) {
		int fixedPosition = position - ( getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout ? 1 : 0);

		// Only the header has fixed position -1, and it always gets id -2.
		if(fixedPosition == -1) {
			return -2;
		}
		final RecentEntry child = (RecentEntry) item.getGroupInfo().getChildren().get(fixedPosition);
		// Example: child id "ab" has hashCode 3105 and length 2, so at position 1 the id is 1 +
		// 3105*2*17 = 105571.
		return position + (child.getId().hashCode() * child.getId().length()*17);
	}

	@Override
	public int getItemViewType(int position) {
		if(StringUtils.isNotBlank(item.getContentText()) && position == 0)
			return R.layout.griditem_featuredcontent_horizontal_text_layout;

		return R.layout.griditem_featuredcontent_horizontal_item_layout;
	}
	@Override
	public void onBindViewHolder(@NonNull HorizontalViewHolder holder, int position) {
		holder.bindView(this.item, position);
	}

	@NonNull
	@Override
	public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final LibAbstractActivity activity = activityRef.get();
		// No holder is built, and null is returned, once the activity or fragment is no longer
		// live.
		if(!AbstractFragment.isLiveFragment(activity, fragmentRef.get())) {
			return null;
		}

		final int resId = (viewType == R.layout.griditem_featuredcontent_horizontal_text_layout) ? R.layout.griditem_featuredcontent_horizontal_text_layout : R.layout.griditem_featuredcontent_horizontal_item_layout;
		View v = LayoutInflater.from(activity).inflate(resId, parent, false);

		return new HorizontalViewHolder(v);
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header; with no children and non-blank content text, the count is
		// 1.
		int offset = getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout ? 1 : 0;
		return item.getGroupInfo().getChildren().size() + offset;
	}

	@Override
	public void setLoadedArea(AbstractFeedArea area) {
		// Children are cleared first, so a null area leaves only the header, if any.
		item.getGroupInfo().clearChildren();

		if(area != null) {
			// Show at most the configured maximum: a maximum of 5 with 3 loaded entries adds 3.
			final int maxItems = Math.min(item.getGroupInfo().getMaxItemsToDisplay(), area.getEntriesCount());
			List<? extends ClickTarget> entries = area.getEntries();
			for (int reIdx = 0; reIdx < maxItems; reIdx++) {
				final ClickTarget re = entries.get(reIdx);
				item.getGroupInfo().addChildren(re);
			}
		}
		this.notifyDataSetChanged();
	}

}
