/*
 * Hosts a list fragment and a detail fragment for one feed area and picks its mode from the root
 * view that the layout inflates: a SlidingPaneLayout showing both panels, or a two-page ViewPager.
 * The area supplies both children. onItemClick hands the chosen entry to the detail fragment and
 * reveals it. Each panel or page change moves options-menu ownership between the children, then
 * refreshes the activity's menu and home-up state. The selected item and open state are captured
 * into a static bundle when the view is destroyed or state is saved, and restoreState re-selects
 * that item once the activity is created.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.model.Entry;

/**
 * This fragment can support either fragment for two-panel views AND fragment for single-panel views
 */
public class TwoPanelChurchFragment<F1 extends AbstractFragment, F2 extends AbstractFragment & SelectableChurchItemFragment<I>, I extends Entry> extends AbstractFragment<AbstractFeedArea, ChurchActivity> {
    private static final boolean DEBUG                = false;
    /**
     * Keys inside the per-area state bundle; in outState that bundle is stored under
     * TWO_PANEL_STATE plus "_" plus the area id, so an area with id "news" uses the key
     * "TWO_PANEL_STATE_news".
     */
    private static final String AREA_ID_STATE         = "AREA_ID_STATE";
    private static final String ITEM_ID_STATE         = "ITEM_ID_STATE";
    private static final String OPEN_STATE            = "OPEN_STATE";
    private static final String TAG                   = TwoPanelChurchFragment.class.getSimpleName();
    private static final String TWO_PANEL_STATE       = "TWO_PANEL_STATE";
    /**
     * Static, so the last captured state outlives this instance's view and is shared by every
     * instance of this class, each applying it only to its own area; the saved bundle is read
     * only while this holds no state of this area.
     */
    private static       Bundle mBundleState;
    protected            F1     listFragment;
    /**
     * 0 makes the first back press leave for this area's back-stack entry or the home area; -1
     * lets the children handle back. It is only assigned in onCreateView, from
     * XTRA_ENTRY_RETURN_HOME.
     */
    private              int    returnToHomeCount  = 0;
    /**
     * True when the inflated root is a SlidingPaneLayout; then pane is set and viewPager is null,
     * otherwise the reverse.
     */
    protected            boolean isSlidingLayout;
    /**
     * True when the arguments carry an entry id, so the detail is shown first instead of the list.
     */
    private              boolean hasDetails;
    protected            SlidingPaneLayout.PanelSlideListener panelSlideListener;
    private              SlidingPaneLayout pane;
    protected            F2 detailFragment;
    protected            ViewPager viewPager;

    /**
     * Returns null whenever viewPager is null, which includes the sliding layout, so only the
     * pager layout records state; the item id is left out when the detail has no selection.
     */
    private Bundle getState() {
        Bundle map = null;
        if (this.viewPager != null) {
            map = new Bundle();
            map.putString(AREA_ID_STATE, this.area.getId());
            map.putBoolean(OPEN_STATE, this.isOpen());

            if (this.detailFragment.getSelectedItem() != null) {
                map.putString(ITEM_ID_STATE, this.detailFragment.getSelectedItem().getId());
            }
        }

        return map;
    }

    /**
     * Prefers the static bundle when it already belongs to this area and falls back to the saved
     * bundle otherwise; re-selecting goes through onItemClick, which also reveals the detail.
     * Nothing happens while area is null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (this.area != null) {
            if (savedInstanceState != null && !holdsStateOfThisArea()) {
                mBundleState = savedInstanceState.getBundle(TWO_PANEL_STATE + "_" + this.area.getId());
            }

            if (holdsStateOfThisArea()) {
                if (mBundleState.getString(ITEM_ID_STATE) != null) {
                    if (this.detailFragment instanceof SelectableChurchItemFragment) {
                        // Looks the entry up by id in the current area and casts it unchecked to
                        // the item type.
                        final I item = (I) this.area.getEntryById(mBundleState.getString(ITEM_ID_STATE));
                        this.onItemClick(item);
                    }
                }
            }
        }
    }

    /**
     * Ignores state captured for a different area, since the static bundle is shared by all
     * instances.
     */
    private boolean holdsStateOfThisArea() {
        return mBundleState != null && this.area.getId().equals(mBundleState.getString(AREA_ID_STATE));
    }

