/*
 * Fills one row of the video list from its entry: the banner image or a placeholder, the title,
 * the author when there is one, and a short date. The entry, binding and activity it reads are
 * inherited from AreaItemHolder.
 */
package com.vallenor.library.fragment.videos;

import android.view.View;

import com.vallenor.library.R;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.DateUtils;
import com.squareup.picasso.Picasso;

/**
 * ViewHolder for a video list item.
 */
public class VideoHolder extends AreaItemHolder<Video, ItemImageBinding, VideoAdapter, VideosFragment> {
    public VideoHolder(View v, VideosFragment videosFragment, VideoAdapter videoAdapter) {
        super(v, videosFragment, videoAdapter);
    }

    /**
     * VideoAdapter uses this form, building the holder from an inflated binding.
     */
    public VideoHolder(ItemImageBinding itemBinding, VideosFragment videosFragment) {
        super(itemBinding, videosFragment);
    }

    @Override
    public void bindViewEntry() {
        binding.itemImage.setVisibility(View.VISIBLE);
        if (entry.hasImageURL()) {
            // The placeholder shows while the image loads; fit() waits until the view has been
            // measured before resizing.
            Picasso.get().load(entry.getImageURL())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .into(binding.itemImage);
        } else {
            // Without a URL the placeholder is set directly, replacing any image left from an
            // earlier entry, after a load still pending for that entry is cancelled.
            Picasso.get().cancelRequest(binding.itemImage);
            binding.itemImage.setImageResource(R.drawable.image_placeholder);
        }
        binding.itemTitle.setText(entry.getTitle());
        // A missing author gives empty, hidden text, so a recycled row never keeps the previous
        // entry's author.
        binding.itemDescription1.setText(entry.getAuthor() != null ? entry.getAuthor() : "");
        binding.itemDescription1.setVisibility(entry.getAuthor() != null ? View.VISIBLE : View.GONE);
        binding.itemDescription2.setText(DateUtils.formatShortDate(activity, entry.getDate()));
    }

}
