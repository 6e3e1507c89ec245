package com.vallenor.library.fragment.pagelayout;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.databinding.PageLayoutListViewBinding;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;

/**
 * An implementation of RecyclerView.ViewHolder, which binds the data in a MenuItem entry to a binding
 */
public class PageLayoutListViewHolder extends AbstractPageLayoutHolder<PageLayoutListViewBinding> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutListViewHolder.class.getSimpleName();

    public String imageUrl;

    /**
     * Constructor
     * @param binding The binding to fill with the entry's data
     * @param fragment The fragment that displays the binding
     * @param adapter The adapter that handles the ViewHolder - gets passed to the parent class
     */
    public PageLayoutListViewHolder(PageLayoutListViewBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    /**
     * Fill in the data to display this entry
     */
    @Override
    public void bindViewEntry() {

        // Background color
        this.itemView.setBackgroundColor(entry.getBackgroundColor());

        // Title
        TextView itemTitle = binding.itemTitle;
        if (StringUtils.isNotBlank(entry.getTitle())) {
            itemTitle.setVisibility(View.VISIBLE);
            applyTextStyle(entry, itemTitle);
            itemTitle.setBackgroundResource(0);
        }
        else {
            itemTitle.setVisibility(View.GONE);
        }

        // Subtitle 1
        TextView itemSubTitle1 = binding.itemSubTitle1;
        // Spacer entries never show subtitles, even when subtitle text is set.
        if (entry.isTextSpacer() || !StringUtils.isNotBlank(entry.getSubTitle1())) {
            itemSubTitle1.setVisibility(View.GONE);
        }
        else {
            itemSubTitle1.setVisibility(View.VISIBLE);
            itemSubTitle1.setText(entry.getSubTitle1());

        }

        // Subtitle 2
        TextView itemSubTitle2 = binding.itemSubTitle2;

        if (entry.isTextSpacer() || !StringUtils.isNotBlank(entry.getSubTitle2())) {
            itemSubTitle2.setVisibility(View.GONE);
        }
        else {
            itemSubTitle2.setVisibility(View.VISIBLE);
            itemSubTitle2.setText(entry.getSubTitle2());
        }

        // Set Icon
        if (getArea().isDoNotDisplayIcons() || entry.isTextSpacer() ){

            // Either the area-wide setting or a spacer entry removes the whole icon column (GONE),
            // so the text moves into its space.
            binding.iconContainer.setVisibility(View.GONE);
        }
        else if (entry.getIcon() != null) {
            binding.iconContainer.setVisibility(View.VISIBLE);
            binding.icon.setVisibility(View.VISIBLE);

            // Set the icon using the drawable
            binding.icon.setImageDrawable(entry.getIcon().getDrawable(Icon.SIZE.PAGELAYOUT_LISTVIEW));
            // SRC_IN paints the icon's opaque pixels in the icon color and keeps its shape.
            binding.icon.setColorFilter(entry.getIconColor(), PorterDuff.Mode.SRC_IN);
        }
        // No icon, keep its space but make the icon invisible
        else {

            // The container stays, holding an INVISIBLE icon, so the text lines up with rows that
            // have icons.
            binding.iconContainer.setVisibility(View.VISIBLE);
            binding.icon.setVisibility(View.INVISIBLE);
        }

        // Arrow - visible if the entry has a click target
        if (entry.isTextSpacer() || entry.getGotoItemType() == ClickTarget.GOTOITEMTYPE.None) {
            binding.arrow.setVisibility(View.GONE);
        } else {
            binding.arrow.setVisibility(View.VISIBLE);
            binding.arrow.setColorFilter(entry.getIconColor(), PorterDuff.Mode.SRC_IN);
        }

        // The bottom divider may look different based on the entry color, etc
        if (entry.isTextSpacer()) {
            binding.divider.setVisibility(View.INVISIBLE);
        }
        else {
            binding.divider.setVisibility(View.VISIBLE);
            // The int cast truncates the converted 0.5 dp, so any fractional pixel count rounds
            // down.
            binding.divider.getLayoutParams().height = (int) LibApplication.dipToPixels(0.5f);
            binding.divider.setBackgroundColor(entry.getShadowColor());
        }

        // Add padding and margin only if the type is a button (different padding)
        if (this.getArea().getListViewType() == PageLayoutArea.LISTVIEWTYPE.ButtonStyle) {

            // Set the bottom margin on the view
            RecyclerView.LayoutParams marginParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            // The bottom margin is set in both branches, so a recycled view never keeps the other
            // style's margin.
            marginParams.bottomMargin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_listview_button_item_margin);

            int padding = (int)LibApplication.dipToPixels(3);
            // The item gets no bottom padding; the divider's bottom padding provides that gap
            // instead.
            this.itemView.setPadding(padding, padding, padding, 0);
            this.itemView.findViewById(R.id.divider).setPadding(0, 0, 0, padding);
        }
        // Set paddings and margins based on default values
        else {
            // In the non-button style the divider is always shown, including for spacers. This
            // overrides the INVISIBLE and 0.5 dp shadow-colored divider set above with a 1 px
            // light gray line.
            binding.divider.setVisibility(View.VISIBLE);
            binding.divider.setBackgroundColor(this.fragment.getResources().getColor(R.color.lightGray));
            binding.divider.getLayoutParams().height = 1;

            // Set the bottom margin on the view based on existing layout params
            RecyclerView.LayoutParams marginParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            marginParams.bottomMargin = 0;
        }
        // Visibility and size change above, and item heights may differ, so the list is asked to
        // lay out again.
        itemTitle.requestLayout();
        this.itemView.requestLayout();
        this.fragment.mRecyclerView.requestLayout();
    }

}
