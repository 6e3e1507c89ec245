/*
 * Binds a featured-content row that shows an area's items in a horizontal RecyclerView, with an
 * optional rounded banner image above it and a "View All" button. bindViewEntry sizes the cards
 * from the banner view width and keeps the nested adapter while the same item stays bound. It
 * hands the adapter the area's content directly, or through an asynchronous loader when the area
 * is not loaded yet. On storeState the nested layout manager's state goes into the shared bundle
 * under a prefixed key; restoreState reads it back into a field, and applyStoredState applies it
 * once a layout manager exists.
 */
package com.vallenor.library.fragment.pagelayout;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.Config;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBinding;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PageLayoutFeaturedContentHorizontalHolder extends AbstractPageLayoutHolder<PageLayoutFeaturedContentHorizontalBinding> {
	private static final boolean DEBUG = false;
	private static final String TAG = PageLayoutFeaturedContentHorizontalHolder.class.getSimpleName();

	public String imageUrl;
	private Bitmap imageBitmap;
	private RoundedCornersTransformation horizontalBannerRoundedCornersTransformation;
	private HorizontalItemOffsetDecoration horizontalItemOffsetDecoration;
	private Parcelable mSavedListState;
	private HorizontalPagerAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.RecycledViewPool mRecycledViewPool;

	public PageLayoutFeaturedContentHorizontalHolder(PageLayoutFeaturedContentHorizontalBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter, Bundle bundle) {
		super(binding, fragment, adapter);
	}

	private RoundedCornersTransformation getHorizontalBannerRoundedCornersTransformation()
	{
		// Built lazily on first use, with a corner radius taken from the card radius dimension and
		// a margin of 0. The same instance is reused for every later banner load.
		if ( horizontalBannerRoundedCornersTransformation == null )
		{
			horizontalBannerRoundedCornersTransformation = new RoundedCornersTransformation(fragment.getResources().getDimensionPixelSize(R.dimen.home_activity_card_radius), 0);
		}
		return horizontalBannerRoundedCornersTransformation;
	}

	private HorizontalItemOffsetDecoration getHorizontalItemOffsetDecoration()
	{
		if ( horizontalItemOffsetDecoration == null )
		{
			// Each card gets a quarter of the featured-content margin on both sides, so adjacent
			// cards sit half a margin apart. With a 16 px margin, halfMargin is 8, each side gets
			// 4 px, and the gap between cards is 8 px.
			int halfMargin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_margin) / 2;
			horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(halfMargin / 2);
		}
		return horizontalItemOffsetDecoration;
	}
	private String getRecyclerStoreId()
	{
		return getStateKeyPrefix() + "SAVEDSTATE_RECYCLER";
	}

	@Override
	public void applyStoredState()
	{
		// Nothing happens until there is both a saved list state and a layout manager. The saved
		// state is used once and then cleared.
		if (mSavedListState != null && layoutManager != null)
		{
			layoutManager.onRestoreInstanceState(mSavedListState);
			super.applyStoredState();
			mSavedListState = null;
		}
	}

	@Override
	public void bindViewEntry()
	{
		super.bindViewEntry();
		// Drops any list state that was restored for a previously bound item.
		mSavedListState = null;

		itemView.setClickable(false);
		itemView.setEnabled(false);

		MenuItemGroupInfo groupInfo = entry.getGroupInfo();

		itemView.setBackgroundColor(entry.getBackgroundColor());
		TextView title = itemView.findViewById(R.id.title);
		title.setText(entry.getTitle());
		themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), title);

		// "View All" button
		if ( groupInfo.getMaxItemsToDisplay() < 500 )
		{
			binding.viewAllButton.setVisibility(View.VISIBLE);
			binding.viewAllButton.setOnClickListener(this);
			themeHelper.setBackgroundShadowedColor(entry.getBackgroundColor(), binding.viewAllButton);
		}
		else
		{
			binding.viewAllButton.setVisibility(View.INVISIBLE);
		}

		final RecyclerView horizontalViewPager = binding.horizontalViewPager;
		layoutManager = horizontalViewPager.getLayoutManager();
		// The first bind records the RecyclerView's own pool, and every later bind sets that same
		// pool back.
		if ( mRecycledViewPool == null )
		{
			mRecycledViewPool = horizontalViewPager.getRecycledViewPool();
		}
		else
		{
			horizontalViewPager.setRecycledViewPool(mRecycledViewPool);
		}

		ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) horizontalViewPager.getLayoutParams();
		final int margin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_cards_margin);
		final int halfMargin = margin / 2;
		if ( entry.hasImageURL() )
		{
			binding.bannerContainer.setVisibility(View.VISIBLE);
			rlp.topMargin = halfMargin;
			// When a bitmap is held for the same URL, it is shown directly. Otherwise the banner
			// is cleared and Picasso loads the URL, center-cropped to fit the view and given
			// rounded corners.
			if ( entry.getImageURL().equals(imageUrl) && imageBitmap != null )
			{
				binding.banner.setImageBitmap(imageBitmap);
			}
			else
			{
				imageUrl = entry.getImageURL();
				binding.banner.setImageDrawable(null);
				Picasso.get().load(imageUrl)
						.centerCrop()
						.fit()
						.transform(getHorizontalBannerRoundedCornersTransformation())
						.into(binding.banner);
			}
		}
		else
		{
			binding.bannerContainer.setVisibility(View.GONE);
			rlp.topMargin = 0;
			imageUrl = null;
			imageBitmap = null;
		}

		// The decoration is added only once, because adding it on every rebind would stack the
		// offsets.
		if ( horizontalViewPager.getItemDecorationCount() == 0 )
			horizontalViewPager.addItemDecoration(getHorizontalItemOffsetDecoration());

		final float bannerViewWidth = Config.getBannerViewWidth(fragment.getActivity());
		// The card width is CARD_WIDTH times the banner view width, less half the cards margin.
		// The height is a 16:9 image plus the text size plus 10 dp; for example, a 320 px width
		// gives 180 px of image height before the text and padding are added.
		final int width = (int) ((bannerViewWidth * HorizontalPagerAdapter.CARD_WIDTH) - halfMargin);
		final int height = (int) ((width * 9.0f / 16) + fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_horizontal_text_size) + LibApplication.dipToPixels(10));

		// A new nested adapter is made only when the bound item changes, so rebinding the same
		// item keeps the content already loaded.
		if ( adapter == null || adapter.getItem() != entry )
		{
			adapter = new HorizontalPagerAdapter(activity, fragment, entry, width, height);
		}
		if ( horizontalViewPager.getAdapter() != adapter )
			horizontalViewPager.setAdapter(adapter);

		rlp.height = height;
		horizontalViewPager.setLayoutParams(rlp);
		horizontalViewPager.setClipToPadding(false);
		// With clipToPadding off, the cards start inside this padding but can still scroll across
		// it. With a 16 px cards margin, halfMargin is 8 and the offset is 16 - 4 = 12 px on each
		// side.
		final int initialOffset = margin - (halfMargin / 2);
		horizontalViewPager.setPadding(initialOffset, 0, initialOffset, 0);

		horizontalViewPager.setHasFixedSize(true);

		// use the area's content if already loaded, otherwise load it asynchronously
		final AbstractFeedArea area = (AbstractFeedArea) activity.getChurch().getAreaById((entry.getAreaId()));
		// When the id resolves to no area, nothing is handed to the adapter and no load is
		// started.
		if (area != null )
		{
			if ( area.isLoaded() )
			{
				adapter.setLoadedArea(area);
			}
			else
			{
				new AreaLoaderAsyncTask(activity, this.fragment, entry.getAreaId(), adapter).execute();
			}
		}
	}

	@Override
	public void restoreState(Bundle savedInstanceState)
	{
		// The list state is read before the base class restores. It is null when the bundle has no
		// such key.
		mSavedListState = savedInstanceState.getParcelable(getRecyclerStoreId());
		super.restoreState(savedInstanceState);
	}

	@Override
	public void storeState(Bundle outState)
	{
		// Nothing is stored, not even the base class's state, until a bind has set the layout
		// manager.
		if (layoutManager != null) {
			mSavedListState = layoutManager.onSaveInstanceState();
			if ( outState != null )
			{
				outState.putParcelable(getRecyclerStoreId(), mSavedListState);
			}
			super.storeState(outState);
		}
	}

	private static class HorizontalItemOffsetDecoration
			extends RecyclerView.ItemDecoration {
		private final int mItemOffset;

		public HorizontalItemOffsetDecoration(
				int itemOffset) {
			super();
			mItemOffset = itemOffset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Sets equal left and right offsets and no vertical offset, overriding whatever the
			// base call set.
			outRect.set( mItemOffset, 0, mItemOffset, 0);
		}
	}
}
