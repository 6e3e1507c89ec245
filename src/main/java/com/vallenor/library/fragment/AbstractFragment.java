package com.vallenor.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.ThemeHelper;

import java.lang.ref.WeakReference;

/**
 * Base of all church fragments. The church and area are found again from the argument keys that
 * AbstractArea.getArguments writes; activity is set only while the fragment is attached.
 */
public abstract class AbstractFragment<A extends AbstractArea, ACT extends LibAbstractActivity> extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractFragment.class.getSimpleName();

    protected ACT activity;
    protected A area;
    protected Church church;
    protected LibApplication application = LibApplication.getInstance();
    /**
     * The same object as application, under the name some callers use.
     */
    protected LibApplication context = application;

    private boolean defaultHasOptionsMenu = false;
    private boolean setTitleOnAreaLoad = false;

    public static boolean isLiveActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isLiveFragment(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving();
    }

    public static boolean isLiveFragment(Activity activity, Fragment fragment) {
        return isLiveActivity(activity) && isLiveFragment(fragment);
    }

    public static boolean isLiveFragment(WeakReference<? extends Activity> activityRef, Fragment fragment) {
        return activityRef != null && isLiveFragment(activityRef.get(), fragment);
    }

    public boolean isLiveFragment() {
        return isLiveFragment(getActivity(), this);
    }

    public A getArea() {
        return area;
    }

    public void setArea(A area) {
        this.area = area;
    }

    public Church getChurch() {
        return church;
    }

    public ThemeHelper getThemeHelper() {
        return activity.getThemeHelper();
    }

    public String getTitle() {
        return area != null ? area.getLongTitle() : null;
    }

    /**
     * Resolves church and area from the arguments. Without a church id the current church is used.
     */
    public void loadArea() {
        final Bundle args = getArguments();
        final String churchId = args != null ? args.getString(LibApplication.XTRA_CHURCH_ID) : null;
        final String areaId = args != null ? args.getString(LibApplication.XTRA_AREA_ID) : null;
        church = churchId != null ? application.createChurch(churchId) : application.getCurrentChurch();
        if (church != null && areaId != null) {
            area = (A) church.getAreaById(areaId);
        }
        if (setTitleOnAreaLoad && area != null && activity != null) {
            setTitleOnAreaLoad = false;
            activity.setTitle(getTitle());
        }
    }

    public void setSetTitleOnAreaLoad(boolean setTitleOnAreaLoad) {
        this.setTitleOnAreaLoad = setTitleOnAreaLoad;
    }

    /**
     * Records the menu wanted when this fragment is shown on its own, and applies it. The
     * framework's setHasOptionsMenu is called directly here and in resetHasOptionsMenu, because
     * subclasses (TwoPanelChurchFragment) override both and call back into them.
     */
    public void setDefaultHasOptionsMenu(boolean hasMenu) {
        defaultHasOptionsMenu = hasMenu;
        super.setHasOptionsMenu(hasMenu);
    }

    public boolean isDefaultHasOptionsMenu() {
        return defaultHasOptionsMenu;
    }

    public void resetHasOptionsMenu() {
        super.setHasOptionsMenu(defaultHasOptionsMenu);
    }

    /**
     * Returns true when the back press was consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean shouldDisplayHomeUp() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ACT) getActivity();
        if (area == null) {
            loadArea();
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
