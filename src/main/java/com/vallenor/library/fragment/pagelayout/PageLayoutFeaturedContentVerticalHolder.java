package com.vallenor.library.fragment.pagelayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBinding;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;

/**
 * An implementation of RecyclerView.ViewHolder, which binds the data in a MenuItem entry to a binding
 */
public class PageLayoutFeaturedContentVerticalHolder extends AbstractPageLayoutHolder<PageLayoutFeaturedContentVerticalBinding> {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private static final String TAG = PageLayoutFeaturedContentVerticalHolder.class.getSimpleName();

    public String imageUrl;

    private VerticalPagerAdapter pagerAdapter;

    /**
     * Constructor
     * @param binding The binding to fill with the entry's data
     * @param fragment The fragment that displays the binding
     * @param adapter The adapter that handles the ViewHolder - gets passed to the parent class
     */
    public PageLayoutFeaturedContentVerticalHolder(PageLayoutFeaturedContentVerticalBinding binding, PageLayoutFragment fragment, MenuItemsAdapter adapter) {
        super(binding, fragment, adapter);
    }

    /**
     * Fill in the data to display this entry
     */
    @Override
    public void bindViewEntry() {
        // This is not meant to be clickable - Clicking happens on the inner list items
        this.itemView.setClickable(false);
        // Disabled as well as non-clickable, so the row itself gives no press response and only
        // the inner items react.
        this.itemView.setEnabled(false);

        // Title
        this.itemView.setBackgroundColor(entry.getBackgroundColor());
        TextView title = this.itemView.findViewById(R.id.title);
        title.setText(entry.getTitle());
        themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), title);

        // View All button
        binding.viewAllButton.setVisibility(View.VISIBLE);
        // The holder itself handles the View All click.
        binding.viewAllButton.setOnClickListener(this);
        themeHelper.setBackgroundShadowedColor(entry.getBackgroundColor(), binding.viewAllButton);

        // Fill the pager adapter - Reuse the one we have if possible
        LinearLayout pager = binding.list;
        // Reuse the pager adapter only while it still wraps this same entry object (reference
        // check); a recycled holder bound to another entry gets a new adapter, so the old entry's
        // content is not shown.
        if (this.pagerAdapter == null || this.pagerAdapter.getItem() != this.entry) {
            this.pagerAdapter = new VerticalPagerAdapter(activity, fragment, pager, entry);
        }
        // If we have the area already loaded I can fill the pager with its content, otherwise I need
        // to start an async loader
        AbstractFeedArea area = (AbstractFeedArea) this.activity.getChurch().getAreaById(this.entry.getAreaId());
        // A loaded area fills the pager at once. Otherwise the async loader gets this pager
        // adapter as its target, so the content arrives after the load finishes.
        if (area.isLoaded()) {
            this.pagerAdapter.setLoadedArea(area);
        }
        else {
            // Need to start an async loader to load the content
            AreaLoaderAsyncTask areaLoaderAsyncTask = new AreaLoaderAsyncTask(activity, fragment, entry.getAreaId(), this.pagerAdapter);
            areaLoaderAsyncTask.execute();
        }
    }
}
