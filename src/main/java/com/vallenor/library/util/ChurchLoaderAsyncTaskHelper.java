/*
 * Loads the main church on a worker thread and decides whether to open it in ChurchActivity on the
 * main thread. doInBackground replaces the church field with the reloaded object and returns a
 * LOADER_STATUS. onLoadFinished then reads that same field and checks that the activity is still
 * alive before navigating or showing an error. The dates captured in the constructor (lastUpdate,
 * geoFencesLastUpdate) are the baseline that both steps compare against, so doInBackground must
 * run before onLoadFinished. The nested fragment variant replaces navigation with a snackbar when
 * nothing changed.
 */
package com.vallenor.library.util;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.settings.SettingsUtils;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.Date;

public class ChurchLoaderAsyncTaskHelper {

    private static final boolean DEBUG = false;
    private static final String TAG = ChurchLoaderAsyncTaskHelper.class.getSimpleName();

    /**
     * Of these values, doInBackground here returns only CHURCH_UPDATED, NOT_UPDATED or
     * ERROR_GENERIC; the others come from other callers.
     */
    public enum LOADER_STATUS {
        NOT_UPDATED,
        CHURCH_UPDATED,
        AREA_UPDATED,
        ERROR_NO_CONNECTIVITY,
        ERROR_GENERIC,
    }

    protected final LibApplication application;
    /**
     * Weak so a long load does not keep a closed activity alive; every reader must handle a null
     * result.
     */
    protected final WeakReference<LibAbstractActivity> activityRef;
    protected Church church;

    protected final boolean fromSearch;
    /**
     * Snapshot taken before the reload; updateGeofences compares it with the reloaded church's
     * value.
     */
    protected final Date geoFencesLastUpdate;
    /**
     * Starts as the passed church's updated date; doInBackground sets it to null when the home
     * church changes, which makes isChurchUpdated report true.
     */
    public Date lastUpdate;

    /**
     * The church must be non-null because its dates are read here, and the activity's application
     * must be a LibApplication or the cast throws.
     */
    public ChurchLoaderAsyncTaskHelper(LibAbstractActivity activity, Church church, boolean fromSearch) {
        this.application = (LibApplication) activity.getApplication();
        this.activityRef = new WeakReference<>(activity);
        this.church = church;
        this.fromSearch = fromSearch;
        this.lastUpdate = church.getUpdated();
        this.geoFencesLastUpdate = church.getGeoFencesLastUpdate();
    }

