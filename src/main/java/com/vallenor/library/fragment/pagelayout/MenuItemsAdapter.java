/*
 * Builds and recycles the grid rows of a page-layout screen. The row layout comes from the area's
 * menu type, and for featured content from each item's group type. getItemViewType returns a
 * layout resource id, or 0 for the banner row, and onCreateViewHolder maps that id back to a
 * matching binding and holder. The adapter and its holders share one Bundle. Each bind restores
 * and applies state from it, and each recycle writes the holder's state into it. storeState and
 * restoreState swap in a new bundle and push it to every attached row that has an entry.
 */
package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBinding;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBinding;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBinding;
import com.vallenor.library.databinding.PageLayoutListViewBinding;
import com.vallenor.library.databinding.PageLayoutSquareBinding;
import com.vallenor.library.databinding.PageLayoutStackedBinding;
import com.vallenor.library.databinding.PageLayoutThumbnailBinding;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.util.ThemeHelper;

public class MenuItemsAdapter extends AreaItemsAdapter<MenuItem, PageLayoutArea, PageLayoutFragment,
		AbstractPageLayoutHolder<? extends ViewDataBinding>, PageLayoutFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = "MenuItemsAdapter";

	/**
	 * Field initializers run after super(fragment), so the helper is built only once the base
	 * adapter's constructor has finished.
	 */
	final ThemeHelper themeHelper = new ThemeHelper(getActivity());
	/**
	 * Shared state bundle. While it is null, binds restore nothing and recycles store nothing.
	 */
	private Bundle state;

	public MenuItemsAdapter(@NonNull PageLayoutFragment fragment, Bundle state)
	{
		super(fragment);
		this.state = state;
	}

	public void applyStoredState()
	{
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions themselves, so an item that moves to another position gets a new
		// id.
		return position;
	}

	/**
	 * Returns the number of spans of the item's size of the grid.
	 * @param position the position of the item
	 * @return the number of spans
	 */
	public int getItemSpan(int position)
	{
		MenuItem entry = getItem(position);
		if (entry != null)
		{
			// Only the Stacked menu type uses the item's own span. Every other type gives each
			// item one span, and a missing item takes none.
			return ( getArea().getMenuType() == PageLayoutArea.MENUTYPE.Stacked ? entry.getItemSpan() : 1 );
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The banner row takes type 0, as in the base adapter.
		if (bannerShown && position == 0)
			return 0;
		MenuItem entry = getItem(position);
		// View types are layout resource ids, so onCreateViewHolder compares against the same ids,
		// and 0 stays free for the banner. For FeaturedContent the item's group type picks the
		// layout; for example, a Cards group returns the cards layout id.
		switch (this.getArea().getMenuType())
		{
			case Stacked:
				return R.layout.griditem_stacked_page_layout;
			case Square:
				return R.layout.griditem_square_page_layout;
			case Thumbnail:
				return R.layout.griditem_thumbnail_page_layout;
			case ListView:
				return R.layout.griditem_listview_page_layout;
			case FeaturedContent:
				MenuItemGroupInfo groupInfo = entry.getGroupInfo();
				switch (groupInfo.getGroupType())
				{
					case Cards:
						return R.layout.griditem_featuredcontent_cards_page_layout;
					case Horizontal:
						return R.layout.griditem_featuredcontent_horizontal_page_layout;
					case Vertical:
						return R.layout.griditem_featuredcontent_vertical_page_layout;
					default:
						return 1;
				}
			default:
				return 1;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull AbstractPageLayoutHolder<? extends ViewDataBinding> viewHolder, int position)
	{
		super.onBindViewHolder(viewHolder, position);
		// State is read after the base bind, so the holder already has its entry and views when it
		// restores and applies its saved values.
		if ( state != null )
		{
			viewHolder.restoreState(state);
			viewHolder.applyStoredState();
		}
	}

	@NonNull
	@Override
	public AbstractPageLayoutHolder<? extends ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 0)	// banner layout
		{
			final View v = inflater.inflate(R.layout.banner, parent, false);
			// The banner holder gets the area's first banner, or null when the area has no
			// banners.
			return new BannerPageLayoutHolder(v, fragment, this,
					( getArea().getBanners().length > 0 ? getArea().getBanners()[0] : null ));
		}
		else if (viewType == R.layout.griditem_stacked_page_layout)
		{
			PageLayoutStackedBinding binding = PageLayoutStackedBinding.inflate(inflater, parent, false);
			return new PageLayoutStackedHolder(binding, fragment, this);
		}
		else if (viewType == R.layout.griditem_square_page_layout)
		{
			PageLayoutSquareBinding binding = PageLayoutSquareBinding.inflate(inflater, parent, false);
			return new PageLayoutSquareHolder(binding, fragment, this);
		}
		else if (viewType == R.layout.griditem_thumbnail_page_layout)
		{
			PageLayoutThumbnailBinding binding = PageLayoutThumbnailBinding.inflate(inflater, parent, false);
			return new PageLayoutThumbnailHolder(binding, fragment, this);
		}
		else if (viewType == R.layout.griditem_listview_page_layout)
		{
			PageLayoutListViewBinding binding = PageLayoutListViewBinding.inflate(inflater, parent, false);
			return new PageLayoutListViewHolder(binding, fragment, this);
		}
		else if (viewType == R.layout.griditem_featuredcontent_cards_page_layout)
		{
			PageLayoutFeaturedContentCardsBinding binding = PageLayoutFeaturedContentCardsBinding.inflate(inflater, parent, false);
			// Of all the holders, only the cards and horizontal featured-content holders are
			// handed the shared bundle.
			return new PageLayoutFeaturedContentCardsHolder(binding, fragment, this, state);
		}
		else if (viewType == R.layout.griditem_featuredcontent_horizontal_page_layout)
		{
			PageLayoutFeaturedContentHorizontalBinding binding = PageLayoutFeaturedContentHorizontalBinding.inflate(inflater, parent, false);
			return new PageLayoutFeaturedContentHorizontalHolder(binding, fragment, this, state);
		}
		else if (viewType == R.layout.griditem_featuredcontent_vertical_page_layout)
		{
			PageLayoutFeaturedContentVerticalBinding binding = PageLayoutFeaturedContentVerticalBinding.inflate(inflater, parent, false);
			return new PageLayoutFeaturedContentVerticalHolder(binding, fragment, this);
		}
		return null;
	}

	@Override
	public void onViewRecycled(@NonNull AbstractPageLayoutHolder<? extends ViewDataBinding> viewHolder) {
		// State is stored before the base recycle and the unbind, while the holder still shows its
		// entry.
		if ( state != null )
		{
			viewHolder.storeState(state);
		}
		super.onViewRecycled(viewHolder);
		viewHolder.unbindViewEntry();
	}

	public void restoreState(Bundle savedInstanceState)
	{
		// The bundle is replaced first, so rows bound later also restore from it, not only the
		// rows attached now.
		this.state = savedInstanceState;
		final RecyclerView mRecyclerView = fragment.mRecyclerView;
		int entryCount = fragment.mRecyclerView.getChildCount();
		// Only the currently attached child rows are visited, and rows without an entry are
		// skipped. The cast requires every attached row's holder to be an
		// AbstractPageLayoutHolder.
		for( int i = 0; i < entryCount; i++)
		{
			AbstractPageLayoutHolder viewHolder = (AbstractPageLayoutHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
			if ( viewHolder.getEntry() != null )
			{
				viewHolder.restoreState(savedInstanceState);
			}
		}
	}

	public void storeState(Bundle outState)
	{
		// Once this bundle is held, rows recycled later also write their state into it.
		this.state = outState;
		final RecyclerView mRecyclerView = fragment.mRecyclerView;
		int entryCount = fragment.mRecyclerView.getChildCount();
		for( int i = 0; i < entryCount; i++)
		{
			AbstractPageLayoutHolder viewHolder = (AbstractPageLayoutHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
			if ( viewHolder.getEntry() != null )
			{
				viewHolder.storeState(outState);
			}
		}
	}
}
