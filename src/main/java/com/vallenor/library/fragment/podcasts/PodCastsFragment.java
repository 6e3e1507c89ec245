/*
 * Lists podcasts with pull-to-refresh and one menu entry that switches between date and title
 * order. The order is held by PodCastAdapter; each toggle invalidates the menu so
 * onPrepareOptionsMenu relabels the entry from the adapter. A title order is applied again after
 * every load.
 */
package com.vallenor.library.fragment.podcasts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.fragment.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.PodCast;

/**
 * Pull-to-refresh list of a podcasts area. Its menu switches the order between date and title.
 */
public class PodCastsFragment extends
		StylableAbstractPullToRefreshListAreaFragment<PodCast, PodCastsArea, TwoPanelChurchFragment,
				AreaItemHolder<PodCast, ? extends ViewDataBinding, PodCastAdapter, PodCastsFragment>> {

	private static final String TAG = PodCastsFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * The only menu entry this fragment adds.
	 */
	private static final int MENU_SORT = Menu.FIRST;

	public static PodCastsFragment newInstance(Bundle args) {
		PodCastsFragment fragment = new PodCastsFragment();
		fragment.setArguments(args);
		fragment.setDefaultHasOptionsMenu(true);
		return fragment;
	}

	@Override
	protected PodCastAdapter createStylableAdapter(Bundle state) {
		return new PodCastAdapter(this);
	}

	@Override
	public void onItemsLoadComplete(boolean success, int page) {
		// The base class takes the new items first, so the re-sort below works on them.
		super.onItemsLoadComplete(success, page);
		// A reload brings the feed order back, so a title sort is applied again.
		if (adapter != null && !((PodCastAdapter) adapter).isSortByDate()) {
			((PodCastAdapter) adapter).changeSorting(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Added with the title label; onPrepareOptionsMenu sets the right label from the adapter's
		// order.
		menu.add(Menu.NONE, MENU_SORT, Menu.NONE, R.string.podcasts_sort_by_title);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(MENU_SORT);
		if (item != null && adapter != null) {
			// The label names the order a tap switches to: while sorted by date it offers title,
			// and the other way round.
			item.setTitle(((PodCastAdapter) adapter).isSortByDate() ? R.string.podcasts_sort_by_title : R.string.podcasts_sort_by_date);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SORT && adapter != null) {
			PodCastAdapter podCastAdapter = (PodCastAdapter) adapter;
			// Flips the current order; the invalidate after it runs onPrepareOptionsMenu again to
			// swap the label.
			podCastAdapter.changeSorting(!podCastAdapter.isSortByDate());
			activity.supportInvalidateOptionsMenu();
			return true;
		}
		// Other items, and this one while no adapter exists, go to the base class.
		return super.onOptionsItemSelected(item);
	}
}
