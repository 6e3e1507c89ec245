/*
 * Shows one event in detail and keeps it in mEvent, which getSelectedItem and the button clicks
 * read. onItemSelected fills every view from the event and needs the binding from onCreateView to
 * exist first. The register button sends the event's registration URL to the activity, and the
 * calendar button hands the event itself to the activity. When the event has coordinates, a child
 * map fragment is added once and given each later event. After recreation the map is found again
 * in the child fragment manager rather than added a second time.
 */
package com.vallenor.library.fragment.events;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.EventsArea;
import com.vallenor.library.databinding.EventDetailBinding;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * Detail of one event: image, title, date, place and text, with buttons to register and to add
 * the event to the calendar, and a map of the place when the event has coordinates.
 */
public class EventDetailFragment extends AbstractItemChurchFragment<Event, EventsArea, ChurchActivity> implements View.OnClickListener {

	private static final String TAG = EventDetailFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Null until the first onItemSelected; onClick ignores taps while it is null.
	 */
	private Event mEvent;
	private EventDetailBinding binding;
	/**
	 * Null until an event with coordinates arrives or a restored map is found; once set it is
	 * reused for every later event.
	 */
	private EventDetailMapFragment mapFragment;

	/**
	 * The menu is on so that the map child can show its own.
	 */
	public static EventDetailFragment newInstance(Bundle args) {
		EventDetailFragment fragment = new EventDetailFragment();
		fragment.setArguments(args);
		fragment.setDefaultHasOptionsMenu(true);
		return fragment;
	}

	@Override
	public Event getSelectedItem() {
		return mEvent;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = EventDetailBinding.inflate(inflater, container, false);
		activity.getThemeHelper().setChurchThemeColor(binding.date);
		activity.getThemeHelper().setComplementaryChurchButtonTheme(binding.registerButton, binding.calendarButton);
		binding.registerButton.setOnClickListener(this);
		binding.calendarButton.setOnClickListener(this);
		// After recreation the child manager has restored the map already.
		if (savedInstanceState != null) {
			// Without this lookup a restored fragment would add a second map into the same
			// container on the next event with coordinates.
			mapFragment = (EventDetailMapFragment) getChildFragmentManager().findFragmentById(R.id.mapContainer);
		}
		// Hands the bound root to the base class's onCreateView overload, whose return value
		// becomes the fragment's view.
		return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (mEvent == null) {
			return;
		}
		if (v.getId() == R.id.registerButton) {
			activity.goUrl(mEvent.getRegistrationUrl(), area.getId(), area, mEvent.getTitle(), false);
		} else if (v.getId() == R.id.calendarButton) {
			activity.addEventToCalendar(mEvent);
		}
	}

	@Override
	public void onItemSelected(Event event) {
		// Compared by reference, so selecting the same instance again does not log it a second
		// time.
		if (event != mEvent) {
			Stats.logItem(church, area, event);
		}
		mEvent = event;
		// mEvent is set before anything is shown, so a tap during or after binding acts on this
		// event.
		showDetail();

		if (event.hasImageURL()) {
			binding.image.setVisibility(View.VISIBLE);
			Picasso.get().load(event.getImageURL()).fit().centerCrop().placeholder(R.drawable.image_placeholder).into(binding.image);
		} else {
			binding.image.setVisibility(View.GONE);
		}
		binding.title.setText(event.getTitle());
		binding.date.setText(area.formatEventStartDate(activity, event));

		// Same place as the calendar entry gets: the church address for home-location events.
		String address = event.isHomeLocation() && StringUtils.isNotBlank(church.getAddress1()) ? church.getAddress1() : event.getAddress();
		// The text is set even when the row is hidden, so the view never keeps a previous event's
		// address.
		binding.address.setVisibility(StringUtils.isNotBlank(address) ? View.VISIBLE : View.GONE);
		binding.address.setText(address);

		if (StringUtils.isNotBlank(event.getContentOrSummary())) {
			binding.summary.setVisibility(View.VISIBLE);
			binding.summary.setText(event.getContentOrSummaryHTML());
			binding.summary.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			binding.summary.setVisibility(View.GONE);
		}

		binding.registerButton.setVisibility(StringUtils.isNotBlank(event.getRegistrationUrl()) ? View.VISIBLE : View.GONE);
		// The calendar button is offered only for events with a start date.
		binding.calendarButton.setVisibility(event.getStart() != null ? View.VISIBLE : View.GONE);

		if (event.getLatLng() != null) {
			binding.mapContainer.setVisibility(View.VISIBLE);
			// commitAllowingStateLoss lets the add run even after the state was saved; the add may
			// then be lost on recreation.
			if (mapFragment == null) {
				mapFragment = EventDetailMapFragment.newInstance();
				getChildFragmentManager().beginTransaction()
						.replace(R.id.mapContainer, mapFragment)
						.commitAllowingStateLoss();
			}
			// Runs for both a new and a reused map, so the map always shows the event now
			// selected.
			mapFragment.setEvent(event);
		} else {
			// The map child stays attached while hidden and is reused if a later event has
			// coordinates.
			binding.mapContainer.setVisibility(View.GONE);
		}
	}
}
