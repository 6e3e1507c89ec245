/*
 * Feeds the horizontal strip of other videos on the video detail screen, reading entries straight
 * from the fragment's VideosArea and giving every card the fixed width and height the fragment
 * computed. The activity and fragment are held through weak references so the adapter does not
 * keep them alive, while the area is taken from the fragment once, at construction. When the area
 * finishes loading, setLoadedArea redraws the whole list from that same area.
 */
package com.vallenor.library.fragment.videos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.VideosArea;
import com.vallenor.library.databinding.VideoOtherVideosBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;

import java.lang.ref.WeakReference;

public class OtherVideosPagerAdapter extends RecyclerView.Adapter<OtherVideosHorizontalHolder> implements AreaLoaderAsyncTask.LoadedAreaTarget {

    private static final String TAG = OtherVideosPagerAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final WeakReference<LibAbstractActivity> activityRef;
    private final WeakReference<VideoDetailFragment> fragmentRef;
    private final int width;
    private final int height;

    /**
     * Share of the banner width one card takes; VideoDetailFragment multiplies by it to size the
     * cards.
     */
    public static final float CARD_WIDTH = 0.55f;

    private final VideosArea area;

    public OtherVideosPagerAdapter(LibAbstractActivity activity,
                                   VideoDetailFragment fragment,
                                   int width,
                                   int height) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.area = fragment.getArea();
        this.width = width;
        this.height = height;
        // Stable ids let RecyclerView keep existing cards for videos still in the list across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    /**
     * With 25 entries the strip shows 10 cards; with 3 entries it shows 3.
     */
    @Override
    public int getItemCount() {
        // Show at most 10 videos
        return Math.min(10, area.getEntriesCount());
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the entry's id, so a video keeps the same item id from one
        // reload to the next.
        return this.area.getEntry(position).getId().hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull OtherVideosHorizontalHolder holder, int position) {
        holder.bindView(area.getEntry(position), position);
    }

    @NonNull
    @Override
    public OtherVideosHorizontalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LibAbstractActivity activity = activityRef.get();
        VideoDetailFragment fragment = fragmentRef.get();
        // When the activity or fragment was collected or is no longer live, the list still gets a
        // card, built from the list's own context.
        if (!AbstractFragment.isLiveFragment(activity, fragment)) {
            // This card skips setItemHeight, so it keeps the size given in its layout.
            return new OtherVideosHorizontalHolder(fragment, VideoOtherVideosBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false), null);
        }

        VideoOtherVideosBinding binding = VideoOtherVideosBinding.inflate(LayoutInflater.from(activity),
                parent, false);
        setItemHeight(binding.getRoot());

        // call through to the constructor, which will bind all the views and get this view set up
        return new OtherVideosHorizontalHolder(fragment, binding, null);
    }

    /**
     * Relies on the root already having layout params, which inflating against the parent
     * supplies.
     */
    private void setItemHeight(View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setLoadedArea(AbstractFeedArea area) {
        notifyDataSetChanged();
    }
}
