/*
 * Binds a podcast into the text list row: title, author (empty when blank) and, only while the
 * adapter sorts by date, a date box with the month name and two-digit day. The adapter is kept so
 * that each bind reads the current sort flag, which means the rebind after changeSorting shows or
 * hides the box.
 */
package com.vallenor.library.fragment.podcasts;

import android.text.format.DateFormat;
import android.view.View;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.general.ItemDetailHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.StringUtils;

public class PodCastDetailHolder extends ItemDetailHolder<PodCast, PodCastAdapter, PodCastsFragment> {
    private final PodCastAdapter podCastAdapter;

    public PodCastDetailHolder(View itemView, PodCastsFragment fragment, PodCastAdapter podCastAdapter) {
        super(itemView, fragment, podCastAdapter);
        // This constructor hands the adapter to the superclass as well as keeping it here.
        this.podCastAdapter = podCastAdapter;
    }

    
    public PodCastDetailHolder(ItemDetailBinding itemDetailBinding, PodCastsFragment fragment, PodCastAdapter podCastAdapter) {
        // The binding constructor keeps the adapter only here, for the sort check in
        // bindViewEntry.
        super(itemDetailBinding, fragment, true, false);
        this.podCastAdapter = podCastAdapter;
    }

    @Override
    public void bindViewEntry() {
        if (podCastAdapter.isSortByDate()) {
            binding.itemDateBox.setVisibility(View.VISIBLE);
            binding.month.setText(DateFormat.format("MMM", entry.getDate()));
            binding.day.setText(DateFormat.format("dd", entry.getDate()));
        } else {
            // Hidden while sorting by title.
            binding.itemDateBox.setVisibility(View.GONE);
        }
        binding.itemTitle.setText(entry.getTitle());
        binding.itemDescription1.setText(StringUtils.isNotBlank(entry.getAuthorName()) ? entry.getAuthorName() : "");
    }
}
