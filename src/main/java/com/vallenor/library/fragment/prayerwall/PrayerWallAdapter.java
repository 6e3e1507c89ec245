/*
 * Creates the holders for the prayer wall list: view type 0 inflates the banner layout and any
 * other type the prayer request row. Both kinds are PrayerWallHolder, told apart by the last
 * constructor argument.
 */
package com.vallenor.library.fragment.prayerwall;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.R;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.PrayRequest;

/**
 * Adapter for the prayer wall rows; view type 0 is the banner.
 */
public class PrayerWallAdapter extends AreaItemsAdapter<PrayRequest, PrayerWallArea, TwoPanelChurchFragment, PrayerWallHolder, PrayerWallFragment> {

    public PrayerWallAdapter(PrayerWallFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public PrayerWallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // The banner holder gets false as its last argument.
            return new PrayerWallHolder(inflater.inflate(R.layout.banner, parent, false), fragment, this, false);
        }
        // Any view type other than 0 gets a request row, with true as the last argument.
        return new PrayerWallHolder(inflater.inflate(R.layout.listitem_prayerwall, parent, false), fragment, this, true);
    }
}
