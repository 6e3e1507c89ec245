/*
 * Shows an area's items in a RecyclerView inside a SwipeRefreshLayout, loads them through a
 * ListItemsLoaderAsyncTask, and pages in more on scroll when the area or fragment supports it.
 * onCreateView wires up the layout manager, adapter, swipe listener and endless-scroll listener,
 * and onActivityCreated then calls startLoading. Each load ends in onItemsLoadComplete, which
 * refreshes the adapter, stops the spinner and restores any saved scroll position. The
 * reloadPending flag is set when onStop cancels a task or a task ends with errors, and it makes
 * onResume or the next startLoading load again. Scroll position and background colour are saved on
 * pause, view destruction and instance save, and read back in onCreate and onActivityCreated.
 */
package com.vallenor.library.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.general.AbstractViewHolder;
import com.vallenor.library.fragment.general.ItemsAdapter;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.ListItemsLoaderAsyncTask;
import com.vallenor.library.view.EndlessRecyclerOnScrollListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.WeakHashMap;

public abstract class AbstractPullToRefreshListChurchFragment<I, A extends AbstractArea>
        extends AbstractFragment<A, LibAbstractActivity> {
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractPullToRefreshListChurchFragment.class
            .getSimpleName();

    protected ItemsAdapter<I, A, ? extends AbstractViewHolder,
            ? extends AbstractPullToRefreshListChurchFragment<I, A>> adapter;
    private static final String SAVEDSTATE_RECYCLER = "SAVEDSTATE_RECYCLER";
    private static final String SAVEDSTATE_BGCOLOR = "SAVEDSTATE_BGCOLOR";
    private int mSavedBgColor;
    private Parcelable mSavedListState;
    private Handler mHandler;
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public RecyclerView mRecyclerView;
    protected LinearLayoutManager layoutManager;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout nSwipeLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * True only while a user-started swipe refresh is running, so that a failure shows the "not
     * updated" snackbar only for that refresh.
     */
    private boolean refreshContent = false;

    private WeakHashMap<String, Bitmap> mBitmapCache = new WeakHashMap<>();

    /**
     * Set when a load was cancelled in onStop or finished with errors, and cleared when the next
     * load starts; while true, startLoading does not reuse already loaded data.
     */
    boolean reloadPending;
    protected BannerHelper bannerHelper;
    protected ListItemsLoaderAsyncTask<I, A, ?> loaderTask = null;

    /**
     * Index of the selected adapter item, or -1 for none; FeedAreaItemsLoaderAsyncTask reads it to
     * reselect an entry after loading.
     */
    protected int selectedPosition = -1;

    /**
     * Pins the collapsing toolbar so it no longer scrolls away. Layout params are reassigned only
     * when the flags actually change.
     */
    private void disableScroll() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (layoutParams.getScrollFlags() != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            collapsingToolbarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Lets the collapsing toolbar scroll and collapse with the list, reassigning layout params
     * only when the flags differ.
     */
    private void enableScroll() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (layoutParams.getScrollFlags() != (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            collapsingToolbarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reuses the adapter's data when it is already loaded and nothing is pending, and only runs
     * the completion path. Otherwise it starts a page-0 load and applies any saved scroll position
     * at once.
     */
    private void startLoading() {
        if (adapter != null && adapter.isLoaded() && !reloadPending) {
                onItemsLoadComplete(true, 0);
        } else {
            reloadPending = false;
            startLoader(0);
            if (hasStoredState())
                restoreListState();
        }
    }

    /**
     * Applies the saved position and background colour once, then drops the saved state. The state
     * is dropped even when there is no layout manager to receive it.
     */
    protected void restoreListState() {
        if (mSavedListState != null) {
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(mSavedListState);
                nSwipeLayout.setBackgroundColor(mSavedBgColor);
            }
            mSavedListState = null;
        }
    }

    /**
     * An existing manager is reused only when its class is exactly LinearLayoutManager. An
     * instance of any subclass is replaced by a new vertical manager.
     */
    protected LinearLayoutManager createLayoutManager() {
        if (layoutManager != null && LinearLayoutManager.class.equals(layoutManager.getClass()))
            return layoutManager;

        // Set orientation to vertical
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return linearLayoutManager;
    }

    /**
     * Needs both the swipe layout and the layout manager; without either, neither listener is
     * installed.
     */
    protected void setupRefreshAndScroll() {
        if (nSwipeLayout == null) {
            return;
        }
        if (layoutManager == null)
            return;

        // Ensure a SwipeRefreshLayout.OnRefreshListener is set for the SwipeRefreshLayout
        nSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe can arrive after the fragment was removed, when context and activity can
                // no longer be used.
                if (!isAdded())
                    return;

                if (DeviceUtil.isOnline(context)) {
                    refreshContent = true;
                    startLoader(0);
                } else {
                    activity.showNoConnectivityDialog();
                    // Reporting a failed page-0 load when offline stops the spinner through the
                    // normal completion path.
                    onItemsLoadComplete(false, 0);
                }
            }
        });

        // Add on scroll listener to make list "endless"
        if (area instanceof AbstractArea.SupportsLoadMore || this instanceof AbstractArea.SupportsLoadMore) {
            mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(final int currentPage) {
                    // Don't add new items while refresh
                    if (area instanceof AbstractFeedArea && loaderTask != null &&
                            loaderTask.getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }

                    // Stay at current position in RecyclerView
                    int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    mRecyclerView.getLayoutManager().scrollToPosition(firstVisiblePosition);

                    loadMore(currentPage);
                }
            };

            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    /**
     * The cache is a WeakHashMap, so an entry may vanish once its key string is no longer strongly
     * referenced; getCachedBitmap can then return null for a key that was put.
     */
    public void addCachedBitmap(String key, Bitmap bitmap) {
        mBitmapCache.put(key, bitmap);
    }

    public void checkScrollAvailable() {
        if ((collapsingToolbarLayout == null) || (mRecyclerView == null)) {
            return;
        }
        // A one-shot listener: it removes itself on the next layout, then lets the toolbar
        // collapse only if the content overflows in either direction. Each call adds a new
        // listener.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mRecyclerView.removeOnLayoutChangeListener(this);
                if (mRecyclerView.canScrollVertically(1) || mRecyclerView.canScrollVertically(-1))
                    enableScroll();
                else
                    disableScroll();
            }
        });
    }

    /**
     * The cast of this to F is unchecked; F is inferred from the caller, and this fragment must
     * really be an F.
     */
    protected <F extends AbstractPullToRefreshListChurchFragment<I, A>>
    ListItemsLoaderAsyncTask<I, A, F> createLoaderTask(int page) {
        return new ListItemsLoaderAsyncTask<>((F) this, page);
    }

    /**
     * Only one loader is tracked, so an unfinished one is cancelled first (with interruption), and
     * cancel failures are only logged. For a feed area, a page-0 load clears the existing entries
     * before it starts.
     */
    protected void startLoader(int page) {
        try {
            if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                loaderTask.cancel(true);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        if (nSwipeLayout != null)
            nSwipeLayout.setRefreshing(true);
        if ((page == 0) && (area instanceof AbstractFeedArea))
            ((AbstractFeedArea) area).clearEntriesForRefresh();
        reloadPending = false;
        loaderTask = createLoaderTask(page);
        loaderTask.execute();
    }

    /**
     * Posting to the main-thread handler allows the call from any thread. The list stays frozen
     * until onItemsLoadComplete unfreezes it. mHandler exists only between onAttach and onDetach.
     */
    public void frozeListing() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.setLayoutFrozen(true);
                }
            }
        });
    }

    protected abstract <VH extends AbstractViewHolder> ItemsAdapter<I, A, VH, ? extends AbstractPullToRefreshListChurchFragment<I, A>> createAdapter(Bundle savedInstanceState);

    public ItemsAdapter<I, A, ? extends AbstractViewHolder, ? extends AbstractPullToRefreshListChurchFragment<I, A>> getAdapter() {
        return adapter;
    }

    public BannerHelper getBannerHelper() {
        return bannerHelper;
    }

    public Bitmap getCachedBitmap(String key) {
        return mBitmapCache.get(key);
    }

    /**
     * Always keeps the position in memory when a layout manager exists; with a bundle it also
     * writes the position and background colour for recreation.
     */
    protected void saveListState(Bundle state) {
        if (layoutManager == null) return;
        mSavedListState = layoutManager.onSaveInstanceState();
        if (state != null) {
            // Put listview state into the bundle
            state.putParcelable(SAVEDSTATE_RECYCLER, mSavedListState);
            state.putInt(SAVEDSTATE_BGCOLOR, mSavedBgColor);
        }
    }

    public boolean hasStoredState() {
        return layoutManager != null && mSavedListState != null;
    }

    /**
     * The position is saved first so that onItemsLoadComplete restores it after the adapter has
     * been refreshed with the new page.
     */
    public void loadMore(int page) {
        saveListState(null);
        startLoader(page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no church, nothing is restored or loaded.
        if (church == null)
            return;

        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        startLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            restoreState(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int fragmentLayoutId) {
        View v = inflater.inflate(fragmentLayoutId, container, false);

        bannerHelper = new BannerHelper(activity);
        nSwipeLayout = v.findViewById(R.id.swipe_refresh);
        collapsingToolbarLayout = v.findViewById(R.id.collapsing_toolbar);
        mRecyclerView = v.findViewById(R.id.itemsRecyclerView);
        // Tells the RecyclerView its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);

        // Use a layout manager to position the items within the RecyclerView
        // *** this is mandatory, otherwise the recyclerView displays nothing...
        layoutManager = createLayoutManager();
        if (layoutManager != null)
            mRecyclerView.setLayoutManager(layoutManager);

        // Reuse the recycled view pool when the view is recreated
        if (mRecycledViewPool != null) {
            mRecyclerView.setRecycledViewPool(mRecycledViewPool);
        } else {
            mRecycledViewPool = mRecyclerView.getRecycledViewPool();
        }

        // The adapter field survives onDestroyView, so the adapter is created once per fragment
        // instance and reattached to each new view.
        if (adapter == null) {
            adapter = createAdapter(savedInstanceState);
        }

        if (adapter != null && mRecyclerView.getAdapter() != adapter)
            mRecyclerView.setAdapter(adapter);

        setupRefreshAndScroll();

        if (church != null && nSwipeLayout != null) {
            nSwipeLayout.setColorSchemeColors(church.getThemeColor());
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels any running load, saves the scroll position, then detaches the layout manager.
        // The manager is kept in a field for reuse, and RecyclerView refuses a manager that is
        // still attached to another view.
        try {
            if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                loaderTask.cancel(true);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        saveListState(null);
        mRecyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mHandler = null;
        super.onDetach();
    }

    public void onItemsLoadComplete(boolean success, final int page) {
        // Callbacks for a fragment whose view is gone are ignored.
        if (nSwipeLayout == null || !isLiveFragment()) {
            // fragment view is already dead.
            return;
        }
        // reloadPending takes the finished task's error flag, so a load with errors is retried on
        // the next resume or startLoading.
        if (loaderTask != null) {
            reloadPending = loaderTask.hasErrors();
            loaderTask = null;
        }
        // After a page-0 success the endless listener restarts its paging; the scroll check and
        // adapter refresh run only when an adapter exists.
        if (success) {
            // Reset scroll listener to ensure new captures due scroll will be done
            if (page == 0)
                if (mEndlessRecyclerOnScrollListener != null)
                    mEndlessRecyclerOnScrollListener.reset();
            if (adapter != null) {
                checkScrollAvailable();
                adapter.refreshAdapter(page, 0);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Example: a user swipe whose task returns success false without errors shows the
            // snackbar; if the task had errors, reloadPending is true, so no snackbar shows and a
            // reload follows later.
            if (!reloadPending && refreshContent)
                Snackbar.make(getView(), R.string.area_not_updated_snack_message,
                        Snackbar.LENGTH_LONG).show();
        }
        refreshContent = false;
        // This always undoes frozeListing and stops the spinner, whether or not the load
        // succeeded.
        mRecyclerView.setLayoutFrozen(false);
        nSwipeLayout.setRefreshing(false);
        // Restore state of list
        if (hasStoredState())
            restoreListState();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveListState(null);
    }

    @Override
    public void onResume() {
        // A load cancelled in onStop or failed with errors is restarted here, before the
        // superclass's resume logic.
        if (reloadPending)
            startLoading();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveListState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start logs the current area; setArea logs it again when the area is assigned.
        if (area != null)
            Stats.logArea(church, area);
    }

    @Override
    public void onStop() {
        // Cancelling marks reloadPending so that onResume restarts the load. Clearing the field
        // stops a late onItemsLoadComplete from reading this task.
        if (loaderTask != null
                && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            loaderTask.cancel(true);
            reloadPending = true;
        }
        loaderTask = null;
        super.onStop();
    }

    /**
     * With keys missing, the position is null and the colour is 0.
     */
    protected void restoreState(Bundle savedInstanceState) {
        // Restore saved list state and background color.
        mSavedListState = savedInstanceState.getParcelable(SAVEDSTATE_RECYCLER);
        mSavedBgColor = savedInstanceState.getInt(SAVEDSTATE_BGCOLOR);
    }

    @Override
    public void setArea(A area) {
        super.setArea(area);
        if (this.area != null)
            Stats.logArea(church, this.area);
    }

    /**
     * The colour is remembered so that restoreListState and saved bundles apply it again.
     */
    public void setBackgroundColor(int newColor) {
        nSwipeLayout.setBackgroundColor(newColor);
        mSavedBgColor = newColor;
    }
}
