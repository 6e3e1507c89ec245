package com.vallenor.library;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractArea.FragmentProviderArea;
import com.vallenor.library.area.AbstractArea.OptionalFragmentProviderArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links the church's first-level areas to the bottom navigation view. It keeps maps in both
 * directions between areas and menu items, and remembers the last selected item so repeated
 * listener events are ignored.
 */
public class BottonMenuHelper
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener {

    private static final boolean DEBUG = false;
    private static final String TAG = BottonMenuHelper.class.getSimpleName();

    private final ChurchActivity owner;

    /**
     * Area's top MenuItems map
     */
    private Map<AbstractArea, MenuItem> areasItems;
    /**
     * Top MenuItem's areas map
     */
    private Map<MenuItem, AbstractArea> itemsAreas;

    private BottomNavigationView mBottomNavigationView;
    private Church mChurch;
    private MenuItem previouslySelectedMenuItem = null;

    public BottonMenuHelper(ChurchActivity activity) {
        owner = activity;
        mBottomNavigationView = activity.findViewById(R.id.menu);
        this.areasItems = new HashMap<>();
        this.itemsAreas = new HashMap<>();
        previouslySelectedMenuItem = null;
    }

    /**
     * Returns only first-level areas, in church order, and stops at five. For example, seven
     * first-level areas give the first five; areas that are not first-level never count toward the
     * limit.
     */
    private List<AbstractArea> getAreas(final Church church) {
        final List<AbstractArea> result = new ArrayList<>();
        for (final AbstractArea area : church.getAreas()) {
            if (!area.isFirstLevelMenu()) continue;
            result.add(area);
            if (result.size() == 5) {
                break;
            }
        }
        return result;
    }

    /**
     * An area can keep the highlight only if opening it shows content in the app. The optional
     * provider is checked before FragmentProviderArea so that one without a fragment gives false.
     * A ClickTarget qualifies only for a web URL opened in-app.
     */
    private boolean isHighlable(final AbstractArea area) {
        if (area instanceof OptionalFragmentProviderArea) {
            return ((OptionalFragmentProviderArea) area).hasFragment();
        } else if (area instanceof FragmentProviderArea) {
            return true;
        } else if (area instanceof ClickTarget) {
            return (((ClickTarget) area).getGotoItemType() == ClickTarget.GOTOITEMTYPE.WebUrl)
                    && (!area.isUseExternalBrowser());
        }
        return false;
    }


    /**
     * Selects the menu item for the area, or for its first-level ancestor when the area has no
     * item of its own. It returns silently when the area is its own ancestor, the ancestor cannot
     * be highlighted, or the ancestor has no item.
     */
    private void selectButtonArea(final AbstractArea area) {
        if (area != null) {
            //Ensure the menu is checkable
            mBottomNavigationView.getMenu().setGroupCheckable(0, true, true);
            MenuItem item = areasItems.get(area);
            if (item == null) {
                // If the area selected is not in the first level ensure the first level
                // parent has the highlight
                final String firstLevelIdForThis = owner.getNavigationHelper().getFirstLevelForThis(area.getId());
                final AbstractArea ancestorArea = mChurch != null ? mChurch.getAreaById(firstLevelIdForThis) : null;
                if (area == ancestorArea || !isHighlable(ancestorArea)) {
                    return;
                }
                // Overwrite the item of the top menu item ancestor
                item = areasItems.get(ancestorArea);
                if (item == null) return;
            }

            // If the MenuItem is the same as the already previouslySelectedMenuItem do nothing
            if (previouslySelectedMenuItem == item) return;

            // If it is a different MenuItem
            if (item != null) {
                // Record the item before changing the selection. The listener fired by
                // setSelectedItemId then sees it as already selected and does not open the area a
                // second time.
                previouslySelectedMenuItem = item;
                // Set the MenuItem selected only if it is different from the current selection
                // to not trigger another OnNavigationItemSelectedListener event
                if (mBottomNavigationView.getSelectedItemId() != item.getItemId()) {
                    mBottomNavigationView.setSelectedItemId(item.getItemId());
                }
            } else {
                Log.w(TAG, "selectButtonArea() trying to select an area not in the menu!");
            }
        } else {
            Log.w(TAG, "selectButtonArea() trying to select a NULL area!");
        }
    }

    /**
     * Leaves the current selection as it is when no first-level fragment is active or the area
     * cannot be highlighted.
     */
    public void highlightArea(final AbstractArea area) {
        // If there is no Main FirstLevel Fragment active don't try do anything
        if (owner.getNavigationHelper().getCurrentFirstLevel() == null) return;
        // Don't try to highlight a not highlitable area (like ClickTarget) that doesn't open a fragment
        if (!isHighlable(area)) return;

        selectButtonArea(area);
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        // Open again the area of the reselected item
        owner.openArea(itemsAreas.get(item), null);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Avoid to process again the same selection
        if (previouslySelectedMenuItem != item) {
            // Openning an Area
            final AbstractArea area = itemsAreas.get(item);
            // For an area that cannot be highlighted, the selection is moved back to the previous
            // item. That re-enters this listener with the previous item, which takes the "already
            // selected" branch.
            if (isHighlable(area)) {
                // If the area is has highlight let the area update the selectedIten
                previouslySelectedMenuItem = item;
            } else {
                // If the area has no highlight set the previoussly selected menu item
                // (we don't allow no-item selected)
                if (previouslySelectedMenuItem != null) {
                    mBottomNavigationView.setSelectedItemId(previouslySelectedMenuItem.getItemId());
                }
            }
            // The returned value tells the navigation view whether to show this item as selected.
            return owner.openArea(area, null);
        }
        // Item already selected don't do anything, just indicate the item is selectable
        return true;
    }

    /**
     * Rebuilds the whole menu from the church. The selection memory is reset first because the old
     * MenuItem objects are dropped by menu.clear().
     */
    public void refreshChurch(final Church church) {
        previouslySelectedMenuItem = null;
        mChurch = church;
        if (mChurch != null) {

            mBottomNavigationView.setOnNavigationItemSelectedListener(this);
            mBottomNavigationView.setOnNavigationItemReselectedListener(this);

            mBottomNavigationView.setBackgroundColor(mChurch.getTabBarBackgroundColor());
            mBottomNavigationView.setItemTextColor(mChurch.getTabBarTextColorSelector());
            mBottomNavigationView.setItemIconTintList(mChurch.getTabBarTextColorSelector());

            final Menu menu = mBottomNavigationView.getMenu();
            menu.clear();
            areasItems.clear();
            itemsAreas.clear();
            boolean allLabelsEmpty = true;
            int itemId = 0;
            for (final AbstractArea area : getAreas(mChurch)) {
                final String title = area.getTitle().trim();
                final Drawable drawable = area.getIcon().getDrawable(Icon.SIZE.MENU_ITEM, mChurch.getTabBarIconColor());

                // Item ids follow the area order starting at 0, so they run from 0 to 4 at most.
                MenuItem menuItem = menu.add(Menu.NONE, itemId++, Menu
                        .NONE, title).setIcon(drawable);
                areasItems.put(area, menuItem);
                itemsAreas.put(menuItem, area);
                // Stays true only if every trimmed title is empty. For example, titles " " and ""
                // give unlabeled mode, while a single "Home" keeps labels. With no areas at all it
                // also stays true.
                allLabelsEmpty &= (title.length() == 0);
            }
            if (allLabelsEmpty) {
                // Unlabeled mode
                mBottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
            }
        }
        // Re-highlight after the rebuild, since clearing the menu lost the checked item. This also
        // runs when the church is null.
        if (owner.getCurrentArea() != null) {
            highlightArea(owner.getCurrentArea());
        }
    }
}
