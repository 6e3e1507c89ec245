/*
 * Binds one menu item as a tile of the stacked grid layout. bindViewEntry sets the list padding
 * and the tile margins from the area margin, then sizes the tile height from the item's tile size
 * and the screen. It styles the title and places it over the image, and shows a play mark for
 * items with a video URL. Each optional view gets its visibility set in both branches, so a
 * recycled tile keeps nothing of its previous item.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutStackedBinding;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * A tile of the stacked (six-span grid) page layout: the image with the title laid over it. The
 * tile's height follows its tile size; a video item shows a play mark.
 */
public class PageLayoutStackedHolder extends AbstractPageLayoutHolder<PageLayoutStackedBinding> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutStackedHolder.class.getSimpleName();

    public PageLayoutStackedHolder(PageLayoutStackedBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    /**
     * Tile height for a grid of the given width: the full-width "tall" sizes take a share of the
     * screen height, the others keep a fixed aspect.
     */
    private int getTileHeight(int width) {
        // Integer division; for a width of 1000 px: Feature 750, Full and HalfSquare 500, Half
        // 250, Third and any other size 333. The two tall sizes ignore the width and take half or
        // a third of the display height.
        switch (entry.getStackedTileSize()) {
            case Feature:
                return width * 3 / 4;
            case FullHalfTall:
                return DeviceUtil.getDisplayHeight(activity) / 2;
            case FullThirdTall:
                return DeviceUtil.getDisplayHeight(activity) / 3;
            case Full:
            case HalfSquare:
                return width / 2;
            case Half:
                return width / 4;
            case Third:
            default:
                return width / 3;
        }
    }

    @Override
    public void bindViewEntry() {
        // Half the margin on the list edges and on each tile side, as in the square layout.
        final int margin = getArea().getMargin();
        // Half the margin on each list edge and half on each tile side make one full margin at the
        // screen edges and between tiles side by side.
        fragment.mRecyclerView.setPadding(margin / 2, 0, margin / 2, 0);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = margin / 2;
        params.rightMargin = margin / 2;
        params.topMargin = margin;
        // Each tile has only a top margin, so two rows are one margin apart.
        params.bottomMargin = 0;
        // Width is the display width minus one margin; for example 1080 px and a margin of 20 give
        // 1060, so a Full tile is 530 px tall.
        params.height = getTileHeight(DeviceUtil.getDisplayWidth(activity) - margin);
        itemView.setLayoutParams(params);
        itemView.setBackgroundColor(entry.getBackgroundColor());

        if (StringUtils.isNotBlank(entry.getTitle())) {
            binding.itemTitle.setVisibility(View.VISIBLE);
            applyTextStyle(entry, binding.itemTitle);
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) binding.itemTitle.getLayoutParams();
            // Any placement other than Top or Center falls back to the bottom of the tile.
            switch (entry.getTextPlacementVertical()) {
                case Top:
                    titleParams.gravity = Gravity.TOP;
                    break;
                case Center:
                    titleParams.gravity = Gravity.CENTER_VERTICAL;
                    break;
                case Bottom:
                default:
                    titleParams.gravity = Gravity.BOTTOM;
                    break;
            }
            binding.itemTitle.setLayoutParams(titleParams);
            if (entry.isShowTextDropShadow()) {
                // Blur radius of 2 dp, offset 1 px right and 1 px down, in the item's shadow
                // color.
                binding.itemTitle.setShadowLayer(LibApplication.dipToPixels(2), 1, 1, entry.getTextDropShadowColor());
            } else {
                // Clears a shadow a recycled tile may carry from its previous item.
                binding.itemTitle.setShadowLayer(0, 0, 0, 0);
            }
        } else {
            binding.itemTitle.setVisibility(View.GONE);
        }

        if (entry.hasImageURL()) {
            binding.itemImage.setVisibility(View.VISIBLE);
            Picasso.get().load(entry.getImageURL()).noFade().fit().centerCrop().placeholder(R.drawable.image_placeholder).into(binding.itemImage);
        } else {
            // INVISIBLE keeps the image view's place while the tile's background color shows.
            binding.itemImage.setVisibility(View.INVISIBLE);
        }
        binding.playAction.setVisibility(entry.hasVideoURL() ? View.VISIBLE : View.GONE);
    }
}
