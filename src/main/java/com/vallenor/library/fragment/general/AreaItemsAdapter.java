/*
 * Adapter over an area's entries with an optional banner row at position 0. While bannerShown is
 * true, every entry row moves down by one: getItem, getItemCount, getItemViewType, getItemId and
 * onBindViewHolder all allow for it, and the banner is bound by passing a null entry. loadItems
 * asks the area for a feed page and clears the area's entries first on page 0. refreshAdapter
 * copies the area's list and, on page 0, clears the banner flag. resetBanner and hideBanner are
 * the only code here that changes bannerShown.
 */
package com.vallenor.library.fragment.general;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Entry;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public abstract class AreaItemsAdapter<
        I extends Entry,
        A extends AbstractFeedArea<I, DF>,
        DF extends AbstractFragment,
        VH extends AreaItemHolder<I, ? extends ViewDataBinding, ?, LF>,
        LF extends AbstractPullToRefreshListAreaFragment<I, A, DF, VH>>
        extends ItemsAdapter<I, A, VH, LF> {

    private static final String TAG = "AreaItemsAdapter";
    private static final boolean DEBUG = false;

    protected boolean bannerShown;


    public AreaItemsAdapter(LF fragment) {
        super(fragment);
        // With stable ids, getItemId must give the same id for the same entry across refreshes so
        // RecyclerView can match rows.
        setHasStableIds(true);
        resetBanner();
        // items starts as the area's current list, and refreshAdapter later replaces it with an
        // ArrayList copy.
        items = getItems();
    }

    protected A getArea() {
        return fragment.getArea();
    }

    protected void resetBanner() {
        bannerShown = false;
    }

    public LibAbstractActivity getActivity() {
        return (LibAbstractActivity) fragment.getActivity();
    }

    @Override
    public I getItem(int position) {
        if (bannerShown) {
            // The banner row takes the first slot, so with a banner, adapter position 3 reads
            // items index 2.
            position--;
        }
        // A position past the end of the list returns null instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0) + (bannerShown ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        int hash;

        if (bannerShown && position == 0) {
            // The banner row gets a fixed id because it has no entry.
            hash = 1951953708;
        } else {
            I entry = getItem(position);
            String title = entry.getTitle();
            if (title == null) {
                title = "DUMMY TITLE";
            }
            // For example, an id hash of 4 and a title hash of 2 give (4 + 1) * (2 * 17) = 170.
            // The product uses int arithmetic, so large hashes wrap around. A null title is
            // replaced by a fixed string before hashing.
            hash = (entry.getId().hashCode() + 1) * (title.hashCode() * 17);
        }

        return hash;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the banner row and type 1 marks entry rows.
        return bannerShown && position == 0 ? 0 : 1;
    }

    @Override
    public List<I> getItems() {
        return getArea().getEntries();
    }

    public boolean hasBanner() {
        return bannerShown;
    }

    /**
     * Clearing the flag before notifying removal of row 0 keeps the count and positions
     * consistent, and every entry row moves up by one.
     */
    public void hideBanner() {
        if (bannerShown) {
            bannerShown = false;
            notifyItemRemoved(0);
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded requires the area to be loaded and the adapter's entry rows, the banner row aside,
        // to equal the area's entry count.
        return getArea() != null && getArea().isLoaded() &&
                        getItemCount() - (bannerShown ? 1 : 0) == getArea().getEntriesCount();
    }

    @Override
    public int loadItems(int feedIndex) throws IOException, ParserConfigurationException, JSONException, SAXException {

        A area = getArea();
        // Page 0 is a full refresh, so the old entries are cleared before the first page loads
        // again.
        if (feedIndex == 0) {
            area.clearEntriesForRefresh();
        }
        return area.loadEntries(feedIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if (bannerShown && position == 0) {
            // The banner row binds a null entry, which makes the holder bind the banner.
            holder.bindView(null, position);
        } else {
            I entry = getItem(position);
            // Positions with no entry are left unbound.
            if (entry != null) {
                holder.bindView(entry, position);
            }
        }
    }


    /**
     * @param feedIndex      into this array where to notify adapter that we have new (more) items
     * @param oldItemsLength from old array
     */
    @Override
    public void refreshAdapter(int feedIndex, int oldItemsLength) {
        super.refreshAdapter(feedIndex, oldItemsLength);
        // A full refresh (feed index 0) also clears the banner flag after the list is replaced.
        if (feedIndex == 0) {
            resetBanner();
        }
    }
}
