/*
 * Generic list row holder for area entries. The adapter calls bindView for each position. A null
 * entry marks the banner row, which loads through the fragment's BannerHelper. Otherwise the entry
 * and position are stored and bindViewEntry, overridden by subclasses, fills the views. A tap
 * passes the stored entry to the fragment's selectEntry.
 */
package com.vallenor.library.fragment.general;

import android.graphics.Bitmap;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.BannerHelper;

public class AreaItemHolder<I extends Entry, VDB extends ViewDataBinding, A extends AreaItemsAdapter, F extends AbstractPullToRefreshListAreaFragment>
        extends AbstractViewHolder<VDB> {

    protected final LibAbstractActivity activity;
    protected final F fragment;
    protected final A adapter;

    protected I entry;
    protected int position;

    public AreaItemHolder(VDB binding, F fragment) {
        // This constructor leaves adapter null.
        this(binding, fragment, null);
    }

    public AreaItemHolder(VDB binding, F fragment, A adapter) {
        super(binding);
        this.activity = (LibAbstractActivity) fragment.getActivity();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public AreaItemHolder(View view, F fragment, A adapter) {
        super(view);
        this.activity = (ChurchActivity) fragment.getActivity();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * If the banner fails to load, the adapter removes the banner row. Once the image is set, the
     * fragment checks again whether scrolling is available.
     */
    public void bindBanner() {
        fragment.getBannerHelper().setBanner(itemView, getBannerUrl(),
                new BannerHelper.BasicBannerListener() {
                    @Override
                    public void onError() {
                        adapter.hideBanner();
                    }

                    @Override
                    public void onFinish(Bitmap bitmap) {
                        fragment.checkScrollAvailable();
                    }
                });
    }

    public void bindView(I entry, int position) {
        if (entry == null) {
            bindBanner();
        } else {
            this.entry = entry;
            // The stored position comes from getAdapterPosition, not from the position argument,
            // which this method does not use.
            this.position = getAdapterPosition();
            bindViewEntry();
        }
    }

    public void bindViewEntry() {
    }

    public I getEntry() {
        return entry;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // entry is null for banner rows and after unbindViewEntry, so taps on those rows select
        // nothing.
        if (entry != null) {
            fragment.selectEntry(entry);
        }
    }

    public void unbindViewEntry() {
        entry = null;
    }

    protected String getBannerUrl() {
        return fragment.getArea().getBannerURL();
    }
}
