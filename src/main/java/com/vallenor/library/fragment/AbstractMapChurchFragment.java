/*
 * Base fragment for screens that show a Google map with a custom info bubble. onCreateView
 * inflates the caller's layout, finds the MapWrapperLayout and places a GMapV2Fragment into
 * R.id.map with this fragment as its target, and onMapReady stores the map it is handed.
 * createInfoWindow reads both the wrapper and the map, so it must run after onCreateView and
 * onMapReady. It inflates one bubble, attaches touch listeners for the title link and the close
 * button, and installs an adapter that lets subclasses fill the bubble for each marker. The "show
 * myself" menu item asks for location permission and then moves the camera to the last known
 * location.
 */
package com.vallenor.library.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallenor.library.R;
import com.vallenor.library.maps.GMapV2Fragment;
import com.vallenor.library.maps.MapWrapperLayout;
import com.vallenor.library.maps.OnInfoWindowElemTouchListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * This provides basic map handling.
 */
public abstract class AbstractMapChurchFragment extends AbstractFragment implements GMapV2Fragment.OnGoogleMapFragmentListener {
    private static final String TAG = AbstractMapChurchFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * One view shared by every marker: getInfoContents refills it and returns this same instance
     * each time.
     */
    private ViewGroup bubble;

    /**
     * Stays null when createInfoWindow ran with showTitleLink false, which is why the adapter
     * checks it before use.
     */
    private OnInfoWindowElemTouchListener titleInfoButtonListener;

    private OnInfoWindowElemTouchListener closeInfoButtonListener;

    private MapWrapperLayout mapWrapperLayout;

    private TextView titleView, descriptionView;

    /**
     * Null until onMapReady runs, so getMap can return null and the location callback checks for
     * that.
     */
    private GoogleMap mMap;

    protected GoogleMap getMap() {
        return mMap;
    }

    /**
     * Called from the title-link listener with the marker whose bubble was touched, and only when
     * createInfoWindow got showTitleLink true.
     */
    protected abstract void onTitleClick(Marker marker);

    /**
     * Called each time the map asks for bubble content, to write that marker's data into the
     * shared title and description views.
     */
    protected abstract void fillInfoWindow(Marker marker, TextView titleText, TextView descriptionText);

    protected void createInfoWindow(boolean showTitleLink) {
        // Reads mMap and mapWrapperLayout, so onCreateView and onMapReady must both have run, or
        // this throws.
        mapWrapperLayout.init(mMap, getResources().getDimensionPixelSize(R.dimen.maps_infowindow_vertical_offset));

        // setup info bubble
        this.bubble = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_map_info, null);
        final View titleLink = bubble.findViewById(R.id.titleLink);
        // Without a title link the element stays in the layout but takes no clicks and its arrow
        // is hidden, and no listener is created for it below.
        if (!showTitleLink) {
            titleLink.setClickable(false);
            bubble.findViewById(R.id.titleArrow).setVisibility(View.GONE);
        }
        this.titleView = bubble.findViewById(R.id.title);
        this.descriptionView = bubble.findViewById(R.id.description);
        ImageButton buttonBubbleClose = bubble.findViewById(R.id.button_bubbleclose);

        if (showTitleLink) {
            titleInfoButtonListener = new OnInfoWindowElemTouchListener(titleLink) {
                @Override
                protected void onClickConfirmed(View view, Marker marker) {
                    onTitleClick(marker);
                }
            };
        }

        // Hides the info window of whichever marker the listener was last given in
        // getInfoContents.
        closeInfoButtonListener = new OnInfoWindowElemTouchListener(buttonBubbleClose) {
            @Override
            protected void onClickConfirmed(View view, Marker marker) {
                marker.hideInfoWindow();
            }
        };

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the map's default window frame, so the map calls
                // getInfoContents for the inner content.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                fillInfoWindow(marker, AbstractMapChurchFragment.this.titleView, AbstractMapChurchFragment.this.descriptionView);

                // Both listeners are pointed at the current marker, so a confirmed click acts on
                // the marker whose bubble is open.
                if (titleInfoButtonListener != null) titleInfoButtonListener.setMarker(marker);
                closeInfoButtonListener.setMarker(marker);

                // Setting up the infoWindow with current's marker info
                mapWrapperLayout.setMarkerWithInfoWindow(marker, AbstractMapChurchFragment.this.bubble);
                return AbstractMapChurchFragment.this.bubble;
            }
        });
    }

    /**
     * Subclasses call this with their own layout, which must contain R.id.map_relative_layout and
     * R.id.map. replace swaps out any map fragment already in that container instead of adding a
     * second one.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResId) {
        View inflatedView = inflater.inflate(layoutResId, container, false);
        mapWrapperLayout = inflatedView.findViewById(R.id.map_relative_layout);

        Fragment mapFragment = GMapV2Fragment.newInstance();
        mapFragment.setTargetFragment(this, 0);
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();

        return inflatedView;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean onOptionsItemSelected(MenuItem item) {
        // The location lookup runs as a Runnable passed to activity.checkLocationPermission,
        // together with the string resource.
        if (item.getItemId() == R.id.menu_show_myself) {
            activity.checkLocationPermission(
                    new Runnable() {
                        @Override
                        public void run() {
                            FusedLocationProviderClient locProvider = LocationServices.getFusedLocationProviderClient(activity);
                            Task<Location> locationTask = locProvider.getLastLocation();
                            locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(@NonNull Task<Location> task) {
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        Location location = task.getResult();
                                        // The result arrives asynchronously, so the fragment may
                                        // already be detached, or the map not be ready yet.
                                        if (!isLiveFragment(activity, AbstractMapChurchFragment.this) || getMap() == null) return;

                                        LatLng geolocation = new LatLng(location.getLatitude(), location.getLongitude());
                                        // Keeps the map's zoom; a position without one zooms out to the world.
                                        CameraPosition pos = new CameraPosition.Builder()
                                                .target(geolocation)
                                                .zoom(getMap().getCameraPosition().zoom)
                                                .build();

                                        AbstractMapChurchFragment.this.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(pos));
                                    }
                                }
                            });
                        }
                    }, R.string.dialog_permissions_location_no_permission);

            // Returns true to mark the item as handled, even before the location arrives.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
    }
}
