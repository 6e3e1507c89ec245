/*
 * Binds one menu item as a thumbnail row: padding from the area margin, the item's background
 * color, a styled title, two optional subtitles and an image loaded with Picasso. Blank texts and
 * a missing image are hidden with GONE, so the row closes up around what is present.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.View;

import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutThumbnailBinding;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * A row of the thumbnail page layout: a small image beside the styled title and two subtitles.
 */
public class PageLayoutThumbnailHolder extends AbstractPageLayoutHolder<PageLayoutThumbnailBinding> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutThumbnailHolder.class.getSimpleName();

    public PageLayoutThumbnailHolder(PageLayoutThumbnailBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        final int margin = getArea().getMargin();
        // Full margin on the sides, half above and below, so two rows stacked together are one
        // margin apart.
        itemView.setPadding(margin, margin / 2, margin, margin / 2);
        itemView.setBackgroundColor(entry.getBackgroundColor());

        if (StringUtils.isNotBlank(entry.getTitle())) {
            binding.itemTitle.setVisibility(View.VISIBLE);
            applyTextStyle(entry, binding.itemTitle);
            // Resource 0 removes any background from the title after styling, so the row's own
            // color shows behind it.
            binding.itemTitle.setBackgroundResource(0);
        } else {
            binding.itemTitle.setVisibility(View.GONE);
        }
        binding.itemSubTitle1.setVisibility(StringUtils.isNotBlank(entry.getSubTitle1()) ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled row never shows an older subtitle.
        binding.itemSubTitle1.setText(entry.getSubTitle1());
        binding.itemSubTitle2.setVisibility(StringUtils.isNotBlank(entry.getSubTitle2()) ? View.VISIBLE : View.GONE);
        binding.itemSubTitle2.setText(entry.getSubTitle2());

        if (entry.hasImageURL()) {
            binding.itemImage.setVisibility(View.VISIBLE);
            Picasso.get().load(entry.getImageURL()).noFade().fit().centerCrop().placeholder(R.drawable.image_placeholder).into(binding.itemImage);
        } else {
            // GONE gives the texts the image's width when an item has no image.
            binding.itemImage.setVisibility(View.GONE);
        }
    }
}
