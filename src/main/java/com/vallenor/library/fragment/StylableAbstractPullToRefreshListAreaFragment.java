/*
 * Base for pull-to-refresh feed fragments whose area picks a list or a two-column grid display.
 * Once items load, it applies the grid background and a margin of half the area's margin, and sets
 * the activity title. It then builds a layout manager for the display type, restores the saved
 * list state, attaches the manager, and only then hands the result to the parent. The half margin
 * is kept in the saved state next to the parent's list state, and subclasses supply the adapter
 * through createStylableAdapter.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.fragment.general.AbstractViewHolder;
import com.vallenor.library.fragment.general.ItemsAdapter;
import com.vallenor.library.model.RecentEntry;

public abstract class StylableAbstractPullToRefreshListAreaFragment<I extends RecentEntry, A extends AbstractStylableFeedArea<I, F>, F extends AbstractFragment, VH extends AbstractViewHolder> extends
        AbstractPullToRefreshListAreaFragment<I, A, F, VH> {
    private final static String TAG = StylableAbstractPullToRefreshListAreaFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Half the area margin, set only in grid mode; it stays 0 until then, or after restoring a
     * state that lacks it.
     */
    private int mSavedMargin = 0;

    private static final String SAVEDSTATE_MARGIN = "SAVEDSTATE_MARGIN";

    @Override
    protected void saveListState(Bundle state) {
        super.saveListState(state);
        // Written only when a layout manager exists and there is a bundle to write into.
        if (layoutManager != null && state != null) {
            state.putInt(SAVEDSTATE_MARGIN, mSavedMargin);
        }
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);

        // Reads the bundle without a null check, so callers must pass a non-null state; a missing
        // key gives 0.
        mSavedMargin = state.getInt(SAVEDSTATE_MARGIN, 0);
    }

    @Override
    protected <VH extends AbstractViewHolder> ItemsAdapter<I, A, VH, ? extends AbstractPullToRefreshListChurchFragment<I, A>> createAdapter(Bundle savedInstanceState) {
        return createStylableAdapter(savedInstanceState);
    }

    protected abstract <VH extends AbstractViewHolder> ItemsAdapter<I, A, VH, ? extends AbstractPullToRefreshListChurchFragment<I, A>> createStylableAdapter(Bundle savedInstanceState);


    @Override
    protected void restoreListState() {
        super.restoreListState();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // A missing display type yields no layout manager, and onItemsLoadComplete then leaves the
        // current one in place.
        if (area.getDisplayType() != null) {
            switch (area.getDisplayType()) {

                case GRID: {
                    if (layoutManager != null) {
                        // Reuses the current manager only if it is exactly GridLayoutManager, not
                        // a subclass, so its scroll position survives a reload.
                        if (GridLayoutManager.class.equals(layoutManager.getClass())) {
                            return layoutManager;
                        }
                    }
                    // Two columns scrolling vertically, matching the even/odd column split in
                    // StylableGridItemHolder.
                    return new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                }
                case LIST:
                    return super.createLayoutManager();
                default:
                    // Display types other than GRID and LIST get no layout manager.
                    return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void onItemsLoadComplete(boolean success, int page) {
        // Drops results that arrive after the fragment is no longer live.
        if (!isLiveFragment()) return;

        if (area.getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
            // E.g. a margin of 20 stores 10.
            mSavedMargin = area.getMargin() / 2;
            setBackgroundColor(area.getBackgroundColor());
        }
        activity.setTitle(area);
        layoutManager = createLayoutManager();
        if (layoutManager != null) {
            // The saved state is restored before the manager is attached to the recycler view.
            restoreListState();
            mRecyclerView.setLayoutManager(layoutManager);
        }
        setupRefreshAndScroll();

        super.onItemsLoadComplete(success, page);
    }
}
