/*
 * Shows the prayer wall as a pull-to-refresh list filled by PrayerWallAdapter, with one menu
 * action that opens PrayerWallPostEditActivity for a new request. The edit screen receives the
 * area's arguments as its extras, and the base class handles loading and refresh.
 */
package com.vallenor.library.fragment.prayerwall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.vallenor.library.PrayerWallPostEditActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.model.PrayRequest;

/**
 * The prayer wall: a paged list of prayer requests. Its menu opens the form for a new request.
 */
public class PrayerWallFragment extends AbstractPullToRefreshListAreaFragment<PrayRequest, PrayerWallArea, TwoPanelChurchFragment, PrayerWallHolder> {

    private static final String TAG = PrayerWallFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * The only menu entry this fragment adds.
     */
    private static final int MENU_NEW_POST = Menu.FIRST;

    public static PrayerWallFragment newInstance(Bundle args) {
        PrayerWallFragment fragment = new PrayerWallFragment();
        fragment.setArguments(args);
        // Turns on the menu so onCreateOptionsMenu gets to add the new-request action.
        fragment.setDefaultHasOptionsMenu(true);
        return fragment;
    }

    @Override
    protected PrayerWallAdapter createAdapter(Bundle savedInstanceState) {
        return new PrayerWallAdapter(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown in the app bar when there is room, otherwise in the overflow menu.
        menu.add(Menu.NONE, MENU_NEW_POST, Menu.NONE, R.string.prayerwall_new_request)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before an area is set the action does nothing here and goes on to the base class.
        if (item.getItemId() == MENU_NEW_POST && area != null) {
            Intent intent = new Intent(activity, PrayerWallPostEditActivity.class);
            // The area's arguments go along so the form can tell which prayer wall the request is
            // for.
            intent.putExtras(area.getArguments());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