    /**
     * The NEW_TASK and CLEAR_TOP flags are added only when the load did not come from search,
     * matching openChurch, which finishes the caller in that same case. church.getUpdated() must
     * be non-null for the timestamp extra.
     */
    protected Intent putChurchExtras(Intent intent) {
        if(!fromSearch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("com.vallenor.XTRA_CHURCH_ID", church.getId());
        intent.putExtra("com.vallenor.XTRA_CHURCH_LAST_UPDATED", church.getUpdated().getTime());
        intent.putExtra("com.vallenor.ChurchActivity.FROM_SEARCH", fromSearch);
        return intent;
    }

    protected void showNotUpdatedSnack(View hostView) {
        Snackbar.make(hostView, R.string.church_not_updated_snack_message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * If a snapshot exists, the geofences are refreshed when the reloaded value is null or
     * strictly later (snapshot 10:00, reload 11:00 → refresh). If there is no snapshot, they are
     * refreshed only when the reloaded value exists. Old fences are always removed before new ones
     * are added.
     */
    protected void updateGeofences(LibAbstractActivity act) {
        //update the geofences
        boolean updateGeoFences = (geoFencesLastUpdate != null) ?
                church.getGeoFencesLastUpdate() == null || geoFencesLastUpdate.before(church.getGeoFencesLastUpdate()) : church.getGeoFencesLastUpdate() != null;

        if (updateGeoFences) {
            application.getGeoFencesNotificationUtils().removeGeofences();
            if (church != null) {
                application.getGeoFencesNotificationUtils().addGeofences(act, church);
            }
        }
    }

    /**
     * Does nothing if the activity was collected, is finishing or is destroyed. CHURCH_UPDATED
     * always opens the church. NOT_UPDATED opens it only when the activity is not a
     * ChurchActivity, has no church, or already shows the same id. Both error codes show the
     * connectivity dialog, and AREA_UPDATED falls through with no action.
     */
    protected void onLoadFinished(LOADER_STATUS status) {
        final LibAbstractActivity act = activityRef.get();
        if(act == null || act.isDestroyed() || act.isFinishing()) {
            return;
        }

        if (status == LOADER_STATUS.CHURCH_UPDATED ||
                status == LOADER_STATUS.NOT_UPDATED && (!(act instanceof ChurchActivity) || act.getChurch() == null ||
                church.getId().equals(act.getChurch().getId()))) {
            openChurch(act);
        } else if (status == LOADER_STATUS.ERROR_NO_CONNECTIVITY || status == LOADER_STATUS.ERROR_GENERIC) {
            act.showNoConnectivityDialog();
        }
    }

    /**
     * Returns false and opens the members dialog instead of navigating when multicampus is not
     * initialized. Otherwise it sets the application's current church before starting
     * ChurchActivity and returns true.
     */
    protected boolean openChurch(LibAbstractActivity act) {
        if(!church.isInitializedMulticampus()) {
            application.getMulticampusUtils().openMembersDialog(act, church, false);
            return false;
        }
        updateGeofences(act);
        application.setCurrentChurch(church);
        Intent intent = new Intent(act, ChurchActivity.class);
        putChurchExtras(intent);
        act.startActivity(intent);
        if(!fromSearch) {
            act.finish();
        }
        return true;
    }

    /**
     * Fetches the main church object via {@link LibApplication#loadMainChurch(Church, int)}.
     * If a church is found, {@link #isChurchUpdated()} is checked to see
     * if this church's updated date has changed since the last pass.
     *
     * @return the result of the load
     */
    public LOADER_STATUS doInBackground() {
        // Look for new church data
        int maxStale = DeviceUtil.isOnline(application) ? 0 : -1;
        // The call gets 0 when the device is online and -1 when it is offline. A null result
        // becomes ERROR_GENERIC.
        church = application.loadMainChurch(church, maxStale);
        if(church != null) {
            final String oldHomeChurchId = application.getHomeChurchId();
            // If a different church is loaded (saved home id "a", loaded "b"), it is saved as home
            // and lastUpdate is cleared, so the load reports CHURCH_UPDATED.
            if (!church.getId().equals(oldHomeChurchId)) {
                application.saveHomeChurch(church);
                lastUpdate = null;
            }

            // Runs on every successful load, whether or not the church changed.
            application.getStats().init(church.getFlurryAPIKey());

            // Check if we got a newer version of the church
            boolean isNewerVersion = isChurchUpdated();
            if (isNewerVersion) {
                if(church.getLastPhotosUpdate() != null) {
                    SettingsUtils settingsUtils = application.getSettingsUtils();
                    Date lastImagesUpdate = settingsUtils.getChurchLastPhotosUpdate(church.getId());
                    // The cache is cleared only when a stored photo date exists and is strictly
                    // earlier than the church's date. On a first load nothing is stored, so images
                    // are kept; either way the stored date is then overwritten.
                    if(lastImagesUpdate != null && lastImagesUpdate.getTime() < church.getLastPhotosUpdate().getTime()) {
                        //should clear image cache to avoid displaying cached photos that are not up to date...
                        church.invalidateImages();
                    }
                    settingsUtils.setChurchLastPhotosUpdate(church, church.getLastPhotosUpdate());
                }
                return LOADER_STATUS.CHURCH_UPDATED;
            } else {
                return LOADER_STATUS.NOT_UPDATED;
            }

        } else {
            return LOADER_STATUS.ERROR_GENERIC;
        }
    }

    public LibAbstractActivity getActivity() {
        return activityRef.get();
    }

    public Church getChurch() {
        return church;
    }

    /**
     * @return true if the church returned from {@link LibApplication#loadMainChurch(Church, int)} has a newer
     * updated timestamp than our last pass.
     */
    public boolean isChurchUpdated() {
        // A null baseline counts as updated. Equal timestamps do not: a baseline of 09:00 against
        // an updated date of 09:00 gives false.
        return lastUpdate == null || lastUpdate.before(church.getUpdated());
    }

    /**
     * Always constructed with fromSearch false, so opening from a fragment finishes the host
     * activity.
     */
    public static class ChurchAsyncTaskHelperFromFragment<T extends AbstractFragment> extends ChurchLoaderAsyncTaskHelper {

        protected final WeakReference<T> fragmentRef;
        public ChurchAsyncTaskHelperFromFragment(LibAbstractActivity activity, T fragment, Church church) {
            super(activity, church, false);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Intent putChurchExtras(Intent intent) {
            super.putChurchExtras(intent);
            return intent;
        }

        /**
         * Acts only while the fragment is live. NOT_UPDATED shows a snackbar on the fragment's
         * view instead of the base class's conditional reopen.
         */
        @Override
        protected void onLoadFinished(LOADER_STATUS status) {
            final T fragment = getLiveFragment();
            if(AbstractFragment.isLiveFragment(activityRef, fragment)) {
                if(status == LOADER_STATUS.NOT_UPDATED) {
                    showNotUpdatedSnack(fragment.getView());
                } else {
                    super.onLoadFinished(status);
                }
            }
        }

        @Override
        protected boolean openChurch(LibAbstractActivity act) {
            Fragment fragment = getLiveFragment();
            if(fragment == null) {
                return false;
            }
            // Rechecks freshness: if the date is not later than lastUpdate, a snackbar replaces
            // navigation. A null lastUpdate (home church changed) goes through.
            if(lastUpdate != null && !lastUpdate.before(church.getUpdated()) ) {
                showNotUpdatedSnack(fragment.getView());
                return false;
            }
            return super.openChurch(act);
        }

        /**
         * Returns null unless isLiveFragment holds for the current activity and fragment, so
         * callers only need a null check.
         */
        public T getLiveFragment() {
            LibAbstractActivity act = activityRef.get();
            T fragment = fragmentRef.get();
            boolean isLiveFragment = AbstractFragment.isLiveFragment(act, fragment);
            return isLiveFragment ? fragment : null;
        }
    }
}
