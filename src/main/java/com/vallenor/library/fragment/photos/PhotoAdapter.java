/*
 * Builds the rows of a photo album list shown in a PhotosFragment; the AreaItemsAdapter base
 * handles everything except choosing and inflating each row's view.
 */
package com.vallenor.library.fragment.photos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemsAdapter;

public class PhotoAdapter extends AreaItemsAdapter<PhotoAlbumArea, AbstractFeedArea<PhotoAlbumArea, PhotosFragment>, PhotosFragment, PhotosHolder, PhotosFragment> {

    public PhotoAdapter(PhotosFragment self, PhotosFragment fragment) {
        super(fragment);
    }

    @Override
    @NonNull
    public PhotosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 inflates the banner layout and gives its holder this adapter. Any other type
        // inflates the image item binding, whose holder fills in the album's title, summary and
        // picture.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.banner, parent, false);
            return new PhotosHolder(view, fragment, this);
        } else {
            ItemImageBinding binding = ItemImageBinding.inflate(inflater, parent, false);
            return new PhotosHolder(binding, fragment);
        }
    }
}
