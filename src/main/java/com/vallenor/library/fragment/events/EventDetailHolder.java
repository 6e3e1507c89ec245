/*
 * Binds one event to a list row: a month and day box from the start date, the title, the area's
 * formatted start date and an optional registration button. One click listener per holder serves
 * the button and reads the holder's current entry at click time, so a rebound holder opens its new
 * event's URL.
 */
package com.vallenor.library.fragment.events;

import android.text.format.DateFormat;
import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.databinding.EventDetailItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.StringUtils;

/**
 * Event row used when the area shows no thumbnails: a month/day box, title, start date and an
 * optional registration button.
 */
public class EventDetailHolder extends AreaItemHolder<Event, EventDetailItemBinding, EventsAdapter, EventsFragment> {

	private static final String TAG = EventDetailHolder.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Reads the entry at click time, so it stays right after the holder is rebound.
	 */
	private final View.OnClickListener registrationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = entry.getRegistrationUrl();
			// A blank URL does nothing on click.
			if (StringUtils.isNotBlank(url)) {
				((ChurchActivity) fragment.getActivity()).goUrl(url, fragment.getArea().getId(), fragment.getArea(),
						entry.getTitle(), false);
			}
		}
	};

	public EventDetailHolder(EventDetailItemBinding binding, EventsFragment fragment) {
		super(binding, fragment);
		// Theme colors are set once per holder, since month and day keep the same styling on every
		// bind.
		activity.getThemeHelper().setChurchThemeColor(binding.month, binding.day);
	}

	@Override
	public void bindViewEntry() {
		if (entry.getStart() != null) {
			binding.itemDateBox.setVisibility(View.VISIBLE);
			// Pattern "MMM" gives the short month name and "dd" a two-digit day, for example "07".
			binding.month.setText(DateFormat.format("MMM", entry.getStart()));
			binding.day.setText(DateFormat.format("dd", entry.getStart()));
		} else {
			// INVISIBLE rather than GONE keeps the box's space, so titles line up with those of
			// rows that have a date.
			binding.itemDateBox.setVisibility(View.INVISIBLE);
		}
		binding.itemTitle.setText(entry.getTitle());
		binding.itemDescription1.setText(fragment.getArea().formatEventStartDate(fragment.getContext(), entry));

		if (StringUtils.isNotBlank(entry.getRegistrationUrl())) {
			binding.itemRegistrationButton.setVisibility(View.VISIBLE);
			fragment.getThemeHelper().setComplementaryChurchButtonTheme(binding.itemRegistrationButton);
			// The listener is the same instance on every bind; the hidden button in the other
			// branch keeps it but cannot be tapped.
			binding.itemRegistrationButton.setOnClickListener(registrationOnClickListener);
		} else {
			binding.itemRegistrationButton.setVisibility(View.GONE);
		}
	}
}
