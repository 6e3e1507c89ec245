package com.vallenor.library.fragment.podcasts;

import android.view.View;

import com.vallenor.library.R;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * Binds a podcast into the thumbnail row. Picasso loads the image to fit the view, center-cropped,
 * with a placeholder while loading; the placeholder is also set directly when there is no image
 * URL. Below it go the title and one description line of "author | date", and the second
 * description line is hidden.
 */
public class PodCastImageHolder extends AreaItemHolder<PodCast, ItemImageBinding, PodCastAdapter, PodCastsFragment> {
    public PodCastImageHolder(ItemImageBinding itemImageBinding, PodCastsFragment fragment) {
        super(itemImageBinding, fragment);
    }

    @Override
    public void bindViewEntry() {
        // Made visible on every bind because the holder view can be reused.
        binding.itemImage.setVisibility(View.VISIBLE);
        if (entry.hasImageURL()) {
            Picasso.get()
                    .load(entry.getImageURL())
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(binding.itemImage);
        } else {
            // Setting the placeholder explicitly keeps a reused row from showing the previous
            // entry's image.
            binding.itemImage.setImageResource(R.drawable.image_placeholder);
        }
        binding.itemTitle.setText(entry.getTitle());
        StringBuilder authorAndDate = new StringBuilder();
        // For an author "A" the line reads "A | " followed by the medium date; with a blank author
        // it shows only the date, with no separator.
        if (StringUtils.isNotBlank(entry.getAuthorName())) {
            authorAndDate.append(entry.getAuthorName());
            authorAndDate.append(" | ");
        }
        authorAndDate.append(DateUtils.formatMediumDate(fragment.getActivity(), entry.getDate()));
        binding.itemDescription1.setText(authorAndDate.toString());
        binding.itemDescription2.setVisibility(View.GONE);
    }
}
