/*
 * Binds one alert list row: the unread indicator, a short date, the title and the HTML body.
 * AlertsAdapter uses the plain-view constructor for banner rows and the binding constructor for
 * alert rows.
 */
package com.vallenor.library.fragment.alerts;

import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallenor.library.databinding.AlertItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Alert;

/**
 * List items to use on alerts fragment lists
 */
public class AlertHolder extends AreaItemHolder<Alert, AlertItemBinding, AlertsAdapter, AlertsFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = AlertHolder.class.getSimpleName();

	public AlertHolder(View view, AlertsFragment fragment, AlertsAdapter alertsAdapter) {
		super(view, fragment, alertsAdapter);
	}

	public AlertHolder(@NonNull AlertItemBinding binding, AlertsFragment fragment, AlertsAdapter alertsAdapter) {
		super(binding, fragment);
		// The unread icon drawable comes from the fragment, so every row shows the same image.
		binding.readStatus.setImageDrawable(fragment.unreadIconDrawable);
	}

	@Override
	public void bindViewEntry() {

		// INVISIBLE keeps the indicator's space, so read and unread rows line up.
		if (entry.isRead()) {
			binding.readStatus.setVisibility(View.INVISIBLE);
		} else {
			binding.readStatus.setVisibility(View.VISIBLE);
		}

		CharSequence dateTimeString = DateUtils.getRelativeDateTimeString(
				fragment.getActivity(),
				entry.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0
		).toString();
		// The shown text is the month-and-day form; in an English locale, March 5 shows as "Mar
		// 05". If that formatting throws, the relative string computed above stays.
		try {
			dateTimeString = DateFormat.format("MMM dd", entry.getDate().getTime());
		} catch (Exception e) {
		}

		binding.date.setText(dateTimeString);
		binding.title.setText(entry.getTitle());

		binding.description.setText(entry.getContentHTML());
	}
}
