/*
 * Loads items for feed-area fragments. For the home area it first checks whether the whole church
 * needs updating; otherwise, or when the church was not updated, it updates the area itself. The
 * area's last-update date is captured at construction, and comparing it with the date after
 * loading decides the result and whether items are shown. onPostExecute drops results for a dead
 * fragment and refreshes the church activity when the church changed. It then lets the base class
 * update the list and reselects either the previously selected entry or the one named in the
 * fragment arguments.
 */
package com.vallenor.library.fragment;

import android.util.Log;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.ChurchLoaderAsyncTaskHelper;
import com.vallenor.library.util.ListItemsLoaderAsyncTask;

import java.util.Date;

public class FeedAreaItemsLoaderAsyncTask<I extends Entry, A extends AbstractFeedArea<I, ?>,
        F extends AbstractPullToRefreshListAreaFragment<I, A, ?, ?>>
        extends ListItemsLoaderAsyncTask<I, A, F> {
    private static final boolean DEBUG = false;
    private static final String TAG = FeedAreaItemsLoaderAsyncTask.class.getSimpleName();

    final protected ChurchLoaderAsyncTaskHelper.ChurchAsyncTaskHelperFromFragment<F>
            churchHelper;
    private final A area;
    private final String areaId;
    private final Date areaLastUpdate;

    public FeedAreaItemsLoaderAsyncTask(final F fragment, final int page) {
        super(fragment, page);
        this.churchHelper = new ChurchLoaderAsyncTaskHelper.ChurchAsyncTaskHelperFromFragment<>(
                (ChurchActivity) fragment.getActivity(), fragment, fragment.getChurch());
        this.area = fragment.getArea();
        this.areaId = area.getId();
        // Snapshot taken before any background work; the later comparisons are made against it.
        this.areaLastUpdate = area.getLastUpdate();
    }

    @Override
    protected ChurchLoaderAsyncTaskHelper.LOADER_STATUS doInBackground(final Void... params) {
        // Non-home areas skip the church check and go straight to updating the area.
        ChurchLoaderAsyncTaskHelper.LOADER_STATUS churchResult = ChurchLoaderAsyncTaskHelper.LOADER_STATUS.NOT_UPDATED;
        if (area.isHomeArea()) {
            churchResult = this.churchHelper.doInBackground();
        }
        if (churchResult == ChurchLoaderAsyncTaskHelper.LOADER_STATUS.NOT_UPDATED) {
            super.doInBackground(params);

            // A null date means the area was never loaded; that first load's failure is swallowed,
            // and AREA_UPDATED is returned either way.
            if (area.getLastUpdate() == null) {
                try {
                    // first load if not already done (e.g. children areas)
                    area.loadEntries(this.page);
                } catch (Exception e) {
                    // first load failed; nothing to synchronize
                }
                churchResult = ChurchLoaderAsyncTaskHelper.LOADER_STATUS.AREA_UPDATED;
            } else if ((areaLastUpdate == null) || areaLastUpdate.before(area.getLastUpdate())) {
                //we update only if there is some news
                return ChurchLoaderAsyncTaskHelper.LOADER_STATUS.AREA_UPDATED;
            }
        }
        return churchResult;
    }

    @Override
    protected boolean shouldShowItems(final F fragment, final A area) {
        // Example: snapshot 10:00 and current 10:05 give true, while equal dates give false. A
        // null snapshot with a set current date gives true, and a null current date gives false.
        if ((this.areaLastUpdate != null) && (area.getLastUpdate() != null)) {
            return this.areaLastUpdate.before(area.getLastUpdate());
        }
        return area.getLastUpdate() != null;
    }

    @Override
    protected void onPostExecute(final ChurchLoaderAsyncTaskHelper.LOADER_STATUS churchStatus) {
        //check if the fragment is still alive.
        AbstractPullToRefreshListAreaFragment fragment = churchHelper.getLiveFragment();
        if (fragment == null) {
            return;
        }
        if (churchStatus == ChurchLoaderAsyncTaskHelper.LOADER_STATUS.CHURCH_UPDATED) {
            // If the church refresh fails, the base class never processes the result and no entry
            // is selected.
            if (!((ChurchActivity) activityRef.get()).refreshChurch()) {
                return;
            }
        }
        super.onPostExecute(churchStatus);
        Entry entry = null;
        // Retrieve item to select
        if (fragment.selectedPosition != -1) {
            try {
                entry = (Entry) fragment.adapter.getItem(fragment.selectedPosition);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        } else {
            entry = fragment.context.getEntryFromIntent(fragment.church, fragment.getArguments());
        }
        // The entry is selected only if it is still in the area's list, matched with indexOf and
        // so by equals.
        if ((entry != null) && (((AbstractFeedArea) fragment.area).getEntries().indexOf(entry) >= 0)) {
            fragment.selectEntry(entry);
        }
    }
}
