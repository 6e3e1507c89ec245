/*
 * Shows one card in the horizontal strip of other videos under a video's detail. The adapter calls
 * bindView to set the card's title and banner image for a video. A click on the card passes that
 * same video back to the detail fragment, which redraws itself around it. The holder records the
 * image URL it last loaded so a rebind can compare against it.
 */
package com.vallenor.library.fragment.videos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.vallenor.library.databinding.VideoOtherVideosBinding;
import com.vallenor.library.fragment.general.AbstractViewHolder;
import com.vallenor.library.model.Video;
import com.squareup.picasso.Picasso;

public class OtherVideosHorizontalHolder extends AbstractViewHolder<VideoOtherVideosBinding> {

    private static final String TAG = OtherVideosHorizontalHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    private int position;
    private VideoDetailFragment fragment;
    private Video video;
    private Bitmap imageBitmap;
    public String imageUrl;

    public OtherVideosHorizontalHolder(VideoDetailFragment fragment, VideoOtherVideosBinding itemBinding, Bundle savedInstanceState) {
        super(itemBinding);
        // The fragment is kept only so onClick can report the selected video to it.
        this.fragment = fragment;
    }

    public void bindView(final Video video, int position) {
        this.video = video;
        this.position = getAdapterPosition();

        itemView.setClickable(true);
        itemView.setEnabled(true);

        // bind the entry to the views on the itemView

        binding.title.setText(this.video.getTitle());

        if (video.hasImageURL()) {
            if (video.getImageURL().equals(imageUrl) && imageBitmap != null) {
                binding.banner.setImageBitmap(imageBitmap);
            } else {
                imageUrl = video.getImageURL();
                // Clearing first keeps a recycled card from showing the previous video's banner
                // until Picasso delivers the new one.
                binding.banner.setImageDrawable(null);
                Picasso.get().load(imageUrl)
                        .centerCrop()
                        .fit()
                        .into(binding.banner);
            }
        } else {
            imageUrl = null;
            imageBitmap = null;
            // A recycled card drops the previous video's image and any load still pending for it.
            Picasso.get().cancelRequest(binding.banner);
            binding.banner.setImageDrawable(null);
        }

    }

    @Override
    public void onClick(View v) {
        fragment.onItemSelected(video);
    }
}
