/*
 * Shows one church on a map screen. When the map is ready, the activity asks
 * `checkLocationPermission` to turn on the device-location layer. If a church was supplied, it
 * then adds a titled marker at the church's coordinates and animates the camera onto it. The
 * toolbar's show-church item repeats that camera move, and the home item closes the screen. The
 * marker's info window is filled from the same church's name and address.
 */
package com.vallenor.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ChurchMapActivity extends AbstractMapActivity {


    private static final String TAG = ChurchMapActivity.class.getSimpleName();
    private static final boolean DEBUG = false;


    /**
     * Called when we have an instance of Google Map to work with
     */
    @Override
    public void onMapReady(final GoogleMap map) {

        super.onMapReady(map);


        // Enable my location
        checkLocationPermission(new Runnable() {
            @Override
            @SuppressLint("MissingPermission")
            public void run() {
                // Passed as a callback to `checkLocationPermission`, so the lint warning for a
                // missing permission is suppressed here. The built-in my-location button is hidden
                // while the location layer stays on.
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(false);
            }
        });

        // Add marker for church
        if (church == null) {
            // No church set
            return;
        }
        // Everything from here needs a non-null church, because the marker title, position and
        // camera target all read it.
        setUpInfoWindow(false);

        map.addMarker(new MarkerOptions()
                .title(church.getName())
                .position(church.getLatLng())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker)));

        moveCameraToChurch();
    }


    private void moveCameraToChurch() {

        // Precondition: a church is set and the map is ready. Zoom 18 gives a close view, and
        // `animateCamera` moves there smoothly instead of jumping.
        CameraPosition cp = new CameraPosition.Builder()
                .target(getChurch().getLatLng())
                .zoom(18.0F)
                .build();

        getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }


    @Override
    protected void onInfoWindowTitleClicked(Marker marker) {

    }

    @Override
    protected void fillInfoWindow(Marker marker, TextView title, TextView address) {

        title.setText(getChurch().getName());
        String strAddress = getChurch().getFullAddress();
        // A null address hides the address view instead of showing blank text; an empty string is
        // not null and is still set.
        if (strAddress != null) {
            address.setText(strAddress);
        } else {
            // No address
            address.setVisibility(View.GONE);
        }
    }


    //Activity Lifecycle methods...
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The parent's `setUpActivity` is called in place of `super.onCreate`, which is why the
        // lint check for a missing super call is suppressed.
        super.setUpActivity(savedInstanceState, true);
        setContentView(R.layout.activity_church_map);
        setUpIndicator();
        setTitle(R.string.activity_church_map);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_church_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The show-church item is consumed even when no church is set, so it is not passed on; the
        // camera simply stays where it is.
        if (item.getItemId() == R.id.menu_show_church) {
            // Show church
            if (church != null) {
                moveCameraToChurch();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return (super.onOptionsItemSelected(item));
    }


}
