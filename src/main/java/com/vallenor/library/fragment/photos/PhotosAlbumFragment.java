/*
 * Shows one photo album as a grid of square thumbnails, three per row, and opens a viewer when a
 * thumbnail is tapped. Selecting an album cancels any running loader and starts a
 * PhotoAlbumLoaderTask. That task loads the album's entries off the main thread when they are not
 * loaded yet, then either builds the adapter or keeps the entries to hand over later. Back on the
 * main thread it passes those entries to the adapter, shows an error toast on failure and calls
 * updateAdapterView to attach or refresh the grid. The adapter and the task hold the activity and
 * fragment only through weak references and check that both are live before using them.
 */
package com.vallenor.library.fragment.photos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.PhotosViewerActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.area.PhotosArea;
import com.vallenor.library.databinding.PhotosDetailBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.model.Photo;
import com.vallenor.library.util.DeviceUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class PhotosAlbumFragment extends AbstractItemChurchFragment<PhotoAlbumArea, PhotosArea, ChurchActivity> {
	private static final String TAG = PhotosAlbumFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	private PhotoAlbumArea mAlbum;
	private RecyclerView mRecyclerView;
	private PhotosAdapter mAdapter;
	private PhotoAlbumLoaderTask mLoaderTask;
	private int margin;
	private int grid_size;
	private PhotosDetailBinding binding;

	public static PhotosAlbumFragment newInstance(Bundle bundle) {
		PhotosAlbumFragment fragment = new PhotosAlbumFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Called when the loader task finishes or is cancelled, so the task reference is dropped
	 * first. The adapter is attached the first time the RecyclerView has none, and refreshed only
	 * once an album has been selected.
	 */
	void updateAdapterView() {
		mLoaderTask = null;
		if (mRecyclerView.getAdapter() == null) {
			mRecyclerView.setAdapter(mAdapter);
		}
		if (mAlbum != null && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The old task must not deliver its result after a new album is chosen. Cancelling makes
	 * AsyncTask call onCancelled instead of onPostExecute, so its entries are never handed to the
	 * adapter.
	 */
	private void clearOldLoader() {
		if (mLoaderTask != null) {
			mLoaderTask.cancel(true);
			mLoaderTask = null;
		}
	}

	@Override
	public PhotoAlbumArea getSelectedItem() {
		return mAlbum;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = PhotosDetailBinding.inflate(inflater, container, false);
		View layout = onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
		mRecyclerView = (RecyclerView) recyclerView;

		margin = getResources().getDimensionPixelSize(R.dimen.photo_preview_margin);
		// Each cell has a left margin, and the right padding set below adds a fourth margin, so
		// four margins come off the shorter side. For example, a 1080×1920 display with a 12 px
		// margin gives (1080 − 48) / 3 = 344 px per cell, and integer division drops any
		// remainder.
		int width = DeviceUtil.getDisplayWidth(activity);
		int height = DeviceUtil.getDisplayHeight(activity);
		// Three square cells across the shorter side of the display
		grid_size = (((width < height) ? width : height) - 4*margin)/3;

		// Three spans here must match the divisor of 3 used for grid_size, or the cells will not
		// fit across the row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		// This right padding is the fourth margin counted in grid_size, after the last column.
		recyclerView.setPadding(0, 0, margin, 0);
		return layout;
	}

	@Override
	public void onItemSelected(PhotoAlbumArea area) {
		// The stats event is logged only when a different album object is chosen. Reselecting the
		// same album still reloads it, but logs nothing.
		if (area != mAlbum) {
			Stats.logItem(church, this.area, area);
		}
		mAlbum = area;

		clearOldLoader();
		mLoaderTask = new PhotoAlbumLoaderTask(activity, this, true);
		mLoaderTask.execute();
	}

	/**
	 * The photo's own argument bundle becomes the extras that PhotosViewerActivity reads.
	 */
	public void showPhoto(Photo photo) {
		Intent intent = new Intent(activity, PhotosViewerActivity.class);
		intent.putExtras(photo.getArguments());
		startActivity(intent);
	}

	/**
	 * Being a static nested class, it holds no hidden reference to the fragment. The weak
	 * references let a destroyed fragment or activity be collected.
	 */
	private static class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoAlbumHolder> {
		private final WeakReference<LibAbstractActivity> activityRef;
		private final WeakReference<PhotosAlbumFragment> fragmentRef;
		private List<Photo> mItems;

		public PhotosAdapter(LibAbstractActivity activity, PhotosAlbumFragment fragment, List<Photo> items) {
			activityRef = new WeakReference<>(activity);
			fragmentRef = new WeakReference<>(fragment);
			mItems = items;
		}

		/**
		 * Returns null when no list is set or the position is past its end.
		 */
		public Photo getItem(int position) {
			if (mItems != null && mItems.size() > position) {
				return mItems.get(position);
			}
			return null;
		}

		@Override
		public int getItemCount() {
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public void onBindViewHolder(@NonNull PhotoAlbumHolder holder, final int position) {
			PhotosAlbumFragment fragment = fragmentRef.get();
			LibAbstractActivity activity = activityRef.get();
			// The holder is left unbound if the fragment is no longer live.
			if (!AbstractFragment.isLiveFragment(activity, fragment)) return;

			holder.photo = getItem(position);
			// Recycled holders may still show an older image, or may have been hidden by an
			// earlier load error. So the image is cleared and made visible again before the
			// asynchronous load. A failed load hides the cell.
			holder.imageView.setImageDrawable(null);
			holder.imageView.setVisibility(View.VISIBLE);
			Picasso.get().load(holder.photo.getThumbnailURL()).into(holder.imageView, new Callback.EmptyCallback() {
				@Override
				public void onError(Exception e) {
					holder.imageView.setVisibility(View.GONE);
				}
			});
		}

		@NonNull
		@Override
		public PhotoAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LibAbstractActivity activity = activityRef.get();
			PhotosAlbumFragment fragment = fragmentRef.get();
			if (!AbstractFragment.isLiveFragment(activity, fragment)) return null;

			ImageView imageView = new ImageView(parent.getContext());
			// Every cell is a grid_size square with left and top margins. Together with the
			// RecyclerView's right padding, this fills the width measured in onCreateView.
			GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(fragment.grid_size, fragment.grid_size);
			lp.leftMargin = fragment.margin;
			lp.topMargin = fragment.margin;
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.bg_image_pro);
			return new PhotoAlbumHolder(imageView);
		}

		class PhotoAlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			final ImageView imageView;
			/**
			 * Stays null until the holder is first bound, so a tap before binding does nothing.
			 */
			Photo photo = null;
			public PhotoAlbumHolder(View view) {
				super(view);
				imageView = (ImageView) view;
				imageView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				LibAbstractActivity activity = activityRef.get();
				PhotosAlbumFragment fragment = fragmentRef.get();
				if (!AbstractFragment.isLiveFragment(activity, fragment)) return;
				if(photo!=null) {
					fragment.showPhoto(photo);
				}
			}
		}

		/**
		 * This does not notify the RecyclerView. The caller must follow it with updateAdapterView,
		 * which calls notifyDataSetChanged.
		 */
		public void updatePhotos(List<Photo> photos) {
			mItems = photos;
		}
	}

	/**
	 * The result is the number of entries, 0 when nothing was loaded, or -1 when loading threw.
	 */
	protected static class PhotoAlbumLoaderTask extends AsyncTask<Void, Void, Integer> {
		private final WeakReference<LibAbstractActivity> activityRef;
		private final WeakReference<PhotosAlbumFragment> fragmentRef;
		/**
		 * The entries for an adapter already shown, handed over on the main thread.
		 */
		private List<Photo> photos;

		private PhotoAlbumLoaderTask(LibAbstractActivity activity, PhotosAlbumFragment fragment, boolean isRefreshed) {
			activityRef = new WeakReference<>(activity);
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final PhotosAlbumFragment fragment = fragmentRef.get();
			// Returns 0 without loading when the fragment is gone or no album has been selected
			// yet.
			if (!isLiveFragment(activityRef, fragment)) return 0;
			if (fragment.mAlbum == null) return 0;

			try {
				// Entries are loaded only once per album, so selecting an album again reuses them.
				if (!fragment.mAlbum.isLoaded()) {
					fragment.mAlbum.loadEntries();
				}

				// Check again, the fragment may have gone while the entries were loading.
				if (!isLiveFragment(activityRef, fragment)) return 0;
				// On the first load the adapter is built here, before anything is attached to the
				// RecyclerView. On later loads an adapter is already shown, so its list is left
				// untouched on this thread and the entries go through photos to onPostExecute.
				if (fragment.mAdapter == null) {
					fragment.mAdapter = new PhotosAdapter(activityRef.get(), fragment, fragment.mAlbum.getEntries());
				} else {
					photos = fragment.mAlbum.getEntries();
				}
				return fragment.mAlbum.getEntries().size();

			} catch (Exception eek) {
				// When an adapter already exists, an empty list replaces its entries so the grid
				// empties. The -1 result triggers the error toast.
				Log.w(TAG, eek);
				if (fragment.mAdapter != null) {
					photos = Collections.<Photo>emptyList();
				}
				return -1;
			}
		}

		@Override
		protected void onCancelled(Integer count) {
			final PhotosAlbumFragment fragment = fragmentRef.get();
			if (!isLiveFragment(activityRef, fragment)) return;
			fragment.updateAdapterView();
		}

		@Override
		protected void onPostExecute(Integer count) {
			final PhotosAlbumFragment fragment = fragmentRef.get();
			if (!isLiveFragment(activityRef, fragment)) return;
			// photos is null on the first load, where the adapter was built with its entries, and
			// when the fragment was gone during loading.
			if (photos != null) {
				fragment.mAdapter.updatePhotos(photos);
			}
			// A negative count happens only when loading threw an exception.
			if (count < 0) {
				activityRef.get().errorToast(R.string.area_not_updated_snack_message);
			}
			fragment.updateAdapterView();
		}
	}
}
