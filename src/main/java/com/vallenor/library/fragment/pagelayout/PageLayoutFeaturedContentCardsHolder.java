/*
 * Binds a featured-content row that shows a group's children as cards in a horizontally scrolling
 * linear layout. bindViewEntry sets the colors and the title, rebuilds the card holders only when
 * the bound item changes, and then rebinds and re-adds every card. When the group's only child
 * points at the "LATEST" area, that area's content is handed to the card adapter, and it is loaded
 * asynchronously if it is not loaded yet. The horizontal scroll offset is written to and read from
 * the shared bundle under a prefixed key, and applyStoredState scrolls to it once.
 */
package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBinding;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutFeaturedContentCardsHolder extends AbstractPageLayoutHolder<PageLayoutFeaturedContentCardsBinding> {
	private static final boolean DEBUG = false;
	private static final String TAG = PageLayoutFeaturedContentCardsHolder.class.getSimpleName();

	private List<CardsPagerAdapter.CardViewHolder> mViewHolders = new ArrayList<>();
	private WrapHeightLinearLayout mLinearLayout;
	public String imageUrl;
	private CardsPagerAdapter pagerAdapter;

	/**
	 * Saved horizontal scroll offset in pixels. After applyStoredState uses it, it is set to -1,
	 * so later calls leave the scroll alone until a restore or store sets it again.
	 */
	private int mSavedScrollPosition = 0;

	public PageLayoutFeaturedContentCardsHolder(PageLayoutFeaturedContentCardsBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter, Bundle bundle) {
		super(binding, fragment, adapter);
	}

	private String getScrollPositionStoreId()
	{
		// Joins the holder's key prefix with a fixed suffix, so store and restore use the same
		// key.
		return getStateKeyPrefix() + "SAVEDSTATE_SCROLL_POSITION";
	}

	private void setTopPadding(View view, int paddingDips)
	{
		// Replaces the view's top padding, so a rebind does not add to it.
		view.setPadding(view.getPaddingLeft(), (int) LibApplication.dipToPixels(paddingDips), view.getPaddingRight(), view.getPaddingBottom());
	}

	@Override
	public void applyStoredState()
	{
		super.applyStoredState();
		// scroll position
		if ( mSavedScrollPosition >= 0 )
		{
			binding.cardsScroll.scrollTo(mSavedScrollPosition, 0);
			mSavedScrollPosition = -1;
		}
	}

	@Override
	public void bindViewEntry()
	{
		super.bindViewEntry();

		mLinearLayout = binding.cardsViewPager;
		itemView.setClickable(false);
		itemView.setEnabled(false);

		MenuItemGroupInfo groupInfo = entry.getGroupInfo();
		itemView.setBackgroundColor(entry.getBackgroundColor());

		// title
		if ( StringUtils.isNotBlank(entry.getTitle()) )
		{
			binding.title.setVisibility(View.VISIBLE);
			binding.title.setText(entry.getTitle());
			// A row with a title gets no top padding. A row without a title gets 3 dp of top
			// padding instead.
			setTopPadding(binding.getRoot(), 0);
			themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), binding.title);
		}
		else
		{
			binding.title.setVisibility(View.GONE);
			setTopPadding(binding.getRoot(), 3);
		}

		// Card holders are rebuilt only when the bound item changes. The old card views are
		// detached from their parents, and one new holder is created per child of the group.
		if ( pagerAdapter == null || pagerAdapter.getItem() != entry )
		{
			mLinearLayout.resetMeasures();
			pagerAdapter = new CardsPagerAdapter(activity, this.fragment, entry);

			for (CardsPagerAdapter.CardViewHolder viewHolder : mViewHolders)
			{
				ViewGroup parent = (ViewGroup) viewHolder.itemView.getParent();
				parent.removeView(viewHolder.itemView);
			}
			mViewHolders.clear();
			for (int i = 0; i < entry.getGroupInfo().getChildrenCount(); i++)
			{
				CardsPagerAdapter.CardViewHolder viewHolder = pagerAdapter.onCreateViewHolder(mLinearLayout, 0);
				this.mViewHolders.add(viewHolder);
			}
		}

		// Every bind clears the layout and re-adds each card after binding it to its index. The
		// cards follow the group's child order: the first child goes at index 0, the next at 1,
		// and so on.
		mLinearLayout.removeAllViews();
		int i = 0;
		for (CardsPagerAdapter.CardViewHolder viewHolder : mViewHolders)
		{
			viewHolder.bindCard(entry, i);
			mLinearLayout.addView(viewHolder.itemView);
			i++;
		}

		if ( entry.getGroupInfo().getChildren().size() == 1 )
		{
			final MenuItem menuItem = entry.getGroupInfo().getChildren().get(0);
			if ( menuItem.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area && "LATEST".equals(menuItem.getGotoItemId()) )
			{
				// The id must resolve to an AbstractFeedArea, or the cast fails. An unknown id goes to
				// the loader, which hands the adapter nothing.
				AbstractFeedArea area = (AbstractFeedArea) activity.getChurch().getAreaById((menuItem.getAreaId()));
				if ( area != null && area.isLoaded() )
				{
					pagerAdapter.setLoadedArea(area);
				}
				else
				{
					AreaLoaderAsyncTask areaLoaderAsyncTask  = new AreaLoaderAsyncTask(activity, this.fragment, menuItem.getAreaId(), pagerAdapter);
					areaLoaderAsyncTask.execute();
				}
			}
		}
	}

	@Override
	public void restoreState(Bundle savedInstanceState)
	{
		super.restoreState(savedInstanceState);
		// When the key is missing, the offset becomes 0, and applyStoredState then scrolls to the
		// start.
		mSavedScrollPosition = savedInstanceState.getInt(getScrollPositionStoreId(), 0);
	}

	@Override
	public void storeState(Bundle outState)
	{
		super.storeState(outState);
		if ( mLinearLayout != null )
		{
			// Storing also keeps the current offset in the field, so a later applyStoredState
			// returns to it even when no bundle is given.
			mSavedScrollPosition = binding.cardsScroll.getScrollX();
			if ( outState != null )
			{
				outState.putInt(getScrollPositionStoreId(), mSavedScrollPosition);
			}
		}
	}

	@Override
	public void unbindViewEntry()
	{
		super.unbindViewEntry();
	}
}
