/*
 * Looks up a feed area by id on the activity's church in the background, loads its first page if
 * it is not loaded yet, and hands the area to a LoadedAreaTarget on the UI thread. Activity and
 * fragment are held only weakly.
 */
package com.vallenor.library.fragment;

import android.os.AsyncTask;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractFeedArea;

import java.lang.ref.WeakReference;

public class AreaLoaderAsyncTask extends AsyncTask<Void, Void, AbstractFeedArea> {
    private static final boolean DEBUG = false;
    private static final String TAG = AreaLoaderAsyncTask.class.getSimpleName();

    private final WeakReference<LibAbstractActivity> activityRef;
    private final WeakReference<AbstractFragment> fragmentRef;
    private final String areaId;

    private final LoadedAreaTarget target;

    public AreaLoaderAsyncTask(final LibAbstractActivity activity, final AbstractFragment fragment,
                               final String areaId, final LoadedAreaTarget target) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.areaId = areaId;
        this.target = target;
    }

    /**
     * Any exception gives a null result, for example a cleared activity reference or an area that
     * is not an AbstractFeedArea (class cast).
     */
    @Override
    protected AbstractFeedArea doInBackground(Void... params) {
        try {
            AbstractFeedArea area = (AbstractFeedArea)
                    activityRef.get().getChurch().getAreaById(areaId);
            if ((area != null) && !area.isLoaded()) {
                area.loadEntries(0);
            }
            return area;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(AbstractFeedArea area) {
        // The target is held strongly and called even with a null area.
        target.setLoadedArea(area);
    }

    public static interface LoadedAreaTarget {
        public void setLoadedArea(AbstractFeedArea area);
    }
}
