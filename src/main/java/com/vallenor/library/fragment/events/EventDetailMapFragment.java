/*
 * Shows one event on a map: a single custom marker at the event's coordinates, an info window with
 * its title and formatted start time, and a menu action that recentres the camera on it. setEvent
 * stores the event and then calls onMapReady with the current map, so the permission check, info
 * window, marker and camera are rebuilt for each new event. onMapReady draws nothing until both an
 * event and a map exist. Tapping the info window title hands the coordinates to an external map
 * app through a geo: URI.
 */
package com.vallenor.library.fragment.events;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractMapChurchFragment;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.DateUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class EventDetailMapFragment extends AbstractMapChurchFragment {

	private static final String TAG = EventDetailMapFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	private Event mEvent;


	/**
	 * Turning on the options menu here is what makes the fragment's onCreateOptionsMenu inflate
	 * the event map menu.
	 */
	public static EventDetailMapFragment newInstance() {
		EventDetailMapFragment f = new EventDetailMapFragment();
		f.setDefaultHasOptionsMenu(true);
		return f;
	}


	/**
	 * Builds a geo URI that centres at zoom 16 and queries the same point, so the external app
	 * drops a pin there; for example, latitude 1.5 and longitude 2.5 give
	 * "geo:1.5,2.5?z=16&q=1.5,2.5".
	 */
	private Uri getGMapsUri() {
		return Uri.parse("geo:"+mEvent.getLatitude()+","+mEvent.getLongitude()+"?z=16&q="+mEvent.getLatitude()+","+mEvent.getLongitude());
	}


	/**
	 * Jumps without animation to zoom 18, closer than the external app's zoom 16. It needs a
	 * non-null event and map, and both callers check them first.
	 */
	private void moveCameraToEvent() {
		CameraPosition p = new CameraPosition.Builder()
				.target(mEvent.getLatLng()).zoom(18).build();
		getMap().moveCamera(CameraUpdateFactory.newCameraPosition(p));
	}


	@Override
	protected void onTitleClick(Marker marker) {
		startActivity(new Intent(Intent.ACTION_VIEW, getGMapsUri()));
	}


	@Override
	protected void fillInfoWindow(Marker marker, TextView title, TextView subTitle) {
		title.setText(mEvent.getTitle());
		subTitle.setText(DateUtils.formatEventStartMediumDateTime(activity, mEvent.getStart()));
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_event_map, menu);
	}


	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(
				inflater, container, savedInstanceState, R.layout.fragment_event_map);
		activity.setUpIndicator();
		return view;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		super.onMapReady(map);

		// setEvent may run before the map exists and pass a null map, and the map callback may
		// come before any event is set; in either case nothing is drawn until the other one
		// arrives.
		if (mEvent != null && map != null) {

			// The my-location layer is turned on only if the activity runs this callback after its
			// permission check, and the built-in location button stays hidden.
			activity.checkLocationPermission(new Runnable() {
				@SuppressLint("MissingPermission")
				@Override
				public void run() {

				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				}
				});

			createInfoWindow(false);

			// A new event replaces the previous event's marker.
			map.clear();
			map.addMarker(new MarkerOptions()
							.title(mEvent.getTitle())
							.position(mEvent.getLatLng())
							.icon(BitmapDescriptorFactory.fromResource(
									R.drawable.ic_map_marker))
			);
			moveCameraToEvent();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item counts as handled even when no event or map is present yet and the camera does
		// not move.
		if (item.getItemId() == R.id.menu_show_event) {
			if (mEvent != null && getMap() != null) {
				moveCameraToEvent();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * The event can be set before the map is ready; a later map callback draws it from the stored
	 * field.
	 */
	public void setEvent(Event event) {
		mEvent = event;

		//re-load map for new event
		onMapReady(getMap());
	}

}
