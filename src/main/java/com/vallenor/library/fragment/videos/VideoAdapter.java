/*
 * Adapter for the video list screen: the base class drives the rows from the VideosArea, and this
 * class only inflates the image item layout and wraps it in a VideoHolder.
 */
package com.vallenor.library.fragment.videos;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.VideosArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.StylableAreaItemsAdapter;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.model.Video;

public class VideoAdapter extends StylableAreaItemsAdapter<Video,
        VideosArea,
        TwoPanelChurchFragment,
        VideoHolder,
        VideosFragment> {

    public VideoAdapter(VideosFragment fragment,
                        VideosFragment listFragment) {
        super(listFragment);
    }

    @NonNull
    @Override
    public VideoHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        ItemImageBinding binding = ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoHolder(binding, fragment);
    }

}
