/*
 * An AsyncTask that hands the loading work to a ChurchLoaderAsyncTaskHelper. doInBackground runs
 * the helper's load on a worker thread, and onPostExecute passes the status to the helper's
 * onLoadFinished on the main thread. The constructor picks the helper: plain, area-aware, or
 * fragment-bound.
 */
package com.vallenor.library.util;

import android.content.Intent;
import android.os.AsyncTask;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.ChurchLoaderAsyncTaskHelper.LOADER_STATUS;

public class LibGoChurchAsyncTask extends AsyncTask<Void, Void, LOADER_STATUS> {

    private static final boolean DEBUG = false;
    private static final String TAG = LibGoChurchAsyncTask.class.getSimpleName();

    /**
     * Chosen once per constructor; all behaviour differences live in this object.
     */
    protected final ChurchLoaderAsyncTaskHelper helper;

    protected String areaId;

    /**
     * @param activity the activity that opens the church
     * @param church the church to load
     * @param fromSearch flag indicating that the source of this action is search
     */
    public LibGoChurchAsyncTask(LibAbstractActivity activity, Church church, boolean fromSearch) {
        this.helper = new ChurchLoaderAsyncTaskHelper(activity, church, fromSearch);
    }

    /**
     * Navigation here is never treated as coming from search. The area id is read later, when the
     * intent is built.
     */
    public LibGoChurchAsyncTask(LibAbstractActivity activity, Church church, String areaId) {
        this.helper = new AreaAsyncTaskHelper(activity, church, false);
        this.areaId = areaId;
    }

    /**
     * Used only by the fragment subclass to inject its own helper.
     */
    private LibGoChurchAsyncTask(ChurchLoaderAsyncTaskHelper helper) {
        this.helper = helper;
    }

    @Override
    protected LOADER_STATUS doInBackground(Void... params) {
        return helper.doInBackground();
    }

    @Override
    protected void onPostExecute(LOADER_STATUS result) {
        helper.onLoadFinished(result);
    }

    /**
     * An inner class rather than a static one, so it can read the enclosing task's areaId when the
     * intent is built.
     */
    private class AreaAsyncTaskHelper extends ChurchLoaderAsyncTaskHelper {

        public AreaAsyncTaskHelper(LibAbstractActivity activity, Church church, boolean fromSearch) {
            super(activity, church, fromSearch);
        }

        @Override
        protected Intent putChurchExtras(Intent intent) {
            super.putChurchExtras(intent);
            // With an area id, the intent also gets CLEAR_TOP (the base class already added it
            // because fromSearch is false) and the area extra; with a null id it is left as the
            // base class built it.
            if(areaId != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.vallenor.XTRA_AREA_ID", areaId);
            }
            return intent;
        }
    }

    public static class LibGoChurchAsyncTaskFromFragment<T extends AbstractFragment> extends LibGoChurchAsyncTask {
        public LibGoChurchAsyncTaskFromFragment(LibAbstractActivity activity, T fragment, Church church) {
            super(new ChurchLoaderAsyncTaskHelper.ChurchAsyncTaskHelperFromFragment(activity, fragment, church));
        }
    }
}
