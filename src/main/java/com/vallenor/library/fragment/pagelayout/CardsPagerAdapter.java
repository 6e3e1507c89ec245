package com.vallenor.library.fragment.pagelayout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBinding;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.Note;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Carousel with one card per child of the item's group. A loaded feed area supplies the entry
 * behind a "LATEST" card.
 */
public class CardsPagerAdapter extends RecyclerView.Adapter<CardsPagerAdapter.CardViewHolder> implements AreaLoaderAsyncTask.LoadedAreaTarget {
	private static final boolean DEBUG = false;
	private static final String TAG = "CardsPagerAdapter";
	private final MenuItem item;
	/**
	 * Weak references keep the adapter from holding a finished activity or fragment alive.
	 */
	private final WeakReference<LibAbstractActivity> activityRef;
	private final WeakReference<PageLayoutFragment> fragmentRef;
	private AbstractFeedArea targetArea = null;
	private RecentEntry targetItem = null;

	public CardsPagerAdapter(LibAbstractActivity activity, PageLayoutFragment fragment, MenuItem item) {
		this.activityRef = new WeakReference<LibAbstractActivity>(activity);
		this.fragmentRef = new WeakReference<PageLayoutFragment>(fragment);
		this.item = item;
	}
	
	public MenuItem getItem() {
		return item;
	}
	
	public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final PageLayoutFeaturedContentCardsItemBinding binding;
		private MenuItem child;
		private final WeakReference<PageLayoutFragment> fragmentRef;
		private CardsPagerAdapter adapter;
		public CardViewHolder(@NonNull PageLayoutFragment fragment, @NonNull CardsPagerAdapter adapter, @NonNull PageLayoutFeaturedContentCardsItemBinding binding) {
			super(binding.getRoot());
			this.fragmentRef = new WeakReference<>(fragment);
			this.adapter = adapter;
			this.binding = binding;
		}

		private void setBanner(String imgUrl, final PageLayoutFeaturedContentCardsItemBinding binding) {
			final PageLayoutFragment fragment = fragmentRef.get();
			if(fragment == null){
				return;
			}
			// A cached bitmap skips Picasso. Because the image is set directly, the layout pass is
			// posted for the next frame.
			Bitmap cachedBitmap = fragment.getCachedBitmap(imgUrl);
			if(cachedBitmap != null) {
				this.binding.banner.setImageBitmap(cachedBitmap);
				this.binding.getRoot().post(new Runnable(){
					@Override
					public void run() {
						// Make sure insets/padding get updated at the appropriate time
						CardViewHolder.this.binding.banner.requestLayout();
					}
				});
			}
			else {
				RequestCreator creator = Picasso.get().load(imgUrl).noFade().centerCrop().fit();
				// Only calls that pass a binding cache the loaded bitmap for reuse.
				if(binding != null){
					// Cache the bitmap once it has loaded
					creator.into(binding.banner, new Callback.EmptyCallback() {
						@Override
						public void onSuccess() {
							final PageLayoutFragment fragment = fragmentRef.get();
							if(fragment == null){
								return;
							}
							// Caching relies on the loaded drawable being a BitmapDrawable.
							BitmapDrawable d = (BitmapDrawable) binding.banner.getDrawable();
							fragment.addCachedBitmap(imgUrl, d.getBitmap());
						}
					});
				}
				else {
					creator.into(this.binding.banner);
				}
			}
		}

		public void bindCard(MenuItem item, int position) {
			final PageLayoutFragment fragment = fragmentRef.get();
			final Resources res = fragment.getResources();

			final int margin = res.getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_cards_margin);

			// Use Card Layout padding as size buffer to show next card
			final int cardPadding = binding.cardView.getPaddingLeft() + binding.cardView.getPaddingRight();
			final int bannerSize = fragment.getBannerHelper().getBannerWidth();

			int imgWidth = bannerSize;
			//  Add padding to leave buffer card visible. No padding implies only one card.
			if(adapter.getItemCount() != 1)
				imgWidth = (int) (imgWidth * .85f);

			final int cardWidth = imgWidth - margin;

			ViewGroup.LayoutParams params = binding.banner.getLayoutParams();
			params.width = cardWidth - margin; // subtract margin to make space for side/buffer
			binding.banner.setLayoutParams(params);

			// first entry gets the full margin on the left, the others less the card padding
			int leftPadding = margin - (position <= 0 ? 0 : cardPadding);
			if(position == adapter.getItemCount()-1){ // last card also gets the right margin
				itemView.setPadding(leftPadding, 0 , margin, 0);
			}
			else {
				itemView.setPadding(leftPadding, 0 , 0, 0);
			}
			
			// Cards other than a single or last one leave room to preview the next card
			if(adapter.getItemCount() != 1 && position != adapter.getItemCount()-1) {
				// Middle cards take cardWidth. The last card and a single
				// card stay at imgWidth so they have room for the right margin.
				imgWidth = cardWidth;
			}
			
			itemView.getLayoutParams().width = imgWidth;
			
