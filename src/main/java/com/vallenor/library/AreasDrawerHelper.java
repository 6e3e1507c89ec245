/*
 * Connects a DrawerLayout, its ActionBarDrawerToggle and a ListView of a church's first-level
 * areas to a ChurchActivity, which passes its lifecycle and options-menu callbacks to this helper.
 * refreshChurch must run first. It stores the church, finds the settings and alert areas, rebuilds
 * the list adapter and sets the title; until then the drawer callbacks return early. Tapping a row
 * asks the activity to select that area, and highlightArea does the reverse by checking and
 * scrolling to the row of an area chosen elsewhere. When the drawer settles open, the content
 * fragment's menu and the toolbar title are hidden so the drawer's settings and inbox items show;
 * closing restores them.
 */
package com.vallenor.library;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.view.MenuBadgetHelper;

import java.util.ArrayList;
import java.util.List;

public class AreasDrawerHelper {

	private static final String TAG = "AreasDrawerHelper";
	private static final boolean DEBUG = false;

	private final ChurchActivity owner;
	private Church mChurch;
	private List<AbstractArea> mDrawerAreas;
	private LibApplication mApplication;

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	private View mDrawer;
	/**
	 * Area index the activity showed when the drawer last settled open; onDrawerClosed compares it
	 * with the current index to tell whether another area was picked.
	 */
	private int mClosedDrawerSelectedArea;
	/**
	 * Changed only by the toggle's settle callbacks, so it stays false while the drawer is still
	 * sliding; onBackPressed reads it.
	 */
	private boolean isDrawerOpen;
	private SettingsArea settingsArea;
	private AlertsArea alertsArea;

	public AreasDrawerHelper(final ChurchActivity churchActivity) {
		mApplication = (LibApplication) churchActivity.getApplication();
		owner = churchActivity;

        mDrawerLayout =  churchActivity.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// Subclassed so that open and close settle events also swap the toolbar title and the
		// options menu. Both callbacks do nothing while no church has been stored.
		mDrawerToggle = new ActionBarDrawerToggle(churchActivity, mDrawerLayout, churchActivity.toolBar, R.string.drawer_open, R.string.drawer_close){

			@Override
			public void onDrawerClosed(View view) {
				if (mChurch == null) {
					return;
				}
				isDrawerOpen = false;

				int index = churchActivity.getCurrentAreaIndex();
				// drawer closed without selecting a different area
				if (mClosedDrawerSelectedArea == index) {
					// reset selected area as title
					churchActivity.setTitle(churchActivity.getArea());
				}
				// Undoes the setHasOptionsMenu(false) applied when the drawer opened, so the
				// fragment's own items return.
				AbstractFragment newFragment = (AbstractFragment) churchActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (newFragment != null) {
					newFragment.resetHasOptionsMenu();
				}

				churchActivity.toolBar.showToolbarTitle();

				churchActivity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				if (mChurch == null) {
					return;
				}
				isDrawerOpen = true;

				// save on what area the drawer is resting
				mClosedDrawerSelectedArea = churchActivity.getCurrentAreaIndex();
				// set title of drawer
				churchActivity.setTitle(mChurch.getHomeArea().getLongTitle());

				// Hides the fragment's items so that only the drawer items enabled in
				// onPrepareOptionsMenu appear while open.
				AbstractFragment newFragment = (AbstractFragment) churchActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (newFragment != null) {
					newFragment.setHasOptionsMenu(false);
				}

				churchActivity.toolBar.hideToolbarTitle();

				churchActivity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

        isDrawerOpen = false;
		// Registering the toggle as listener makes its overridden settle callbacks and its
		// indicator animation follow the drawer.
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawer = churchActivity.findViewById(R.id.left_drawer);
		mDrawerList = mDrawer.findViewById(R.id.left_drawer_list);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	/**
	 * Keeps the church's area order and filters by isFirstLevelMenu; for example, areas A (first
	 * level), B (not), C (first level) give [A, C]. Requires mChurch to be non-null. Positions in
	 * the result are the list rows used by the click listener and highlightArea.
	 */
	protected ArrayList<AbstractArea> getFirstLevelAreas() {
		ArrayList<AbstractArea> firstLevelAreas = new ArrayList<>();
        for (AbstractArea area: mChurch.getAreas()){
            if (area.isFirstLevelMenu()){
                firstLevelAreas.add(area);
            }
        }
        return  firstLevelAreas;
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The row position indexes mDrawerAreas directly, because refreshChurch built the
			// adapter from this same list.
			AbstractArea area = mDrawerAreas.get(position);
			owner.selectArea(area, null);
		}
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawer);
	}

	public void highlightArea(AbstractArea area) {
		// An area that is not in the drawer list gives -1 and leaves the list unchanged. A match
		// is checked and scrolled so that its row sits 100 dp below the list's top.
		int index = mDrawerAreas.indexOf(area);
		if (index > -1){
			mDrawerList.setItemChecked(index, true);
			mDrawerList.setSelectionFromTop(index, (int) LibApplication.dipToPixels(100));
		}
	}

	/**
	 * Returns true when the back press was used to close the drawer, so the caller should not
	 * handle it further.
	 */
	public boolean onBackPressed() {
		if (isDrawerOpen) {
			closeDrawer();
			return true;
		}
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (mDrawerToggle != null)
			mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The inbox badge text is the count as a string, or null when the count is 0 (3 gives "3", 0
	 * gives null). The inbox item is hidden when the church has no alert area.
	 * onPrepareOptionsMenu then decides the final visibility of both items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        owner.getMenuInflater().inflate(R.menu.menu_church_drawer, menu);

        if (settingsArea != null){
            Icon icon = settingsArea.getIcon();
            icon.setAsMenuIcon(mChurch, menu.findItem(R.id.menu_church_drawer_settings));
        }

        if (alertsArea != null){
            int badgetCount = mApplication.getBadgetCount(mChurch.getId());
            MenuItem alertItem = menu.findItem(R.id.menu_church_drawer_inbox);
            MenuBadgetHelper.setupMenuTextBadget(owner, alertItem, alertsArea.getIcon(), badgetCount > 0 ? "" + badgetCount : null);
        }
        else{
            menu.findItem(R.id.menu_church_drawer_inbox).setVisible(false);
        }
		return true;
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
	}

	public void onPrepareOptionsMenu(Menu menu) {
		// This local shadows the field and asks the layout itself, rather than using the value set
		// by the settle callbacks.
		boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mDrawer);
		menu.findItem(R.id.menu_church_drawer_settings).setVisible(settingsArea != null && isDrawerOpen);
        menu.findItem(R.id.menu_church_drawer_inbox).setVisible(alertsArea != null && isDrawerOpen);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the item first, so the home/drawer button is consumed there. A missing
		// toggle also counts as handled.
		if (mDrawerToggle == null || mDrawerToggle.onOptionsItemSelected(item)){
			return true;
		}
		// Handle your other action bar items...
		if (item.getItemId() == R.id.menu_church_drawer_settings){
		    owner.selectTopSubArea(settingsArea, null);
		}
		else if (item.getItemId() == R.id.menu_church_drawer_inbox){
            owner.selectTopSubArea(alertsArea, null);
        }
		else {
			return false;
		}
		return true;
	}

