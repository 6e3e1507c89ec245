/*
 * Picks the row layout for each new holder from the area's thumbnail setting: an image row when
 * thumbnails are shown, a date-box row otherwise. viewType is not consulted, so every row follows
 * the setting as it stands when the holder is created. BlogHolder later tells the two apart by the
 * binding's class.
 */
package com.vallenor.library.fragment.blogs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.StylableAreaItemsAdapter;
import com.vallenor.library.model.BlogEntry;

/**
 * Blog list adapter. The row layout depends on the area's thumbnail setting.
 */
public class BlogAdapter extends StylableAreaItemsAdapter<BlogEntry, BlogsArea, BlogFragment, BlogHolder, BlogFragment> {

    public BlogAdapter(BlogFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public BlogHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The same fragment is passed to both kinds of holder, and only the binding differs.
        if (getArea().showThumbnails()) {
            return new BlogHolder(ItemImageBinding.inflate(inflater, parent, false), fragment);
        }
        return new BlogHolder(ItemDetailBinding.inflate(inflater, parent, false), fragment);
    }
}
