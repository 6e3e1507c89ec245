package com.vallenor.library.fragment.general;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AbstractPullToRefreshListChurchFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * Base list adapter holding its own copy of the items, which refreshAdapter rebuilds.
 */
public abstract class ItemsAdapter<I, A extends AbstractArea, VH extends AbstractViewHolder, CF extends AbstractPullToRefreshListChurchFragment<I, A>>
        extends RecyclerView.Adapter<VH> {

	private static final String TAG = "ItemsAdapter";
	private static final boolean DEBUG = false;

	public CF fragment;
	protected List<I> items;

	public ItemsAdapter(CF fragment) {
		this.fragment = fragment;
	}

	public void clear() {
		items = null;

		// Notification is posted to the main looper so clear can be called from a background
		// thread.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(this::notifyDataSetChanged);
	}

	public I getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public int getItemCount() {
		// Null items count as not loaded and give zero rows.
		return isLoaded() ? items.size() : 0;
	}

	public abstract List<I> getItems();

	public boolean isLoaded() {
		return items != null;
	}

	protected abstract int loadItems(int page) throws IOException, ParserConfigurationException, JSONException, SAXException;

	/**
	 * Loads one page and notifies only if the fragment is still live. Returns the number of loaded
	 * items, or 0 when the fragment is gone.
	 */
	public int refresh(int feedIndex) throws IOException, ParserConfigurationException, JSONException, SAXException {

		// The count is taken before loading so it marks where appended items start.
		int oldItemsLength = getItemCount();
		int loadedItems = loadItems(feedIndex);
		boolean refreshed = AbstractFragment.isLiveFragment(fragment);

		if (refreshed) {
			// The list is replaced on the main thread, where the rows read it, while the fragment is
			// still live there.
			fragment.getActivity().runOnUiThread(() -> {
				if (AbstractFragment.isLiveFragment(fragment)) {
					refreshAdapter(feedIndex, oldItemsLength);
				}
			});
			return loadedItems;
		}

		return 0;
	}

	/**
	 * @param feedIndex into this array where to notify adapter that we have new (more) items
	 * @param itemCount from old array
 	 */
	public void refreshAdapter(int feedIndex, int itemCount) {
		// Retrieve new data array from the Area
		List<I> newItems = getItems();
		// A null list from the area becomes empty, and a non-null one is copied. The adapter only
		// sees area changes on the next refresh.
		if (newItems == null) {
			items = new ArrayList<>();
		} else {
			items = new ArrayList<>(newItems);
		}

		// Notify the UI
		if (feedIndex == 0) {
			if (items.size() > 0) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		} else if (itemCount > 0) {
			//new items loaded => notify from start of items loaded after [itemCount-1]
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// items is read when the runnable runs. For example, itemCount 20 and 35 items
					// insert 15 rows starting at 20.
					notifyItemRangeInserted(itemCount, items.size() - itemCount);
				}
			});
		}
	}

}
