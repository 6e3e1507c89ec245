package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.MenuItem;

/**
 * A fragment that displays the PageLayout area.  It contains a list of table View Cells.
 */
public class PageLayoutFragment extends AbstractPullToRefreshListAreaFragment<MenuItem, PageLayoutArea, PageLayoutFragment, AbstractPageLayoutHolder<? extends ViewDataBinding>> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutFragment.class.getSimpleName();

    /**
     * Starts as an empty Bundle, so storeState always has a target, even before any saved state
     * arrives.
     */
    private Bundle itemsStore = new Bundle();

    /**
     * A static constructor of this class - to create an instance of this fragment.
     *
     * @param args A Bundle with parameters necessary for loading this fragment
     * @return a new instance of the fragment
     */
    public static PageLayoutFragment newInstance(Bundle args) {
        PageLayoutFragment fragment = new PageLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Restore the list state, applying the adapter's stored state first.
     */
    @Override
    protected void restoreListState() {
        if (this.adapter != null) {
            ((MenuItemsAdapter) this.adapter).applyStoredState();
        }
        super.restoreListState();
    }

    /*
    screen layout types - by default, pagelayout uses the linear layout manager (super implementation)

    Stacked:
    use grid layout manager - six spans

    Square:
    use grid layout manager - two spans
     */

    @Override
    protected LinearLayoutManager createLayoutManager() {

        GridLayoutManager gridLayoutManager = null;

        final PageLayoutArea.MENUTYPE menuType = area.getMenuType();

        // A null result leaves the RecyclerView's current layout manager in place;
        // onItemsLoadComplete only sets a non-null one.
        if (menuType == null) {
            return null;
        }

        switch (menuType) {
            case Square: {
                // grid layout manager - two spans
                int spanCount = 2;

                // Reuse the current manager only when its class is exactly GridLayoutManager, not
                // a subclass, with the same span count. Switching between Square and Stacked, or
                // from a linear list, builds a new one.
                if (this.layoutManager != null && GridLayoutManager.class.equals(this.layoutManager.getClass()) && ((GridLayoutManager) this.layoutManager).getSpanCount() == spanCount) {
                    return this.layoutManager;
                }
                else {
                    gridLayoutManager = new GridLayoutManager(activity, spanCount, LinearLayoutManager.VERTICAL, false /*reverse layout*/);
                }
                break;
            }
            case Stacked: {
                // use grid layout manager - six spans
                int spanCount = 6;

                if (this.layoutManager != null && GridLayoutManager.class.equals(this.layoutManager.getClass()) && ((GridLayoutManager) this.layoutManager).getSpanCount() == spanCount) {
                    return this.layoutManager;
                }
                else {
                    gridLayoutManager = new GridLayoutManager(activity, spanCount, LinearLayoutManager.VERTICAL, false /*reverse layout*/);
                }
                break;

            }
            case Thumbnail:
            case ListView:
            case FeaturedContent:
                return super.createLayoutManager();
            default:{
                return null;
            }
        }

        // Only the Square and Stacked cases get here. Each item's width in spans then comes from
        // the adapter.
        gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);

        return gridLayoutManager;
    }

    final public GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // For example, in Stacked (6 spans) an item of span 3 fills half a row and one of span
            // 2 a third. With no adapter yet, 0 is returned.
            return PageLayoutFragment.this.adapter != null ? ((MenuItemsAdapter) adapter).getItemSpan(position) : 0 ;
        }
    };

    /**
     * The banner of this fragment is set in onItemsLoadComplete instead.
     */
    @Override
    protected void loadBanner(View rootView, Bundle savedInstanceState) {

    }


    /**
     * Creates the adapter for the menu items.
     *
     * @param savedInstanceState A Bundle with data about restoring the fragment
     */
    @Override
    protected MenuItemsAdapter createAdapter(Bundle savedInstanceState) {

        // The adapter receives the saved state when it is created.
        return new MenuItemsAdapter(this, savedInstanceState);
    }

    
    /**
     * Update the bundle which should persist over the duration of this fragment's existence.
     *
     * @param outState The bundle to update
     */
    @Override
    protected void saveListState(Bundle outState) {
        super.saveListState(outState);

        if (outState != null) {
            // Adapter state then goes into the same bundle the superclass just saved into. With a
            // null outState, the previous store is reused.
            this.itemsStore = outState;
        }

        // Store the currently visible items information
        if (this.adapter != null) {
            ((MenuItemsAdapter) this.adapter).storeState(itemsStore);
        }
    }


    /**
     * Lays out the banner, background and layout manager, then lets the super class finish loading.
     *
     * @param success      Was loading successful
     * @param page         The page loaded, 0 for the first
     */
    @Override
    public void onItemsLoadComplete(boolean success, int page) {

        // A load can finish after the fragment is no longer live; all UI work is skipped then.
        if (!isLiveFragment()) {
            return;
        }

        // Layout banners
        if (success) {
            // The banner display logic of this list is more complex - check it each time
            switch (area.getMenuType()) {

                // Types that display banner
                case FeaturedContent:
                case Square:
                case Thumbnail:
                case ListView: {
                    // Only set the banner when there is no stored state
                    if (!hasStoredState()){
                        // The banner is set only on a fresh load; a restored fragment skips it.
                        // The first banner is passed when the area has any, otherwise null.
                        setBanner(getView(), area.getBannerURL(), area.getBanners().length > 0 ? area.getBanners()[0] : null, !hasStoredState());
                    }
                    break;
                }

                // Stacked and any other type show no banner. Clear it in case an earlier load set
                // one.
                default: {
                    // Types that does not display banner
                    clearBanner(getView());
                    break;
                }
            }
            // Set background color of the screen
            setBackgroundColor(area.getBackgroundScreenColor());
            
            // Apply margins to top list view if the type is a button
            if (area.getMenuType() == PageLayoutArea.MENUTYPE.ListView && area.getListViewType() == PageLayoutArea.LISTVIEWTYPE.ButtonStyle) {

                int listmargin = getResources().getDimensionPixelSize(R.dimen.pagelayout_listview_button_margin);

                mRecyclerView.setPadding(listmargin, listmargin, listmargin, listmargin);

            }
            // Otherwise list is not a button
            else {
                // Reset explicitly, because the same RecyclerView may still carry button padding
                // from an earlier load.
                mRecyclerView.setPadding(0, 0, 0, 0);
            }

            activity.setTitle(this.area);

            // need to reset the layout manager to stored or new one before data gets reset on the UI
            final LinearLayoutManager llm = createLayoutManager();
            // A null result is stored as well, but the RecyclerView keeps its previous manager in
            // that case.
            this.layoutManager = llm;
            if (llm != null) {
                this.mRecyclerView.setLayoutManager(llm);
            }
        }

        // Runs on failure too, so the superclass always finishes its load handling.
        super.onItemsLoadComplete(success, page);

        setupRefreshAndScroll();
    }


    /**
     * Restore the internal data stats - only called when showing a fragment that was shown before and put in a back stack.
     *
     * @param savedInstanceState A Bundle with data about restoring the fragment
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {

        // Update the bundle with latest stored instance state
        this.itemsStore = savedInstanceState;

        // The adapter restores from the same bundle, and only after the superclass has restored
        // its own state.
        super.restoreState(savedInstanceState);

        // Restore the stored items information
        if (this.adapter != null) {
            ((MenuItemsAdapter) this.adapter).restoreState(itemsStore);
        }
    }


}
