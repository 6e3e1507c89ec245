/*
 * Creates the events list's row holders; item lookup, the banner row, ids and refreshing all come
 * from the base adapters. The area's showThumbnails flag decides for each new holder whether rows
 * use the image layout with EventImageHolder or the detail layout with EventDetailHolder.
 */
package com.vallenor.library.fragment.events;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.EventsArea;
import com.vallenor.library.databinding.EventDetailItemBinding;
import com.vallenor.library.databinding.EventImageItemBinding;
import com.vallenor.library.fragment.StylableAreaItemsAdapter;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Event;

public class EventsAdapter extends StylableAreaItemsAdapter<Event, EventsArea, TwoPanelChurchFragment,
		AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment>, EventsFragment> {

	public EventsAdapter(EventsFragment fragment) {
		super(fragment);
	}

	@Override
	@NonNull
	public AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment> onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {

		AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment> holder;

		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		// viewType is ignored, so the banner row (type 0) also gets one of these holders.
		// AreaItemHolder binds it as a banner when it is given a null entry.
		if (getArea().showThumbnails()) {
			// attachToParent is false because RecyclerView attaches the row view itself.
			EventImageItemBinding itemBinding = EventImageItemBinding.inflate(layoutInflater, parent, false);
			holder = new EventImageHolder(itemBinding, fragment);
		} else {
			EventDetailItemBinding itemBinding = EventDetailItemBinding.inflate(layoutInflater, parent, false);
			holder = new EventDetailHolder(itemBinding, fragment);
		}

		return holder;
	}
}