			// Position indexes the group's children directly. This adapter has no header cell.
			this.child = item.getGroupInfo().getChildren().get(position);

			boolean showTitle = StringUtils.isNotBlank(child.getTitle());
			boolean showDescription = StringUtils.isNotBlank(child.getContentText());

			if(showTitle){
				binding.title.setVisibility(View.VISIBLE);
				// Title text is forced opaque. The description uses alpha 170 of 255 unless the
				// group hides titles.
				binding.title.setTextColor(ColorUtils.setAlphaComponent(child.getTextColor(), 255));
				binding.title.setText(child.getTitle());
				int extraPadding = showDescription ? (int)LibApplication.dipToPixels(6) : 0;
				binding.title.setPadding(0, extraPadding, 0, showDescription ? 0 : (int) LibApplication.dipToPixels(6));
			}
			else {
				binding.title.setVisibility(View.GONE);
			}
			if(showDescription) {
				binding.description.setVisibility(View.VISIBLE);
				binding.description.setTextColor(ColorUtils.setAlphaComponent(child.getTextColor(), item.getGroupInfo().isNoTitles() ? 255 : 170));

				binding.description.setText(child.getContentText());
				int extraPadding = showTitle ? (int)LibApplication.dipToPixels(4) : 4;
				binding.description.setPadding(0, extraPadding, 0, (int)LibApplication.dipToPixels(showTitle ? 10 : 12));

				binding.cardView.fixDescriptionTextSize();
			} else {
				binding.description.setVisibility(View.GONE);
			}
			binding.cardView.setTag(child);

			// Clearing the listener matters because a recycled card may still carry one from an
			// earlier bind.
			if(child.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None ) {
				binding.cardView.setOnClickListener(this);
			}
			else {
				binding.cardView.setOnClickListener(null);
			}
			binding.cardContent.setBackgroundColor(ColorUtils.setAlphaComponent(child.getLabelColor(), 255));

			if(child.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area && "LATEST".equals(child.getGotoItemId())) {
				String imgUrl = child.getImageURL();
				if(StringUtils.isBlank(imgUrl)){

					// Look for most recent item to inherit from. The inherited URL is kept for this
					// bind only, so a later bind takes the newer entry's image.
					if(adapter.targetItem != null && StringUtils.isNotBlank(adapter.targetItem.getImageURL())) {
						imgUrl = adapter.targetItem.getImageURL();
					}
					else if (adapter.targetArea != null && StringUtils.isNotBlank(adapter.targetArea.getBannerURL())){
						imgUrl = adapter.targetArea.getBannerURL();
					}
				}
				setBanner(imgUrl, null); // No binding, so the loaded bitmap is not cached
			}
			else {
				setBanner(child.getImageURL(), binding);
			}
		}

		@Override
		public void onClick(View view) {
			final PageLayoutFragment fragment = fragmentRef.get();
			if(fragment == null){
				return;
			}
			final ChurchActivity activity = (ChurchActivity)fragment.getActivity();
			// Once a target entry has been loaded, the LATEST card's click opens that entry; every
			// other card opens its own item.
			MenuItem tapped = (MenuItem) view.getTag();
			activity.handleClick(adapter.targetItem != null && tapped.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area
					&& "LATEST".equals(tapped.getGotoItemId()) ? adapter.targetItem : tapped, true);

		}

	}

	@Override
	@NonNull
	public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final PageLayoutFeaturedContentCardsItemBinding binding = PageLayoutFeaturedContentCardsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		return new CardViewHolder(fragmentRef.get(), this, binding);
	}

	@Override
	public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
		holder.bindCard(item, position);
	}

	@Override
	public int getItemCount() {
		return item.getGroupInfo().getChildren().size();
	}

	@Override
	public void setLoadedArea(AbstractFeedArea area) {
		if(area == null)
			return;

		this.targetArea = area;
		final List<? extends RecentEntry> entries = area.getEntries();

		// Cut-off: tomorrow with the time fields cleared
		GregorianCalendar then = new GregorianCalendar();
		then.add(java.util.Calendar.DAY_OF_MONTH, +1);

		then.set(java.util.Calendar.HOUR_OF_DAY, 0);
		then.set(java.util.Calendar.MINUTE, 0);
		then.set(java.util.Calendar.SECOND, 0);
		then.set(java.util.Calendar.MILLISECOND, 0);
		final Date useDate = then.getTime();

		RecentEntry bestCandidate = null;
		// The first qualifying entry in the area's order wins. Entries that are not Notes qualify
		// whatever their date.
		for(int reIdx = 0; reIdx < entries.size(); reIdx++) {
			final RecentEntry re = entries.get(reIdx);

			// Skip notes dated after the cut-off
			if(!(re instanceof Note) || re.getDate().before(useDate)) {
				bestCandidate = re;
				break;
			}
		}

		// If nothing qualifies, the previous target is kept.
		if (bestCandidate != null) {
			this.targetItem = bestCandidate; // used for the 'LATEST' card
		}
		// Every card is rebound, so the LATEST card takes the entry wherever it stands.
		this.notifyDataSetChanged();
	}

}
