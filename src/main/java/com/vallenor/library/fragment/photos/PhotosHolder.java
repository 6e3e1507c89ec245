/*
 * Fills one photo album row with its title, its summary, a hidden second description line and a
 * centre-cropped picture that Picasso loads over a placeholder. Top and bottom spacing around the
 * title depend on whether the summary is blank, converted from dp with the display density. The
 * first constructor is for the banner row and also passes the adapter to the base holder; the
 * second is for album rows built from the image item binding.
 */
package com.vallenor.library.fragment.photos;

import android.view.View;
import android.widget.LinearLayout;

import com.vallenor.library.R;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

public class PhotosHolder extends AreaItemHolder<PhotoAlbumArea, ItemImageBinding, PhotoAdapter, PhotosFragment> {
	public PhotosHolder(View view, PhotosFragment fragment, PhotoAdapter adapter) {
		super(view, fragment, adapter);
	}

	public PhotosHolder(ItemImageBinding binding, PhotosFragment fragment) {
		super(binding, fragment);
	}

	@Override
	public void bindViewEntry() {
		binding.itemTitle.setText(entry.getTitle());
		binding.itemDescription1.setText(entry.getSummary());
		binding.itemDescription2.setVisibility(View.GONE);
		// Multiplying by density turns dp into pixels, so with a density of 2.0, 10 dp becomes 20
		// px.
		float scale = activity.getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.itemTitle.getLayoutParams();
		// With a blank summary, the title gets 10 dp above and below and the summary view is
		// hidden. Otherwise the title sits flush at the top with 2 dp below it, and the summary is
		// shown underneath.
		if(!StringUtils.isNotBlank(entry.getSummary())) {
			params.setMargins(0, (int) (10*scale), (int) (10*scale), (int) (10*scale));
			binding.itemTitle.setLayoutParams(params);
			binding.itemDescription1.setVisibility(View.GONE);
		} else {
			params.setMargins(0, (int) (0*scale), (int) (10*scale), (int) (2*scale));
			binding.itemDescription1.setText(entry.getSummary());
			binding.itemDescription1.setVisibility(View.VISIBLE);
		}
		// Clearing the recycled row's old image keeps it from showing until the placeholder and
		// the new image arrive.
		binding.itemImage.setImageDrawable(null);
		Picasso.get().load(entry.getImageURL())
				.fit()
				.centerCrop()
				.placeholder(R.drawable.image_placeholder)
				.into(binding.itemImage);
	}
}
