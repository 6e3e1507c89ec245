/*
 * Refreshes one page of a pull-to-refresh list fragment's adapter in the background. onPreExecute
 * freezes the listing and, for pages after the first, shows a loading toast. doInBackground calls
 * adapter.refresh(page). onPostExecute or onCancelled reports completion back to the fragment.
 * Each callback first checks that the fragment and its activity are still live.
 */
package com.vallenor.library.util;

import android.os.AsyncTask;
import android.widget.Toast;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AbstractPullToRefreshListChurchFragment;
import com.vallenor.library.fragment.general.ItemsAdapter;
import com.vallenor.library.util.ChurchLoaderAsyncTaskHelper.LOADER_STATUS;

import java.lang.ref.WeakReference;

public class ListItemsLoaderAsyncTask<I, A extends AbstractArea,
        F extends AbstractPullToRefreshListChurchFragment<I, A>> extends AsyncTask<Void, Void, LOADER_STATUS> {

    private static final boolean DEBUG = false;
    private static final String TAG = ListItemsLoaderAsyncTask.class.getSimpleName();

    protected final WeakReference<LibAbstractActivity> activityRef;
    protected final WeakReference<F> fragmentRef;
    protected final int page;
    /**
     * Reset in onPreExecute, and set when refresh throws or the task is cancelled; callers read it
     * through hasErrors().
     */
    protected boolean hasErrorsFlag;
    private Toast loadingToast;

    /**
     * The fragment's activity must be a LibAbstractActivity, or the cast throws.
     */
    public ListItemsLoaderAsyncTask(F fragment, int page) {
        this.activityRef = new WeakReference<LibAbstractActivity>((LibAbstractActivity)fragment.getActivity());
        this.fragmentRef = new WeakReference<>(fragment);
        this.page = page;
    }

    protected Toast showLoadingToast() {
        // Dereferences the activity directly; onPreExecute calls this only after the liveness
        // check.
        return activityRef.get().loadingToast(R.string.fragment_area_loading_more_results);
    }

    @Override
    protected LOADER_STATUS doInBackground(Void... voids) {
        F f = fragmentRef.get();
        // A dead fragment or a null adapter yields NOT_UPDATED without setting the error flag;
        // only a thrown refresh sets it.
        if(!AbstractFragment.isLiveFragment(activityRef, f)) {
            return LOADER_STATUS.NOT_UPDATED;
        }

        ItemsAdapter adapter = f.getAdapter();
        if(adapter != null) {
            try {
                adapter.refresh(page);
            } catch (Exception e) {
                hasErrorsFlag = true;
                return LOADER_STATUS.NOT_UPDATED;
            }
            return LOADER_STATUS.AREA_UPDATED;
        }
        return LOADER_STATUS.NOT_UPDATED;
    }

    @Override
    protected void onCancelled(LOADER_STATUS loader_status) {
        F f = fragmentRef.get();
        boolean isLiveFragment = AbstractFragment.isLiveFragment(activityRef, f);
        if(!isLiveFragment) {
            return;
        }
        hasErrorsFlag = true;
        f.onItemsLoadComplete(false, page);
    }

    /**
     * Hook for subclasses to hide results; the base always shows them.
     */
    protected boolean shouldShowItems(F f, A area) {
        return true;
    }

    @Override
    protected void onPostExecute(LOADER_STATUS update) {
        // The returned status is not read; completion is reported the same way after errors, and
        // hasErrors tells them apart.
        F f = fragmentRef.get();
        boolean isLiveFragment = AbstractFragment.isLiveFragment(activityRef, f);
        if(!isLiveFragment) {
            return;
        }

        if(loadingToast != null) {
            loadingToast.cancel();
            loadingToast = null;
        }

        final A area = f.getArea();
        boolean showItems = shouldShowItems(f, area);
        f.onItemsLoadComplete(showItems, page);
    }

    public boolean hasErrors() {
        return hasErrorsFlag;
    }

    @Override
    protected void onPreExecute() {
        F f = fragmentRef.get();
        boolean isLiveFragment = AbstractFragment.isLiveFragment(activityRef, f);
        if(!isLiveFragment) {
            return;
        }

        hasErrorsFlag = false;
        f.frozeListing();
        // Page 0 gets no toast; onPostExecute cancels any toast shown here.
        loadingToast = (page == 0 ? null : showLoadingToast());
    }
}
