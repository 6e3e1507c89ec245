/*
 * Shows one video in full: a media area on top, then title, date and summary, then a horizontal
 * strip of at most ten other videos from the same area. onItemSelected fills all of it and runs
 * both for the first video and for each card clicked in the strip. On every run it swaps the media
 * child fragment but reuses the adapter, decoration and recycled-view pool made on its first call.
 * Card width is a share of the banner width and card height follows a 16:9 image plus a line of
 * text. The strip's padding and per-card offsets together line the first card up with the detail
 * margin.
 */
package com.vallenor.library.fragment.videos;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.Config;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.VideosArea;
import com.vallenor.library.databinding.VideoDetailBinding;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.fragment.AreaLoaderAsyncTask;
import com.vallenor.library.media.ImageFragment;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;

public class VideoDetailFragment extends AbstractItemChurchFragment<Video, VideosArea, ChurchActivity> {

    private static final String TAG = VideoDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Video mVideo;
    private Fragment mediaFragment;
    private VideoDetailBinding binding;
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private RecyclerView.LayoutManager layoutManager;
    private HorizontalItemOffsetDecoration horizontalItemOffsetDecoration;

    private OtherVideosPagerAdapter adapter;

    /**
     * With a detail_margin of 32px the offset is 32/2/2 = 8px on each side of a card; integer
     * division rounds down, so 30px gives 7px.
     */
    private HorizontalItemOffsetDecoration getHorizontalItemOffsetDecoration() {
        // Offset is a quarter of the detail margin
        if (horizontalItemOffsetDecoration == null) {
            int offset = getResources().getDimensionPixelSize(R.dimen.detail_margin);
            offset = offset / 2;
            horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(offset / 2);
        }
        return horizontalItemOffsetDecoration;
    }

    public static VideoDetailFragment newInstance(Bundle areaBundle) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(areaBundle);
        fragment.setDefaultHasOptionsMenu(true);

        return fragment;
    }

    @Override
    public Video getSelectedItem() {
        return mVideo;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VideoDetailBinding.inflate(inflater, container, false);
        // After a restore the child fragment manager has recreated the media fragment, so it is
        // looked up again and can be removed if the next video has no media.
        if (savedInstanceState != null) {
            mediaFragment = getChildFragmentManager().findFragmentById(R.id.mediaContainer);
        }
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(Video video) {
        // Compared by reference, so selecting the same object again logs nothing, while a
        // different object for the same video is logged.
        if (video != mVideo) {
            Stats.logItem(church, area, video);
        }
        this.mVideo = video;

        showDetail();

        Fragment currentFragment = null;
        // A video URL wins over an image URL; with neither, the old media fragment is removed and
        // the container hidden.
        if (mVideo.hasVideoURL()) {
            currentFragment = mVideo.getMedia().getPreviewFragment(activity);
        } else if (mVideo.hasImageURL()) {
            currentFragment = ImageFragment.getInstance(mVideo.getImageURL(), false, ImageView.ScaleType.CENTER_CROP);
        }
        if (currentFragment != null) {
            binding.mediaContainer.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss lets the swap run even after the state was saved, at the
            // cost of it not being restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mediaContainer, currentFragment)
                    .commitAllowingStateLoss();
        } else {
            if (mediaFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(mediaFragment)
                        .commitAllowingStateLoss();
            }
            binding.mediaContainer.setVisibility(View.GONE);
        }
        mediaFragment = currentFragment;

        binding.title.setText(mVideo.getTitle());
        binding.date.setText(DateUtils.formatMediumDate(activity, mVideo.getDate()));

        if (StringUtils.isNotBlank(mVideo.getSummary())) {
            binding.summary.setVisibility(View.VISIBLE);
            binding.summary.setText(mVideo.getSummaryHTML());
        } else {
            binding.summary.setVisibility(View.GONE);
        }

        final RecyclerView recyclerView = binding.horizontalViewPager;
        layoutManager = recyclerView.getLayoutManager();

        // Allow to share same cache between different recyclerviews
        if (mRecycledViewPool == null) {
            // The first call keeps this RecyclerView's own pool; a later call, on a view built by
            // a new onCreateView, hands that pool to the new RecyclerView.
            mRecycledViewPool = recyclerView.getRecycledViewPool();
        } else {
            recyclerView.setRecycledViewPool(mRecycledViewPool);
        }

        // Size the list to fit the cards
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.detail_margin);

        // card width is a share of the banner width, less half the detail margin
        horizontalMargin = horizontalMargin / 2;
        // With a 1000px banner and a 32px detail_margin: 1000 * 0.55 - 16 = 534px.
        int width = (int) (Config.getBannerViewWidth(activity) * OtherVideosPagerAdapter.CARD_WIDTH - horizontalMargin);

        // aspect ratio + text size
        int bannerViewHeight = (int) (width * 9.0f / 16.0f + getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_horizontal_text_size) + LibApplication.dipToPixels(10));

        // onItemSelected runs on every click, so the decoration is added only once; adding it each
        // time would stack the offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(getHorizontalItemOffsetDecoration());
        }
        // The adapter is built once, so the width and height from the first call stay in force for
        // later selections.
        if (this.adapter == null) {
            this.adapter = new OtherVideosPagerAdapter(activity, this, width, bannerViewHeight);
        }
        if (recyclerView.getAdapter() != this.adapter) {
            recyclerView.setAdapter(this.adapter);
        }

        lp.height = bannerViewHeight;

        recyclerView.setLayoutParams(lp);

        // set the padding around the viewpager to calculate the margin around the cards
        recyclerView.setClipToPadding(false);
        // With a 32px detail_margin horizontalMargin drops from 16 to 8, so the padding is 24px;
        // adding the 8px decoration offset puts the first card 32px in, on the detail margin.
        horizontalMargin = horizontalMargin / 2;
        int marginDifference = (getResources().getDimensionPixelSize(R.dimen.detail_margin) - horizontalMargin);
        recyclerView.setPadding(marginDifference, 0, marginDifference, 0);

        recyclerView.setHasFixedSize(true);

        // initialize the items
        if(getArea() != null) {
            // A loaded area only needs a redraw; otherwise an AreaLoaderAsyncTask loads it with
            // the adapter as its LoadedAreaTarget, whose setLoadedArea then redraws the strip.
            if (getArea().isLoaded()) {
                adapter.setLoadedArea(getArea());
            } else {
                AreaLoaderAsyncTask task = new AreaLoaderAsyncTask(activity, this, getArea().getId(), adapter);
                task.execute();
            }
        }
    }

    /**
     * Puts the same offset left and right of every card and none above or below, so neighbouring
     * cards sit twice the offset apart.
     */
    private static class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public HorizontalItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(mItemOffset, 0, mItemOffset, 0);
        }

    }

}
