/*
 * Base holder for page-layout tiles: it styles a text view from a menu item, binds the tile's
 * banner through the fragment's banner helper, and keeps the tile's measured height across state
 * saves. storeState records the height in memory and in a Bundle, restoreState reads it back,
 * applyStoredState writes it into the layout params once, and unbindViewEntry drops it and returns
 * the tile to wrap-content.
 */
package com.vallenor.library.fragment.pagelayout;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.ThemeHelper;

public abstract class AbstractPageLayoutHolder<VDB extends ViewDataBinding>
        extends AreaItemHolder<MenuItem, VDB, MenuItemsAdapter, PageLayoutFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractPageLayoutHolder.class.getSimpleName();

	/**
	 * Height in pixels to re-apply to the tile; -1, or any value not above zero, means none is
	 * pending.
	 */
	private int mSavedHeight = -1;
	protected final MenuItemsAdapter adapter2;
	protected final ThemeHelper themeHelper;

	protected ClickTarget target;
	public AbstractPageLayoutHolder(View itemView, PageLayoutFragment fragment, MenuItemsAdapter adapter, ClickTarget target) {
		super(itemView, fragment, adapter);
		adapter2 = null;
		themeHelper = adapter.themeHelper;

		this.target = target;
	}

	/**
	 * Unlike the view-based constructor, this one fills adapter2 and leaves target unset.
	 */
	public AbstractPageLayoutHolder(VDB binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
		super(binding, fragment);
		this.adapter2 = adapter;
		themeHelper = adapter.themeHelper;
	}

	protected void applyTextStyle(MenuItem item, TextView view) {
		// text setup
		view.setText(item.getTitle());
		view.setTextColor(item.getTextColor());
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());
		view.setBackgroundColor(item.getLabelColor());

		// Text weight
		switch (item.getTextWeight()) {
			case Bold:
				view.setTypeface(null, Typeface.BOLD);
				break;
			// Thin keeps normal weight but shrinks the size set above to 90%, so 20px becomes
			// 18px.
			case Thin:
				view.setTypeface(null, Typeface.NORMAL);
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize() * 0.9f);
				break;
			case Default:
			default:
				view.setTypeface(null, Typeface.NORMAL);
				break;
		}

		// Horizontal text placement maps to the view's gravity, LEFT unless set otherwise
		switch (item.getTextPlacementHorizontal()){
			case Center:
				view.setGravity(Gravity.CENTER_HORIZONTAL);
				break;
			case Right:
				view.setGravity(Gravity.RIGHT);
				break;
			case Left:
			default:
				view.setGravity(Gravity.LEFT);
				break;
		}
	}
	
	public void applyStoredState() {
		// Applied once: the pending height is cleared after use, so later calls change nothing
		// until storeState or restoreState sets it again.
		if(mSavedHeight > 0) {
			ViewGroup.LayoutParams fgLp = this.itemView.getLayoutParams();
			fgLp.height = mSavedHeight;
			mSavedHeight = -1;
		}
	}
	
	@Override
	public void bindBanner() {
		// On load the fragment rechecks scrolling, on failure the adapter hides the banner; the
		// last argument is true only when the fragment has no stored state.
		fragment.getBannerHelper().setBanner(itemView, getBannerUrl(), target, new BannerHelper.BasicBannerListener() {
					@Override
					public void onFinish(Bitmap bitmap) {
						AbstractPageLayoutHolder.this.fragment.checkScrollAvailable();
					}

					@Override
					public void onError() {
						AbstractPageLayoutHolder.this.adapter.hideBanner();
					}
				}, !this.fragment.hasStoredState());
	}

	protected PageLayoutArea getArea() {
		return fragment.getArea();
	}

	private String getHeightStoreId() {
		// The key is the entry id plus "_SAVEDSTATE_HEIGHT", e.g. id 42 gives
		// "42_SAVEDSTATE_HEIGHT", keeping each entry's height under its own key.
		return getStateKeyPrefix() + "SAVEDSTATE_HEIGHT";
	}

	protected String getStateKeyPrefix() {
		return entry.getId() + "_";
	}

	public void restoreState(Bundle inState) {
		// A missing key yields -1, which applyStoredState ignores.
		mSavedHeight = inState.getInt(getHeightStoreId(), -1);
	}
	
	public void storeState(Bundle outState) {
		// Store the height of the tile else they might not fit grid boundaries immediately once the images LOAD
		// The value is re-applied by applyStoredState()
		if(itemView.getMeasuredHeight() > 0) {
			// Kept in memory even when outState is null, so applyStoredState can still re-apply
			// it.
			mSavedHeight = itemView.getMeasuredHeight();
			if (outState != null) {
				outState.putInt(getHeightStoreId(), mSavedHeight);
			}
		}
	}

	@Override
	public void unbindViewEntry() {
		super.unbindViewEntry();
		// Drop any pending height and return to wrap-content so a recycled view is measured for
		// its new entry.
		mSavedHeight = -1;

		ViewGroup.LayoutParams fgLp = this.itemView.getLayoutParams();
		fgLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

}
