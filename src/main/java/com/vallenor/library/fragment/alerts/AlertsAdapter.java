/*
 * Creates and binds alert list rows for the alerts fragment. View type 0 gets the banner layout
 * and every other type gets an alert item binding. Binding is skipped for positions that have no
 * item.
 */
package com.vallenor.library.fragment.alerts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.R;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.databinding.AlertItemBinding;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.Alert;

/**
 * Adapter for list view items
 */
public class AlertsAdapter extends AreaItemsAdapter<Alert, AlertsArea, TwoPanelChurchFragment, AlertHolder, AlertsFragment> {
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	@SuppressWarnings("unused")
	private static final String TAG = "AlertsAdapter";

	public AlertsAdapter(AlertsFragment fragment) {
		super(fragment);
	}

	@Override
	public void onBindViewHolder(AlertHolder holder, int position) {
		final Alert entry = getItem(position);
		// A null item leaves the holder as it was last bound.
		if (entry != null) {
			holder.bindView(entry, position);
		}
	}

	@NonNull
	@Override
	public AlertHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view;
		// Banner rows are built from the raw view, so no AlertItemBinding is created for them.
		if (viewType == 0) { // banner item
			view = inflater.inflate(R.layout.banner, parent, false);
			return new AlertHolder(view, fragment, this);
		}
		final AlertItemBinding binding = AlertItemBinding.inflate(inflater, parent, false);

		return new AlertHolder(binding, fragment, this);
	}
}
