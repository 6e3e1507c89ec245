/*
 * A recycler adapter for stylable feed areas that picks one of three row types. Position 0 is a
 * banner when bannerShown is set, rows are list rows built by the subclass when the area's display
 * type is LIST, and they are data-bound grid cards otherwise. onCreateViewHolder maps each type
 * code to its holder.
 */
package com.vallenor.library.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.databinding.StylableGridItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.ThemeHelper;

public abstract class StylableAreaItemsAdapter<I extends RecentEntry, A extends AbstractStylableFeedArea<I, DF>, DF extends AbstractFragment, VH extends AreaItemHolder<I, ? extends ViewDataBinding, ? extends StylableAreaItemsAdapter, LF>,
        LF extends StylableAbstractPullToRefreshListAreaFragment<I, A, DF, VH>>
        extends AreaItemsAdapter<I, A, DF, VH, LF> {

    private static final String TAG = StylableAreaItemsAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    public StylableAreaItemsAdapter(LF fragment) {
        super(fragment);
        new ThemeHelper(getActivity());
    }

    @Override
    public int getItemViewType(int position) {
        // 0: banner, 1: list item, 2: grid item
        if (bannerShown && position == 0)
            return 0;

        // Only LIST gives list rows; a null or any other display type falls through to grid items.
        if (getArea().getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.LIST) {
            return 1;
        }

        return 2;
    }

    /**
     * Subclasses build the holder for list rows, view type 1.
     */
    public abstract VH onCreateListViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View banner = layoutInflater.inflate(R.layout.banner, parent, false);
            // The banner row uses a plain AreaItemHolder, cast unchecked to VH.
            return (VH) new AreaItemHolder(
                    banner, fragment, this);

        } else {
            if (viewType == 1) {
                return onCreateListViewHolder(parent, viewType);
            }

            // Inflated without attaching, because the RecyclerView attaches the view itself.
            StylableGridItemBinding itemBinding = StylableGridItemBinding.inflate(layoutInflater, parent, false);

            return (VH) new StylableGridItemHolder<>(
                    itemBinding, fragment, this);
        }
    }
}
