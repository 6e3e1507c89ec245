package com.vallenor.library.fragment.pagelayout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutSquareBinding;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * An implementation of RecyclerView.ViewHolder, which binds the data in a MenuItem entry to a binding
 */
public class PageLayoutSquareHolder extends AbstractPageLayoutHolder<PageLayoutSquareBinding> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutSquareHolder.class.getSimpleName();

    public String imageUrl;

    /**
     * Constructor
     * @param binding The binding to fill with the entry's data
     * @param fragment The fragment that displays the binding
     * @param adapter The adapter that handles the ViewHolder - gets passed to the parent class
     */
    public PageLayoutSquareHolder(PageLayoutSquareBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    /**
     * Fill in the data for each menu entry, for the two-column Grid Layout type
     */
    @Override
    public void bindViewEntry() {

        // Half the area margin on the list edges and on each item side gives equal gaps. For
        // example, margin 16 gives 8 + 8 = 16 at the outer edges and 8 + 8 = 16 between the two
        // columns.
        int padding = getArea().getMargin()/2;

        // Set the margins around each entry to the layout default
        this.fragment.mRecyclerView.setPadding(padding, 0, padding, 0);
        GridLayoutManager.LayoutParams paramsLayout = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        paramsLayout.leftMargin = padding;
        paramsLayout.rightMargin = padding;
        paramsLayout.topMargin = getArea().getMargin();
        paramsLayout.bottomMargin = 0;
        // Margins are reapplied on every bind, since recycled holders keep the last layout params.
        itemView.setLayoutParams(paramsLayout);

        // Title
        TextView itemTitle = binding.itemTitle;

        // Show Title or Header
        if (StringUtils.isNotBlank(entry.getTitle())) {
            itemTitle.setVisibility(View.VISIBLE);
            applyTextStyle(entry, itemTitle);
        }
        else {
            itemTitle.setVisibility(View.GONE);
        }

        // Item Image - Show if there is an image
        if (entry.hasImageURL()) {

            binding.itemImage.setVisibility(View.VISIBLE);
            // fit() decodes the image to the ImageView's measured size, and centerCrop fills that
            // size, cropping the overflow. The placeholder shows until the image loads, and noFade
            // shows it without animation.
            String url = entry.getImageURL();

            // Show Image using picasso lib
            Picasso
                    .get()
                    .load(url)
                    .noFade()
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .into(binding.itemImage);
        }
        // Make the image invisible
        else {
            // INVISIBLE rather than GONE keeps the image's space, so tiles without an image keep
            // their layout.
            binding.itemImage.setVisibility(View.INVISIBLE);
        }

        binding.itemImage.requestLayout();
        itemTitle.requestLayout();
        itemView.requestLayout();
    }
}
