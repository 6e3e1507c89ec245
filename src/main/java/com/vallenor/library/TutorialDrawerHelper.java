package com.vallenor.library;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.tutorialcards.TutorialPagerAdapter;

/**
 * A class managing the drawer on the main activity
 * 
 */
public class TutorialDrawerHelper {

	private static final boolean DEBUG = false;
	private static final String TAG = "TutorialDrawerHelper";

	final private ChurchActivity owner;
	private ActionBarDrawerToggle mDrawerToggle;
	private boolean isDrawerOpen;
	private ViewPager mPager;
	private DrawerLayout mDrawerLayout;
	private Church mChurch;
	/**
	 * Area index when the drawer opened. On close, the title is restored only if it is unchanged.
	 */
	private int mClosedDrawerSelectedArea;
	private TutorialPagerAdapter mTutorialPagerAdapter;

	//
	// Icons
	//

	public static final int GIVE_ICON_ID = 0xF004;
	/**
	 * Glyph code points for icons of type Icon.TYPE.FONTAWESOME_FONT.
	 */
	public static final int INBOX_ICON_ID = 0xF1D8;
	public static final int SETTINGS_ICON_ID = 0xF013;
	private static final int CLOSE_DRAWER_ICON_ID = 0xF00D;

	private View mDrawer;

	/**
	 * animation of the view pager's page margin
	 */
	private ValueAnimator tutorialAnimation;

	/**
	 * The click target which closes the menu
	 */
	private BasicClickTarget closeMenuClickTarget;

