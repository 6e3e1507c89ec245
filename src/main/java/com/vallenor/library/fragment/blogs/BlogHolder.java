/*
 * Fills a blog row from the entry and fragment supplied by AreaItemHolder. The branch depends on
 * which binding BlogAdapter created. Whether the date shows is decided once, from the area's
 * hide-date setting and the entry's date. Both layouts then use that decision. Every view that
 * might show stale data from a recycled row is either set or hidden on each bind.
 */
package com.vallenor.library.fragment.blogs;

import android.text.format.DateFormat;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.util.DateUtils;
import com.squareup.picasso.Picasso;

/**
 * Blog row: a thumbnail row (ItemImageBinding) or a date-box row (ItemDetailBinding). The date is
 * left out when the area hides it.
 */
public class BlogHolder extends AreaItemHolder<BlogEntry, ViewDataBinding, BlogAdapter, BlogFragment> {

    public BlogHolder(ViewDataBinding binding, BlogFragment fragment) {
        super(binding, fragment);
    }

    @Override
    public void bindViewEntry() {
        // A date is shown only when the area does not hide dates and the entry has one. An entry
        // without a date shows none, even in areas that show dates.
        final boolean showDate = !fragment.getArea().isHideDate() && entry.getDate() != null;
        if (binding instanceof ItemImageBinding) {
            ItemImageBinding b = (ItemImageBinding) binding;
            // Without an image URL the image is removed. fit and centerCrop scale the image to the
            // view's size.
            if (entry.hasImageURL()) {
                b.itemImage.setVisibility(View.VISIBLE);
                Picasso.get().load(entry.getImageURL()).fit().centerCrop().placeholder(R.drawable.image_placeholder).into(b.itemImage);
            } else {
                b.itemImage.setVisibility(View.GONE);
            }
            b.itemTitle.setText(entry.getTitle());
            // A null author becomes an empty string, so a recycled row does not keep the last
            // author.
            b.itemDescription1.setText(entry.getAuthor() != null ? entry.getAuthor() : "");
            // The visibility is set on every bind, so a recycled row hides a date it showed
            // before.
            b.itemDescription2.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (showDate) {
                b.itemDescription2.setText(DateUtils.formatMediumDate(activity, entry.getDate()));
            }
        } else {
            ItemDetailBinding b = (ItemDetailBinding) binding;
            b.itemDateBox.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (showDate) {
                // The month and day are drawn in the theme colour. "MMM" gives a short month such
                // as "Mar", and "dd" a two-digit day such as "07".
                activity.getThemeHelper().setChurchThemeColor(b.month, b.day);
                b.month.setText(DateFormat.format("MMM", entry.getDate()));
                b.day.setText(DateFormat.format("dd", entry.getDate()));
            }
            b.itemTitle.setText(entry.getTitle());
            b.itemDescription1.setText(entry.getAuthor() != null ? entry.getAuthor() : "");
            // In the date-box layout the second description is always hidden, because the date
            // sits in the box.
            b.itemDescription2.setVisibility(View.GONE);
        }
    }
}