    /**
     * Pops entries one at a time from the top and stops after popping the entry named with this
     * area's id, or when the stack empties. With the stack [home, news, detail] and area "news",
     * it pops detail, then news, and stops, leaving [home].
     */
    private void returnToHome() {
        FragmentManager fm = this.activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            final String areaId = this.area.getId();

            while (true) {
                final FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                fm.popBackStackImmediate();

                if (areaId.equals(backEntry.getName()) || fm.getBackStackEntryCount() <= 0) {
                    break;
                }
            }
        }
        else {
            // With an empty back stack there is nothing to pop, so the church's home area is
            // selected instead.
            this.activity.selectArea(this.church.getHomeArea(), null);
        }
    }

    protected void showDetail() {
        if (this.activity == null) { return; }

        if (this.isSlidingLayout) {
            // Only a slideable pane has panels that overlap; when both fit side by side the detail
            // is already visible.
            if (this.pane.isSlideable()) {
                this.pane.closePane();
            }
        }
        else {

            // Page 1 is the detail, page 0 the list.
            this.viewPager.setCurrentItem(1);
        }

        // The home-up refresh runs only while this fragment is attached.
        if (this.isAdded()) {
            this.activity.setupDisplayHomeUp();
        }
    }

    /**
     * "Open" means the list is the visible side; false before the view exists.
     */
    public boolean isOpen() {
        if (this.isSlidingLayout) {
            return this.pane != null && this.pane.isOpen();
        }
        else {
            return this.viewPager != null && this.viewPager.getCurrentItem() == 0;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.restoreState(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        if (this.isSlidingLayout) {
            // A return-home back press is taken before the children get a chance to handle it.
            if (returnToHomeCount == 0) {
                this.returnToHome();
                return true;
            }

            // Slider panes
            if (this.listFragment != null && this.listFragment.onBackPressed()) {
                return true;
            }

            if (this.detailFragment != null && this.detailFragment.onBackPressed()) {
                return true;
            }

            return super.onBackPressed();
        }
        else if (this.viewPager != null) {
            if (returnToHomeCount == 0) {
                this.returnToHome();
                return true;
            }

            // Regular panes
            if (this.viewPager.getCurrentItem() == 0) {
                // On the list page the list alone decides; false hands back handling to the
                // activity.
                return this.listFragment != null && this.listFragment.onBackPressed();
            }
            else if (this.detailFragment == null || !this.detailFragment.onBackPressed()) {
                // On the detail page, a back press the detail does not consume returns to the list
                // page, so this branch always reports it handled.
                this.openPane();
            }

            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_panel, container, false);

        // The resource can inflate to either root type, and that type alone decides the mode used
        // by every other method here.
        this.isSlidingLayout = (view instanceof SlidingPaneLayout);
        this.hasDetails = this.getArguments().containsKey(LibApplication.XTRA_ENTRY_ID);

        // Ensure child nodes exist (that our args are passed down)
        final AbstractFeedArea.TwoPanelDisplay twoPanelDisplay = (AbstractFeedArea.TwoPanelDisplay) this.area;

        // The area must implement TwoPanelDisplay, as the cast above requires. The children are
        // built only on the first view creation and reused afterwards, and both receive this
        // fragment's arguments so they see the same entry id.
        if (this.listFragment == null) {
            this.listFragment = (F1) twoPanelDisplay.getListFragment();

            this.detailFragment = (F2) twoPanelDisplay.getDetailFragment();

            this.listFragment.setArguments(this.getArguments());
            this.listFragment.resetHasOptionsMenu();

            this.detailFragment.setHasOptionsMenu(false);
            this.detailFragment.setArguments(this.getArguments());
        }

        if (this.isSlidingLayout) {
            // SLIDER

            this.pane = (SlidingPaneLayout) view;
            this.viewPager = null;

            // The listener registers itself on the pane in its constructor.
            this.panelSlideListener = new MyPanelSlideListener(this.pane);

            this.pane.setShadowResourceLeft(R.drawable.two_panel_shadow);

            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace keeps exactly one fragment per panel when the view is recreated.
            ft.replace(R.id.leftpanel, this.listFragment);
            ft.replace(R.id.rightpanel, this.detailFragment);
            ft.commit();
        }
        else {
            // VIEW PAGER
            do {
                this.viewPager = (ViewPager) view;

                this.pane = null;

                // The adapter attaches itself to the pager in its constructor, so no reference to
                // it is kept.
                new TabsAdapter(this.activity, this.viewPager);

                // Opening with an entry id jumps straight to the detail page.
                if (this.hasDetails) {
                    viewPager.setCurrentItem(1);
                }
            } while (false);

        }

        // This fragment offers a menu if it or either child does by default.
        this.setDefaultHasOptionsMenu(this.isDefaultHasOptionsMenu() || this.listFragment.isDefaultHasOptionsMenu() || this.detailFragment.isDefaultHasOptionsMenu());
        super.resetHasOptionsMenu();
        // Decides the back behaviour read by onBackPressed.
        if (this.getArguments().getBoolean(LibApplication.XTRA_ENTRY_RETURN_HOME)) {
            returnToHomeCount = 0;
        }
        else {
            returnToHomeCount = -1;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Captures state as the view goes away, so a later instance showing this area can restore
        // it.
        mBundleState = this.getState();
    }

    public void onItemClick(final I item) {
        // If either this fragment or the detail is not live, the click is dropped without changing
        // the view.
        if (this.isLiveFragment() && AbstractFragment.isLiveFragment(this.detailFragment)) {
            if (this.detailFragment instanceof SelectableChurchItemFragment) {
                this.detailFragment.onItemSelected(item);
            }
            this.showDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an entry id the sliding layout starts with the list panel open.
        if (this.isSlidingLayout && !this.hasDetails) {
            this.pane.openPane();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Updates the static bundle and also writes it into outState under the area-keyed name,
        // where restoreState finds it after recreation.
        mBundleState = this.getState();
        if (this.area != null) {
            outState.putBundle(TWO_PANEL_STATE + "_" + this.area.getId(), mBundleState);
        }
    }

    /**
     * Returns true only when the view actually moved back to the list; the pager jumps to page 0
     * without animation.
     */
    public boolean openPane() {
        boolean result = false;
        if (this.isSlidingLayout) {
            if (this.pane != null && !this.pane.isOpen()) {
                result = this.pane.openPane();
            }
        }
        else {
            if (this.viewPager != null && this.viewPager.getCurrentItem() == 1) {
                this.viewPager.setCurrentItem(0, false);
                result = true;
            }
        }

        if (result && this.isAdded()) {
            this.activity.setupDisplayHomeUp();
        }

        return result;
    }

    @Override
    public void resetHasOptionsMenu() {
        if (this.activity == null) { return; }

        super.resetHasOptionsMenu();

        if (this.isSlidingLayout) {
            // When the pane is not slideable both branches run, opened then closed, so the list is
            // reset and the detail switched off, then the list is switched off and the detail
            // reset: the detail ends up owning the menu.
            if (this.pane.isOpen() || !this.pane.isSlideable()) {
                this.panelSlideListener.onPanelOpened(this.pane);
            }

            if (!this.pane.isOpen() || !this.pane.isSlideable()) {
                this.panelSlideListener.onPanelClosed(this.pane);
            }
        }
        else {
            // In the pager only the fragment on the current page has its menu reset.
            AbstractFragment activeFragment = (this.viewPager.getCurrentItem() == 0 ? this.listFragment : this.detailFragment);

            activeFragment.resetHasOptionsMenu();
        }

        this.activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);

        // Turning the menu on recomputes which child shows it; turning it off silences both
        // children.
        if (hasMenu) {
            this.resetHasOptionsMenu();
        }
        else {
            this.listFragment.setHasOptionsMenu(false);

            this.detailFragment.setHasOptionsMenu(false);
        }
    }

    @Override
    public boolean shouldDisplayHomeUp() {
        // While the list is open it decides; otherwise the detail is showing and home up is displayed
        if (this.isOpen()) {
            return this.listFragment.shouldDisplayHomeUp();
        }

        return true;
    }

    @SuppressWarnings("Convert2Diamond")
    private class MyPanelSlideListener implements SlidingPaneLayout.PanelSlideListener {
        public MyPanelSlideListener(SlidingPaneLayout pane) {
            pane.setPanelSlideListener(this);
        }

        @Override
        public void onPanelClosed(@NonNull View panel) {
            if (TwoPanelChurchFragment.this.activity == null) { return; }

            FragmentManager fm = TwoPanelChurchFragment.this.getChildFragmentManager();

            // Children are found by panel id through the child manager.
            Fragment lp = fm.findFragmentById(R.id.leftpanel);
            if (lp != null) {
                lp.setHasOptionsMenu(false);
            }

            // The right-panel fragment must be an AbstractFragment for this cast to succeed.
            AbstractFragment rp = (AbstractFragment) fm.findFragmentById(R.id.rightpanel);
            if (rp != null) {
                rp.resetHasOptionsMenu();
            }

            TwoPanelChurchFragment.this.activity.supportInvalidateOptionsMenu();
            TwoPanelChurchFragment.this.activity.setupDisplayHomeUp();
        }

        @Override
        public void onPanelOpened(@NonNull View panel) {
            if (TwoPanelChurchFragment.this.activity == null) { return; }

            if (TwoPanelChurchFragment.this.listFragment != null) {
                TwoPanelChurchFragment.this.listFragment.resetHasOptionsMenu();
            }

            Fragment rp = TwoPanelChurchFragment.this.getChildFragmentManager().findFragmentById(R.id.rightpanel);
            if (rp != null) {
                rp.setHasOptionsMenu(false);
            }

            TwoPanelChurchFragment.this.activity.supportInvalidateOptionsMenu();
            TwoPanelChurchFragment.this.activity.setupDisplayHomeUp();
        }

        @Override
        public void onPanelSlide(@NonNull View panel, float slideOffset) {

        }
    }

    /**
     * Fixed two pages, 0 the list and 1 the detail; it listens to its own pager so that page
     * changes move the menu and title.
     */
    private class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private final F1 left;
        private final F2 right;
        private ViewPager mViewPager;

        public TabsAdapter(LibAbstractActivity activity, ViewPager pager) {
            super(TwoPanelChurchFragment.this.getChildFragmentManager());

            this.mViewPager = pager;
            this.mViewPager.setAdapter(this);
            this.mViewPager.addOnPageChangeListener(this);

            this.left = TwoPanelChurchFragment.this.listFragment;
            this.right = TwoPanelChurchFragment.this.detailFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return this.left;
            }
            else {
                return this.right;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (TwoPanelChurchFragment.this.activity == null) { return; }

            if (position == 0) {
                this.left.resetHasOptionsMenu();

                this.right.setHasOptionsMenu(false);

                TwoPanelChurchFragment.this.activity.setTitle(this.left.getTitle());
            }
            else {
                // Swiping to the detail before any item is selected bounces back to the list, and
                // the return skips the menu refresh below.
                if (this.right instanceof SelectableChurchItemFragment && this.right.getSelectedItem() == null) {
                    // no item is selected yet
                    TwoPanelChurchFragment.this.viewPager.setCurrentItem(0);
                    return;
                }
                else {
                    this.left.setHasOptionsMenu(false);

                    this.right.resetHasOptionsMenu();

                    // The detail's area is not loaded yet, so it is asked to set the title once
                    // the load finishes.
                    if (this.right.getArea() == null) {
                        this.right.setSetTitleOnAreaLoad(true);
                    }
                    else {
                        TwoPanelChurchFragment.this.activity.setTitle(this.right.getTitle());
                    }
                }
            }

            TwoPanelChurchFragment.this.activity.supportInvalidateOptionsMenu();
        }

        public void setViewPager(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }
    }
}
