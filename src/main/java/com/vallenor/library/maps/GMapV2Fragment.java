package com.vallenor.library.maps;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that hands its map to its target fragment once the map is ready, when that
 * fragment implements {@link OnGoogleMapFragmentListener}. The target is its parent, in another
 * fragment manager, so it is kept here: fragment 1.1 refuses a target from another manager.
 */
public class GMapV2Fragment extends SupportMapFragment implements OnMapReadyCallback {

    public interface OnGoogleMapFragmentListener {
        void onMapReady(GoogleMap map);
    }

    private Fragment target;

    public static GMapV2Fragment newInstance() {
        return new GMapV2Fragment();
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        target = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (target instanceof OnGoogleMapFragmentListener) {
            ((OnGoogleMapFragmentListener) target).onMapReady(map);
        }
    }
}
