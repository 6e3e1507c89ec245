/*
 * Binds one feed entry into a grid card. From the area's style it picks a labelled card or an
 * image-only card, and sets the corner radius, background colour and an elevation scaled by the
 * margin. It loads the entry image or the area placeholder with Picasso and applies the image
 * aspect ratio and title colour. Finally it pads the cell by its column and row so that
 * neighbouring cells share the gap between them. The outer padding depends on the adapter's item
 * count at bind time.
 */
package com.vallenor.library.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.ColorUtils;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.databinding.StylableGridItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

public class StylableGridItemHolder<I extends RecentEntry, A extends StylableAreaItemsAdapter,
        LF extends StylableAbstractPullToRefreshListAreaFragment<I, ?, ?, ?>>
        extends AreaItemHolder<I, StylableGridItemBinding, A, LF> {

    private final static String TAG = StylableGridItemHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Elevation bounds in dp; with no reduction the maximum is 6 × 1.3 = 7.8 dp.
     */
    private final static float MIN_ELEVATION = 3.4f;
    private final static float MAX_ELEVATION = 6;
    private final static float MAX_ELEVATION_FACTOR = 1.3f;

    public StylableGridItemHolder(StylableGridItemBinding binding, LF fragment, A adapter) {
        super(binding, fragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        itemView.setTag(this);
        AbstractStylableFeedArea area = fragment.getArea();
        int margin = area.getMargin();
        boolean showTextDropShadow = area.isShowTextDropShadow();
        // Only an opacity of exactly 1 counts as shown, for both the label and the title.
        boolean showLabel = area.getLabelOpacity() == 1;
        boolean showTitle = area.getTextOpacity() == 1;

        float minDp = MIN_ELEVATION;
        float maxDp = MAX_ELEVATION * MAX_ELEVATION_FACTOR;
        // smaller margins get a lower elevation
        if (margin < 20) {
            float reductionDpFactor = (margin - 10) / 10f;
            minDp = MIN_ELEVATION + reductionDpFactor * (MAX_ELEVATION - MIN_ELEVATION);
            maxDp = minDp * (reductionDpFactor * 0.3f + 1);
        }

        final int minPx, maxPx;
        // Without the drop shadow the card gets no elevation, but the dp bounds still feed the
        // title inset and the cell padding below.
        if (showTextDropShadow) {
            minPx = (int) LibApplication.dipToPixels(minDp);
            maxPx = (int) LibApplication.dipToPixels(maxDp);
        } else {
            minPx = 0;
            maxPx = 0;
        }

        CardView cardView;
        ConstraintLayout cardContent;
        ImageView image;
        TextView title;

        // The binding holds two card layouts, and only the chosen one is made visible.
        if (showLabel) {
            cardView = binding.cardView;
            cardContent = binding.cardContent;
            image = binding.image;
            title = binding.title;
            binding.cardView.setVisibility(View.VISIBLE);
            binding.cardViewImageContainer.setVisibility(View.GONE);
        } else {
            cardView = binding.cardViewImage;
            cardContent = binding.cardContentImage;
            image = binding.imageImage;
            title = binding.titleImage;
            // Image-only cards inset the title by the minimum elevation in dp.
            title.setPadding((int) LibApplication.dipToPixels(minDp), title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
            binding.cardView.setVisibility(View.GONE);
            binding.cardViewImageContainer.setVisibility(View.VISIBLE);
        }

        int radius = (int) LibApplication.dipToPixels(area.getCornerRadius());
        cardView.setRadius(radius);
        cardView.setCardBackgroundColor(area.getLabelColor());

        cardView.setCardElevation(minPx);
        cardView.setMaxCardElevation(maxPx);

        String url;
        // Falls back to the area's placeholder URL, and to the bundled placeholder drawable when
        // that is blank too.
        if (entry.hasImageURL()) {
            url = entry.getImageURL();
        } else {
            url = area.getPlaceholderImgUrl();
        }
        if (StringUtils.isNotBlank(url)) {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .into(image);
        } else {
            image.setImageResource(R.drawable.image_placeholder);
        }

        final int childImageId = image.getId();

        // Set on every bind so a recycled card takes the area's current image ratio.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cardContent);
        cs.setDimensionRatio(childImageId, area.getImageAspectRatio().getLayoutRatio());
        cs.applyTo(cardContent);


        if (showTitle) {
            title.setVisibility(View.VISIBLE);
            title.setText(entry.getTitle());
            // Alpha is opacity × 255; because titles show only at opacity 1, this gives 255.
            title.setTextColor(ColorUtils.setAlphaComponent(area.getTextColor(), (int) (area.getTextOpacity() * 255)));

        } else {
            title.setVisibility(View.GONE);
        }

        float paddingBottomDp, padding;
        if (showTextDropShadow) {
            paddingBottomDp = 1.5f * maxDp;
            padding = maxDp;
        } else {
            paddingBottomDp = 0;
            padding = 0;
        }
        // With margin 20 and the drop shadow on, maxDp 7.8 gives gridMarginDp 11.7, top max(23.4,
        // 20) = 23.4 and left 11.7. Subtracting padding 7.8 and bottom padding 11.7 then gives
        // 15.6, 3.9, 11.7 and 0 dp for topPx, leftPx, bottomPx and rightPx.
        float gridMarginDp = 1.5f * maxDp;
        float top = Math.max(2 * gridMarginDp, margin);
        float left = top / 2;

        float topPx = LibApplication.dipToPixels(top - padding);
        float leftPx = LibApplication.dipToPixels(left - padding);

        float bottomPx = LibApplication.dipToPixels(top - paddingBottomDp);
        float rightPx = LibApplication.dipToPixels(left - paddingBottomDp);

        final int adapterItems = adapter.getItemCount();

        int leftPadding, rightPadding;
        // Even positions form the left column, where the outer left edge gets topPx and the inner
        // edge gets leftPx; odd positions mirror this.
        if (position % 2 == 0) {
            // left column
            leftPadding = (int) topPx;
            rightPadding = (int) leftPx;
        } else {
            // right column
            rightPadding = (int) topPx;
            leftPadding = (int) leftPx;
        }
        // first row
        int topPadding = position < 2 ? (int) bottomPx : (int) rightPx;
        // last row
        boolean lastRow = adapterItems % 2 == 0
                ? position >= adapterItems - 2
                : position >= adapterItems - 1;
        // With 6 items, positions 4 and 5 form the last row, and with 5 items only position 4
        // does; last-row cells get bottomPx and all others get rightPx.
        int bottomPadding = lastRow ? (int) bottomPx : (int) rightPx;

        itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }
}
