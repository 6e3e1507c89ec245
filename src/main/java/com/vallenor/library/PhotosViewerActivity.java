/*
 * Shows a swipeable, zoomable gallery of the photos in the PhotoAlbumArea that the launching
 * intent names. onCreate starts a background task that gets the area from the intent extras, loads
 * its entries if needed and returns the index of the photo to open first. Back on the UI thread,
 * the task sets the title and attaches a pager adapter that builds one PhotoView per page and
 * fills it through Picasso. Tapping on or beside a photo shows the action bar, and one shared
 * runnable on the handler hides it again after a delay.
 */
package com.vallenor.library;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.model.Photo;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class PhotosViewerActivity extends LibAbstractActivity
{
	private static final String TAG = PhotosViewerActivity.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Delay of 3000 ms (3 s) between the last tap or resume and the action bar hiding.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

	private final Handler handler = new Handler();
	/**
	 * A single shared instance, so removeCallbacks can find and cancel a pending hide before a new
	 * one is posted.
	 */
	private final Runnable actionBarHidder = new Runnable()
	{
		@Override
		public void run()
		{
			actionBar.hide();
		}
	};

	/**
	 * Null until the loader task sets it; the adapter is only created after that, so getCount and
	 * instantiateItem can use it.
	 */
	private PhotoAlbumArea mPhotoAlbumArea;  // Photos to view.
    private ViewPager mViewPager;

	private class PhotosPagerAdapter extends PagerAdapter
	{
		@Override
		public boolean isViewFromObject( @NonNull View view, @NonNull Object object )
		{
	        // Each page's key object is the PhotoView that instantiateItem returns.
	        return view == object;
		}

        @NonNull
		@Override
        public Object instantiateItem( @NonNull ViewGroup container, int position )
		{
			Photo photo = mPhotoAlbumArea.getEntries().get( position );

			PhotoView iv = new PhotoView( PhotosViewerActivity.this );
			iv.setScaleType( ImageView.ScaleType.FIT_CENTER );
			iv.setOnPhotoTapListener( mOnPhotoTapListener );
			iv.setOnOutsidePhotoTapListener( mOnOutsidePhotoTapListener );

			iv.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

			container.addView( iv, 0 );

			PhotoViewAttacher attacher = iv.getAttacher();

			// Refresh the attacher once the image has been loaded.
			Picasso
				.get()
				.load( photo.getImageURL() )
				.into( iv, new com.squareup.picasso.Callback.EmptyCallback()
				{
					@Override
					public void onSuccess()
					{
						// Has the attacher recompute its layout for the loaded drawable's size, so
						// zooming and fitting start from the real image.
						attacher.update();
					}
				} );

			return iv;
		}

		@Override
		public void destroyItem( @NonNull ViewGroup container, int position, @NonNull Object object )
		{
			container.removeView( (View)object );
		}

		@Override
		public int getCount()
		{
			return mPhotoAlbumArea.getEntriesCount();
		}

        @Override
        public Parcelable saveState()
		{
			// Returning null stores no adapter state; pages are rebuilt from mPhotoAlbumArea.
			return null;
        }
    }

	@Override
	@SuppressLint("MissingSuperCall")
	public void onCreate( Bundle savedInstanceState )
	{
		// setUpActivity is called where super.onCreate would be, hence the suppressed
		// MissingSuperCall lint.
		super.setUpActivity( savedInstanceState, true );
		setContentView( R.layout.activity_photos_viewer );

		setUpIndicator();

		mViewPager = findViewById( R.id.panelpager );

		// The adapter is attached only when this task finishes, so the pager stays empty until
		// then.
		new PhotosLoaderAsyncTask().execute();
	}

	private class PhotosLoaderAsyncTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Held weakly so a running task does not keep a discarded activity alive.
		 */
		private WeakReference<PhotosViewerActivity> activityRef;

		@Override
		protected void onPreExecute()
		{
			activityRef = new WeakReference<>( PhotosViewerActivity.this );
		}

		@Override
		protected Integer doInBackground( Void... params )
		{
			int entryIndex;

			try
			{
				// Get the PhotoAlbumArea referenced by the intent and load its entries.
				PhotoAlbumArea photoArea = (PhotoAlbumArea) app.getEntryFromIntent( church, getIntent().getExtras() );

				PhotosViewerActivity activity = activityRef.get();
				if ( activity != null )
				{
					activity.mPhotoAlbumArea = photoArea;

					Intent intent = getIntent();
					// A missing extra defaults to index 0, the first photo.
					entryIndex = intent.getIntExtra( "com.vallenor.XTRA_ENTRY_INDEX", 0 );

					// Entries are loaded only once; an area that is already loaded is reused as
					// is.
					if ( !activity.mPhotoAlbumArea.isLoaded() )
						activity.mPhotoAlbumArea.loadEntries();
				}
				else
					entryIndex = -1;  // failure
			}
			catch ( Exception ex )
			{
				// Any exception here, such as a failed cast or a failed load, is reported as -1.
				entryIndex = -1;  // failure
			}

			return entryIndex;  // Index of the photo to show first, -1 on error
		}

		// Run on UI thread.
		@Override
		protected void onPostExecute( Integer entryIndex )
		{
			PhotosViewerActivity activity = activityRef.get();
			// Both failure paths return -1, which skips setup and leaves the pager without an
			// adapter. For example, an extra of 4 makes setCurrentItem(4) open the viewer on the
			// fifth photo.
			if ( ( activity != null ) && ( entryIndex != -1 ) )
			{
				activity.setTitle( activity.mPhotoAlbumArea.getTitle() );

				// Get a reference to the ViewPager, and attach this adapter to it.
				PhotosPagerAdapter adapter = new PhotosPagerAdapter();
				activity.mViewPager.setAdapter( adapter );
				activity.mViewPager.setCurrentItem( entryIndex );
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();

		// The Up button closes the viewer; any other item returns false so it is not consumed.
		if ( id == android.R.id.home )
		{
			this.finish();
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean shouldDisplayHomeUp()
	{
		return true;
	}

	private final OnPhotoTapListener mOnPhotoTapListener = new OnPhotoTapListener()
	{
		@Override
		public void onPhotoTap( ImageView view, float x, float y )
		{
			actionBar.show();
			hideActionBarDelayed();
		}
	};

	private final OnOutsidePhotoTapListener mOnOutsidePhotoTapListener = new OnOutsidePhotoTapListener()
	{
		@Override
		public void onOutsidePhotoTap( ImageView imageView )
		{
			actionBar.show();
			hideActionBarDelayed();
		}
	};

	@Override
    protected void onPause()
	{
        // Cancels a pending hide so it does not run while the activity is paused.
        handler.removeCallbacks( actionBarHidder );
        super.onPause();
    }

    @Override
    protected void onResume()
	{
        super.onResume();
        hideActionBarDelayed();
    }

	private void hideActionBarDelayed()
	{
		// Removing the pending hide first restarts the countdown. Repeated taps keep the bar
		// visible for 3 s after the last tap, instead of queuing several hides.
		handler.removeCallbacks( actionBarHidder );
		handler.postDelayed( actionBarHidder, AUTO_HIDE_DELAY_MILLIS );
	}
}
