package com.vallenor.library;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.maps.MapWrapperLayout;
import com.vallenor.library.maps.OnInfoWindowElemTouchListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Base activity for screens that host a SupportMapFragment with id map. The map is requested from
 * whichever of setUpActivity, setContentView or addContentView first runs once that fragment
 * exists.
 */
public abstract class AbstractMapActivity <A extends LibApplication> extends LibAbstractActivity<A>
    implements OnMapReadyCallback {
  private static final boolean DEBUG = false;
  private static final String TAG = AbstractMapActivity.class.getSimpleName();
  // Handles touches on the InfoWindow title; null when the title is not clickable
  private OnInfoWindowElemTouchListener titleInfoButtonListener;
  // Handles touches on the InfoWindow close button
  private OnInfoWindowElemTouchListener closeInfoButtonListener;
  // Views rendered inside of the InfoWindow
  private ViewGroup bubble;
  private TextView titleView;
  private TextView descriptionView;
  private GoogleMap mMap;
  private boolean mIsMapRequested = false;

  /**
   * Called after every content change because the fragment can only be found once its layout is
   * attached. If it is not found, the flag stays false so a later call tries again. Once found,
   * getMapAsync is issued only once.
   */
  private void setUpMapFragment() {
    if(!mIsMapRequested) {
      SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager()
          .findFragmentById(R.id.map));

      // Only do this if the map was found.
      if(fragment != null) {
        // Only want to do this once.
        mIsMapRequested = true;

        fragment.getMapAsync(this);
      }
    }
  }

  @Override
  protected void setUpActivity(Bundle savedInstanceState, boolean checkChurchInfoAvailability) {
    super.setUpActivity(savedInstanceState, checkChurchInfoAvailability);

    setUpMapFragment();
  }

  protected abstract void onInfoWindowTitleClicked(Marker marker);

  protected abstract void fillInfoWindow(Marker marker, TextView titleView, TextView descriptionView);

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    super.addContentView(view, params);
    setUpMapFragment();
  }


  /**
   * Remember to call this method from the child classes if you have anything to put into the InfoWindow.
   * @param clickable - whether the InfoWindow title is clickable (show an arrow if a link)
   */
  protected void setUpInfoWindow(final boolean clickable) {
    final MapWrapperLayout wrapper = findViewById(R.id.map_relative_layout);
    // Must run after onMapReady has set mMap, because mMap is used here and below.
    wrapper.init(mMap, getResources().getDimensionPixelSize(R.dimen.maps_infowindow_vertical_offset));

    // We want to reuse the info window for all the markers,
    // so let's create only one class member instance
    bubble = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_map_info, null);

    if(!clickable) {
      // Title is not a link: disable it and hide the arrow
      bubble.findViewById(R.id.titleLink).setClickable(false);
      bubble.findViewById(R.id.titleArrow).setVisibility(View.GONE);
    }

    final View titleLinkView = bubble.findViewById(R.id.titleLink);
    titleView  = bubble.findViewById(R.id.title);
    descriptionView = bubble.findViewById(R.id.description);
    final ImageButton closeButton = bubble.findViewById(R.id.button_bubbleclose);

    // The title listener exists only for clickable titles, so getInfoContents has to null-check
    // it.
    if(clickable) {
      titleInfoButtonListener = new OnInfoWindowElemTouchListener(titleLinkView) {
        @Override
        protected void onInfoWindowElemTouch(View view, Marker marker) {
          onInfoWindowTitleClicked(marker);
        }
      };
    }

    closeInfoButtonListener = new OnInfoWindowElemTouchListener(closeButton) {
      @Override
      protected void onInfoWindowElemTouch(View view, Marker marker) {
        marker.hideInfoWindow();
      }
    };

    mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

      // This means that getInfoContents will be called.
      @Override
      public View getInfoWindow(Marker marker) {
        return null;
      }

      @Override
      public View getInfoContents(Marker marker) {
        // Setting up the infoWindow with current's marker info
        fillInfoWindow(marker, titleView, descriptionView);

        if (titleInfoButtonListener != null) {
          titleInfoButtonListener.setMarker(marker);
        }

        closeInfoButtonListener.setMarker(marker);

        // We must call this to set the current marker and infoWindow references
        // to the MapWrapperLayout
        wrapper.setMarkerWithInfoWindow(marker, bubble);
        return bubble;
      }
    });
  }

  /**
   * Returns the current Google Maps, or null if it is not available yet.
   * It is set in onMapReady.
   */
  protected GoogleMap getMap() {
    return mMap;
  }

  @Override
  public void onMapReady(GoogleMap map) {
    mMap = map;
  }

  @Override
  @SuppressLint("MissingPermission")
  public boolean onOptionsItemSelected(MenuItem item) {
    final int itemId = item.getItemId();
    if(itemId == R.id.menu_show_myself) {
      // Inside the anonymous classes below, this refers to the Runnable or the listener, so the
      // activity is captured here.
      final AbstractMapActivity<A> activity = this;

      checkLocationPermission(new Runnable() {
        @Override
        public void run() {
          FusedLocationProviderClient fusedLocationClient = LocationServices.
            getFusedLocationProviderClient(activity);

          fusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                  @Override
                  public void onComplete(@NonNull Task<Location> task) {
                    // getLastLocation can succeed with a null result when no location is known.
                    // That case shows the same info toast as a failure.
                    if (task.isSuccessful() && task.getResult() != null) {
                      Location location = task.getResult();

                      // The result arrives asynchronously, so the camera is moved only if the
                      // activity is still live.
                      if(AbstractFragment.isLiveActivity(activity)) {
                        LatLng myCoordinates = new LatLng(location.getLatitude(), location.getLongitude());
                        CameraPosition cp = new CameraPosition.Builder().target(myCoordinates).build();
                        getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
                      }
                    } else {
                      infoToast(R.string.text_info_setting_my_location);
                    }
                  }
                });
          }
        }, R.string.dialog_permissions_location_no_permission);

      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void setContentView(int viewId) {
    super.setContentView(viewId);
    setUpMapFragment();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);

    setUpMapFragment();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);

    setUpMapFragment();
  }
}
