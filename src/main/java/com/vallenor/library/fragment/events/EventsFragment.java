/*
 * Pull-to-refresh list fragment for events. All list, loading and selection behaviour is
 * inherited, and this class only supplies EventsAdapter as the adapter.
 */
package com.vallenor.library.fragment.events;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.EventsArea;
import com.vallenor.library.fragment.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Event;

public class EventsFragment extends
		StylableAbstractPullToRefreshListAreaFragment<Event, EventsArea, TwoPanelChurchFragment,
				AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment>> {

    private static final String TAG = EventsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Arguments go through setArguments so Android can hand them back when it recreates the
     * fragment.
     */
    public static EventsFragment newInstance(Bundle args) {
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EventsAdapter createStylableAdapter(Bundle state) {
        // The saved state is not used; the adapter reads its entries from the fragment's area.
        return new EventsAdapter(this);
    }
}