	/**
	 * Creates a new tutorial drawer helper by initializing and configuring new
	 * component instances.
	 * 
	 * @param activity
	 *            the activity instance this class is bound to. It configures
	 *            the activity to use the tutorial drawer
	 */
	public TutorialDrawerHelper(final ChurchActivity activity) {
		owner = activity;
		// locate the drawer layout
		mDrawerLayout = activity.findViewById(R.id.drawer_layout);
		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Set the drawer background color
		mDrawerLayout.setScrimColor(Color.parseColor("#cc000000"));

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the drawer and the apps main screen.
		mDrawerToggle = new ActionBarDrawerToggle(activity, // The host activity
				mDrawerLayout, // Drawer object to Toggle
				activity.toolBar, // toolbar
				R.string.drawer_open, // drawer open description
				R.string.drawer_close // drawer close description
		) {
			/** Called when a drawer has settled in a closed state */
			public void onDrawerClosed(View view) {
				isDrawerOpen = false;
				if (mClosedDrawerSelectedArea == activity
						.getCurrentAreaIndex()) {
					activity.setTitle(activity.getArea());
				}

				AbstractFragment fragment = (AbstractFragment) activity
						.getSupportFragmentManager().findFragmentById(
								R.id.content_frame);
				if (fragment != null) {
					fragment.resetHasOptionsMenu();
				}

				activity.toolBar.showToolbarTitle();
				resetViewPager();
				activity.supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in an opened state */
			public void onDrawerOpened(View drawerView) {
				isDrawerOpen = true;
				mClosedDrawerSelectedArea = activity.getCurrentAreaIndex();
				// Once open, the drawer is locked open. The home action unlocks it before
				// toggling, and closeDrawer before closing.
				mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

				// mChurch must already be set by refreshChurch, or this dereference fails.
				activity.setTitle(mChurch.getHomeArea().getLongTitle());

				AbstractFragment fragment = (AbstractFragment) activity
						.getSupportFragmentManager().findFragmentById(
								R.id.content_frame);
				if (fragment != null) {
					// The content fragment's menu is hidden while the drawer is open.
					// resetHasOptionsMenu restores it on close.
					fragment.setHasOptionsMenu(false);
				}

				activity.toolBar.hideToolbarTitle();
				animateViewPager(true);
				activity.supportInvalidateOptionsMenu();
			}

		};

		this.isDrawerOpen = false;

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		// Enable ActionBar app icon to behave as action to toggle nav drawer
		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// view pager
		mDrawer = mDrawerLayout.findViewById(R.id.left_drawer);
		mPager = mDrawer.findViewById(R.id.left_drawer_pager);
		mPager.setClipToPadding(false);
		// The initial margin is twice the padding, the same value resetViewPager restores.
		mPager.setPageMargin(2 * activity.getResources().getDimensionPixelSize(
				R.dimen.drawermenu_pageview_padding));
		mTutorialPagerAdapter = new TutorialPagerAdapter(activity,
				activity.getSupportFragmentManager(), this);
		// Keeps two cards on each side of the current one alive.
		mPager.setOffscreenPageLimit(2);

		mPager.setAdapter(mTutorialPagerAdapter);
	}

	private void animateViewPager(boolean open) {
		// Cancel any running animation so two animators never set the page margin at once.
		if (tutorialAnimation != null) {
			tutorialAnimation.cancel();
		}
		int closedMargin = owner.getResources().getDimensionPixelSize(
				R.dimen.drawermenu_pageview_padding);
		int openMargin = owner.getResources().getDimensionPixelSize(
				R.dimen.drawermenu_pageview_pageMargin);
		int startMargin = closedMargin;
		int endMargin = openMargin;
		if (open) {
			startMargin = closedMargin;
			endMargin = openMargin;
		} else {
			startMargin = openMargin;
			endMargin = closedMargin;
		}
		// make sure the transition goes fast when closing the menu
		int animTime = open ? 200 : 100;
		tutorialAnimation = ValueAnimator.ofInt(startMargin, endMargin);
		tutorialAnimation.setDuration(animTime);

		tutorialAnimation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						mPager.setPageMargin((Integer) valueAnimator
								.getAnimatedValue());
					}
				});
		tutorialAnimation.start();
	}

	private void resetViewPager() {
		if (tutorialAnimation != null) {
			tutorialAnimation.cancel();
			tutorialAnimation = null;
		}
		mPager.setPageMargin(2 * owner.getResources()
				.getDimensionPixelSize(R.dimen.drawermenu_pageview_padding));
		// Return to the first card, then detach and reattach the adapter so its pages are rebuilt
		// for the next opening.
		mPager.setCurrentItem(0);
		mPager.setAdapter(null);
		mPager.setAdapter(mTutorialPagerAdapter);

	}

	/** closes the drawer if open */
	public void closeDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mDrawerLayout.closeDrawer(mDrawer);
	}

	public BasicClickTarget getCloseMenuClickTarget() {
		return closeMenuClickTarget;
	}

	/**
	 * Returns true when back was used to close the drawer, false when the caller should handle it.
	 */
	public boolean onBackPressed() {

		if (isDrawerOpen) {
			closeDrawer();
			return true;
		}
		return false;

	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Pass any configuration change to the drawer toggles
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle != null) {
			if (item.getItemId() == android.R.id.home) {
				// Undo the lock from onDrawerOpened so the toggle can close the drawer.
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				if (isDrawerOpen) {
					// Reset before the close animation starts. onDrawerClosed resets again once it
					// has settled.
					resetViewPager();
				}
			}
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		return false;
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	/**
	 * Must run before the drawer first opens. The close label comes from the church's "close"
	 * tutorial label, with the menu string as fallback.
	 */
	public void refreshChurch(Church church) {
		this.mChurch = church;

		closeMenuClickTarget = new BasicClickTarget(this.mChurch
				.getTutorialLabel("close",
						owner.getString(R.string.menu_close_menu)), new Icon(
				Icon.TYPE.FONTAWESOME_FONT, CLOSE_DRAWER_ICON_ID),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeDrawer();
					}
				});
	}

	public void setupDisplayHomeUp() {
		boolean shouldDisplayHomeUp = owner.shouldDisplayHomeUp();
		// The indicator is turned off before configureHomeUp and on after it, and syncState always
		// runs last.
		if (mDrawerToggle != null && shouldDisplayHomeUp) {
			// we should now display home up ... enable the action bar option ...
			// enable up nav
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}
		owner.configureHomeUp(shouldDisplayHomeUp);
		if (mDrawerToggle != null && !shouldDisplayHomeUp) {
			// this is the menu .. enable the drawer toggle
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	

}
