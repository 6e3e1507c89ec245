/*
 * Holder for the generic detail row layout. The binding constructor sets once per holder which
 * optional parts show: the date box, themed with the activity's church colour or hidden, and the
 * second description line, hidden when not wanted.
 */
package com.vallenor.library.fragment.general;

import android.view.View;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Entry;

public class ItemDetailHolder<I extends Entry, A extends AreaItemsAdapter,
        F extends AbstractPullToRefreshListAreaFragment>
        extends AreaItemHolder<I, ItemDetailBinding, A, F> {

    public ItemDetailHolder(View view, F fragment, A adapter) {
        super(view, fragment, adapter);
    }

    public ItemDetailHolder(ItemDetailBinding binding, F fragment, boolean showDate, boolean showDescription) {
        super(binding, fragment);

        // The month and day views are themed only when the date box is shown.
        if (showDate) {
            binding.itemDateBox.setVisibility(View.VISIBLE);
            activity.getThemeHelper().setChurchThemeColor(binding.month, binding.day);
        } else {
            binding.itemDateBox.setVisibility(View.GONE);
        }

        // When the description is wanted, the line keeps whatever visibility the layout gives it.
        if (!showDescription) {
            binding.itemDescription2.setVisibility(View.GONE);
        }
    }
}
