/*
 * Binds one event into an image-style list row: a Picasso thumbnail, the title, the start date as
 * formatted by the area, and a registration button. Holders are reused across rows, so
 * bindViewEntry sets the image and the button's visibility in both branches, and nothing from the
 * previous event stays on screen.
 */
package com.vallenor.library.fragment.events;

import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.databinding.EventImageItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

public class EventImageHolder extends AreaItemHolder<Event, EventImageItemBinding, EventsAdapter, EventsFragment> {

	private static final String TAG = EventImageHolder.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * The holder creates one listener and reuses it. The listener reads entry when the click
	 * happens, so it acts on the event bound most recently. The URL is checked again, and the
	 * activity is cast to ChurchActivity to open it with the area's id and the event title.
	 */
	private final View.OnClickListener registrationOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = entry.getRegistrationUrl();
			if (StringUtils.isNotBlank(url)) {
				((ChurchActivity) fragment.getActivity()).goUrl(url, fragment.getArea().getId(), fragment.getArea(),
						entry.getTitle(), false);
			}
		}
	};


	public EventImageHolder(EventImageItemBinding binding, EventsFragment fragment) {
		super(binding, fragment);
	}


	@Override
	public void bindViewEntry() {
		if (entry.hasImageURL()) {
			binding.itemImage.setVisibility(View.VISIBLE);
			// fit with centerCrop scales the image to fill the view's measured bounds, and the
			// placeholder shows until loading finishes.
			Picasso.get().load(entry.getImageURL()).fit().centerCrop().placeholder(R.drawable.image_placeholder).into(binding.itemImage);
		} else {
			// Rows without an image still get the placeholder set explicitly, because a recycled
			// view could otherwise show the previous event's image; its pending load is cancelled.
			Picasso.get().cancelRequest(binding.itemImage);
			binding.itemImage.setImageResource(R.drawable.image_placeholder);
		}

		binding.itemTitle.setText(entry.getTitle());
		binding.itemDescription1.setText(fragment.getArea().formatEventStartDate(fragment.getContext(), entry));

		// The button is shown, themed and wired only for a non-blank registration URL. Otherwise
		// it is set to GONE so a recycled row does not keep it.
		if (StringUtils.isNotBlank(entry.getRegistrationUrl())) {
			binding.itemRegistrationButton.setVisibility(View.VISIBLE);
			fragment.getThemeHelper().setComplementaryChurchButtonTheme(binding.itemRegistrationButton);
			binding.itemRegistrationButton.setOnClickListener(registrationOnClickListener);
		} else {
			binding.itemRegistrationButton.setVisibility(View.GONE);
		}
	}

}