	/**
	 * With a null church, only the adapter is cleared. settingsArea, alertsArea and mDrawerAreas
	 * keep their earlier values.
	 */
	public void refreshChurch(Church church) {
		mChurch = church;	// save church

		 if (church != null){
             // getAreaByType results are cast to the concrete area classes; a church without that
             // type leaves the field null, which hides the matching menu item.
             settingsArea = (SettingsArea) mChurch.getAreaByType("settings");
             alertsArea = (AlertsArea) mChurch.getAreaByType("alert");

             owner.initToolbar();

			// create list of areas for drawer
			mDrawerAreas = getFirstLevelAreas();

			DrawerListAdapter adapter = new DrawerListAdapter(owner, R.layout.listitem_church_drawer, mDrawerAreas);
			mDrawerList.setAdapter(adapter);
			// The list background is the church's tab bar colour with its alpha set to 0.2.
			mDrawerList.setBackgroundColor(ColorUtil.setAlpha(mChurch.getTabBarBackgroundColor(), 0.2f));

			owner.setTitle(mChurch.getHomeArea());

		} else {
			if (mDrawerList != null) {
				mDrawerList.setAdapter(null);
			}
		}
	}

	/**
	 * With a parent, the drawer indicator is turned off before configureHomeUp; without one, it is
	 * turned back on only after. syncState then redraws the icon to match the drawer's state.
	 */
	public void setupDisplayHomeUp() {
		boolean hasParent = owner.shouldDisplayHomeUp();
		// show default indicator when there is no parent, for all other situation: show the up arrow
		if (mDrawerToggle != null && hasParent) {
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}

		// show home-up by Navigation icon which imposed the defined activity navigation
		owner.configureHomeUp(hasParent);

		// show default indicator when there is no parent, for all other situation: show the up arrow
		if (mDrawerToggle != null && !hasParent) {
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
	}

	/**
	 * Rows are recycled through a MyHolder kept in each view's tag. The icon colour filter is
	 * applied only when a row is first inflated, using the church stored at that moment.
	 */
	private class DrawerListAdapter extends ArrayAdapter<AbstractArea> {
		private final LayoutInflater inflater;
        private Context mycontext;


        DrawerListAdapter(Context context, int resource, List<AbstractArea> tabs) {
			super(context, resource, tabs);
            mycontext = context;
            inflater = LayoutInflater.from(context);
		}

		@Override
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			final MyHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_church_drawer, parent, false);

				holder = new MyHolder();
				holder.logoView = convertView.findViewById(R.id.logo);
                holder.badgetView = convertView.findViewById(R.id.badget);
                holder.titleView = convertView.findViewById(R.id.title);
                holder.logoView.setColorFilter(mChurch.getTabBarIconColorFilter());

                convertView.setTag(holder);
			}
			else {
				holder = (MyHolder) convertView.getTag();
			}

			AbstractArea area = getItem(position);

			Drawable drawable = area.getIcon().getDrawable(Icon.SIZE.DRAWER_ITEM);
            holder.logoView.setImageDrawable(drawable);
            // The badge view is hidden in every row, including recycled ones.
            holder.badgetView.setVisibility(View.GONE);
            holder.titleView.setText(area.getShortTitle());

			return convertView;
		}
	}

    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    static class MyHolder {
        ImageView logoView = null;
        TextView badgetView = null;
        TextView titleView = null;
    }
}
