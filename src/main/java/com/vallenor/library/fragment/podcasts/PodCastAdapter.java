/*
 * Supplies the podcast list rows and keeps the sort order those rows depend on.
 * onCreateListViewHolder picks a thumbnail row (PodCastImageHolder) or a text row
 * (PodCastDetailHolder) from the area's showThumbnails setting. changeSorting reorders the
 * inherited item list in place, and PodCastDetailHolder reads isSortByDate at every bind to decide
 * whether to show its date box.
 */
package com.vallenor.library.fragment.podcasts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.StylableAreaItemsAdapter;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.PodCast;

import java.util.Collections;
import java.util.List;

public class PodCastAdapter extends StylableAreaItemsAdapter<PodCast, PodCastsArea, TwoPanelChurchFragment, AreaItemHolder<PodCast, ? extends ViewDataBinding, PodCastAdapter, PodCastsFragment>, PodCastsFragment> {
	
	private static final String TAG = "PodCastAdapter";
	private static final boolean DEBUG = false;
	
	/**
	 * Starts true, so text rows show their date box until changeSorting(false) is called.
	 */
	private boolean sortByDate = true;

	public PodCastAdapter(PodCastsFragment fragment) {
		super(fragment);
	}
	
	/**
	 * The flag is stored even when items is null, but sorting and redrawing happen only when there
	 * is a list. The sort is in place on the adapter's own list and can move every row, so a full
	 * notifyDataSetChanged is used; it also rebinds each row against the new flag.
	 */
	public void changeSorting(boolean sortByDate) {
		this.sortByDate = sortByDate;
		List<PodCast> items = this.items;
		if (items != null) {
			Collections.sort(items, sortByDate ? PodCast.DATE_COMPARATOR : PodCast.TITLE_ALPHA_COMPARATOR);
			notifyDataSetChanged();
		}
	}
	
	public boolean isSortByDate() {
		return sortByDate;
	}

    @NonNull
    @Override
    public AreaItemHolder<PodCast, ? extends ViewDataBinding, PodCastAdapter, PodCastsFragment> onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is not consulted: the layout is chosen from the area setting each time a holder
        // is created.
        if (getArea().showThumbnails()) {
            ItemImageBinding itemImageBinding = ItemImageBinding.inflate(inflater, parent, false);
            return new PodCastImageHolder(itemImageBinding, this.fragment);
        } else {
            ItemDetailBinding itemDetailBinding = ItemDetailBinding.inflate(inflater, parent, false);
            // Only the text row receives the adapter, because it reads the sort flag when binding.
            return new PodCastDetailHolder(itemDetailBinding, this.fragment, this);
        }
    }

}
