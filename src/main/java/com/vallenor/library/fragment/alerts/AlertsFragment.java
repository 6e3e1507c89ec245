package com.vallenor.library.fragment.alerts;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.model.Alert;
import com.vallenor.library.util.Utils;

/**
 * List of the church's alerts. Unread alerts carry a dot in the church theme colour.
 */
public class AlertsFragment extends AbstractPullToRefreshListAreaFragment<Alert, AlertsArea, TwoPanelChurchFragment, AlertHolder> {
	private static final boolean DEBUG = false;
	private static final String TAG = AlertsFragment.class.getSimpleName();

	/**
	 * The unread marker shown by AlertHolder.
	 */
	Drawable unreadIconDrawable;

	public static AlertsFragment newInstance(Bundle args) {
		AlertsFragment fragment = new AlertsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (church != null) {
			final int size = (int) LibApplication.dipToPixels(10);
			unreadIconDrawable = Utils.drawCircle(activity, size, size, church.getThemeColor());
		}
	}

	@Override
	protected AlertsAdapter createAdapter(Bundle savedInstanceState) {
		return new AlertsAdapter(this);
	}

	@Override
	public void selectEntry(Alert item) {
		super.selectEntry(item);
		// The detail has just marked it read; its row drops the unread dot.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Back from the detail, which may have marked the alert unread: the rows are redrawn.
		if (isVisibleToUser && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The detail marks alerts read, so the rows are redrawn with their current state.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
