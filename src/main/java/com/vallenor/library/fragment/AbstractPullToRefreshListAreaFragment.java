/*
 * List fragment for a feed area that adds a header banner and an optional floating action button
 * to the pull-to-refresh list. onCreateView picks the FAB layout when area is a FabAwareArea, the
 * plain list otherwise, or an empty layout when area is null, and then loads the banner. The
 * banner URL, click target and loaded bitmap are kept in fields. saveListState records the banner
 * height, and restoreListState reapplies that size with the cached bitmap or reloads the banner
 * from its URL. The FabHelper is built in onStart, refreshed with church on resume and after
 * successful loads, and dropped in onDestroyView.
 */
package com.vallenor.library.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenor.library.FabHelper;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.general.AbstractViewHolder;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.ListItemsLoaderAsyncTask;

public abstract class AbstractPullToRefreshListAreaFragment<I extends Entry, A extends AbstractFeedArea<I, F>, F extends AbstractFragment, VH extends AbstractViewHolder> extends
        AbstractPullToRefreshListChurchFragment<I, A> {
    private static final boolean DEBUG = false;

    private static final String TAG = AbstractPullToRefreshListAreaFragment.class.getSimpleName();

    private static final String SAVEDSTATE_BANNER_URL = "SAVEDSTATE_BANNER_URL";

    private static final String SAVEDSTATE_BANNER_HEIGHT = "SAVEDSTATE_BANNER_HEIGHT";

    private FabHelper fab = null;

    /**
     * Null means no banner: loadBanner only loads when it is null, and restoreListState clears the
     * banner in that case.
     */
    private String mSavedBannerUrl;

    private ClickTarget mSavedBannerClickTarget;

    /**
     * Filled by onBannerFinish and reset in setBanner, so a bitmap from an older URL is never
     * reapplied.
     */
    private Bitmap mSavedBanner;

    /**
     * Stays 0 when saveListState finds no view or banner, and restoreListState then sets the
     * height to 0.
     */
    private int mSavedBannerHeight;

    @Override
    protected void restoreListState() {
        // Does nothing without stored state, including the banner steps.
        if (hasStoredState()) {
            super.restoreListState();

            if (mSavedBannerUrl != null) {
                View bannerContainer = getView().findViewById(R.id.banner_container);
                if (bannerContainer != null) {
                    ImageView banner = bannerContainer.findViewById(R.id.banner);
                    if (banner != null) {
                        banner.getLayoutParams().width = bannerHelper.getBannerWidth();
                        banner.getLayoutParams().height = mSavedBannerHeight;

                        // A cached bitmap is applied directly; otherwise the banner is loaded
                        // again from the saved URL with run false.
                        if (mSavedBanner != null) {
                            bannerHelper.setImageBitmap(banner, mSavedBanner, mSavedBannerClickTarget);
                        } else {
                            bannerHelper.setBanner(getView(), mSavedBannerUrl, mSavedBannerClickTarget, null, false);
                        }
                    }
                }
            } else {
                clearBanner(getView());
            }
        }
    }

    /**
     * Does nothing once a URL is recorded; otherwise sets the area's banner, with run true only
     * when hasStoredState is false. savedInstanceState is not read.
     */
    protected void loadBanner(View rootView, Bundle savedInstanceState) {
        // show banner (but only on creation, no orientation change)
        if (mSavedBannerUrl == null)
            setBanner(rootView, getBannerURL(), null, !hasStoredState());
    }

    /**
     * Records the URL and target before handing off, with onBannerFinish as the listener that
     * caches the result.
     */
    protected void setBanner(View rootView, String bannerUrl, ClickTarget clickTarget, boolean run) {
        mSavedBannerUrl = bannerUrl;
        mSavedBannerClickTarget = clickTarget;
        // The previous banner's bitmap no longer applies; onBannerFinish caches the new one.
        mSavedBanner = null;
        bannerHelper.setBanner(rootView, bannerUrl, clickTarget, onBannerFinish, run);
    }

    protected void clearBanner(View rootView) {
        // A null URL makes mSavedBannerUrl null, so later restores clear the banner too.
        setBanner(rootView, null, null, false);
    }

    /**
     * Each page load uses a FeedAreaItemsLoaderAsyncTask bound to this fragment and the requested
     * page.
     */
    @Override
    protected <F extends AbstractPullToRefreshListChurchFragment<I, A>> ListItemsLoaderAsyncTask<I, A, F> createLoaderTask(int page) {
        // Unchecked conversion: this fragment is assumed to be of type F.
        return new FeedAreaItemsLoaderAsyncTask(this, page);
    }

    public String getBannerURL() {
        return area.getBannerURL();
    }

    @Override
    protected void saveListState(Bundle stateBundle) {
        super.saveListState(stateBundle);

        // Reset first, so a missing view or banner saves 0 rather than an older height.
        mSavedBannerHeight = 0;
        // store banner height
        if (this.getView() != null) {
            View bannerContainer = this.getView().findViewById(R.id.banner_container);
            if (bannerContainer != null) {
                ImageView banner = bannerContainer.findViewById(R.id.banner);
                if (banner != null) {
                    mSavedBannerHeight = banner.getLayoutParams().height;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The FAB gets the back press first; super runs only if it did not consume it.
        if (fab != null && fab.onBackPressed()) return true;
        else return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no area, no banner or FAB is set up and the empty layout is returned.
        if (area == null)
            return inflater.inflate(R.layout.fragment_empty, container, false);

        // if we have an area, go on.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState, area instanceof AbstractArea.FabAwareArea ? R.layout.fragment_pulllist_fab : R.layout.fragment_pulllist);

        this.loadBanner(rootView, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so onStart builds a new helper for the next view.
        fab = null;
    }

    @Override
    public void onItemsLoadComplete(boolean success, int page) {
        super.onItemsLoadComplete(success, page);

        // Re-setup happens only after successful loads, and only when a church is known.
        if (fab != null && church != null && success) {
            fab.setupChurch(church);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike onItemsLoadComplete, this passes church even when it is null.
        if (fab != null) fab.setupChurch(church);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Needs getView, so it relies on onCreateView having run; created at most once per view,
        // and not while the activity is finishing.
        if (area instanceof AbstractArea.FabAwareArea && fab == null && !activity.isFinishing()) {
            fab = new FabHelper(activity, this, getView());
        }
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);
    }

    public void selectEntry(I item) {
        // do not handle if we are currently detaching etc.
        if (!isLiveFragment(activity, this)) {
            return;
        }

        // A two-panel target fragment takes priority over a two-panel parent.
        if (getTargetFragment() instanceof TwoPanelChurchFragment) {
            ((TwoPanelChurchFragment) getTargetFragment()).onItemClick(item);
        } else if (getParentFragment() instanceof TwoPanelChurchFragment) {
            ((TwoPanelChurchFragment) getParentFragment()).onItemClick(item);
        } else {
            // Items that are not a ClickTarget, or whose goto type is None, are ignored.
            if (item instanceof ClickTarget && ((ClickTarget) item).getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
                activity.handleClick(((ClickTarget) item), false);
            }
        }
    }

    /**
     * Caches the loaded bitmap for restoreListState, then calls checkScrollAvailable.
     */
    private final BannerHelper.BannerListener onBannerFinish = new BannerHelper.BasicBannerListener() {
        @Override
        public void onFinish(Bitmap banner) {
            mSavedBanner = banner;
            checkScrollAvailable();
        }
    };
}
