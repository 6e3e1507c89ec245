/*
 * Opens a single image full screen: showImage packs the URL and title into the intent, and
 * onCreate reads them back, sets the title, loads the image with Picasso into a PhotoView and
 * refits the zoom once loading succeeds.
 */
package com.vallenor.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

/**
 * Shows one image full screen, zoomable, with its title in the toolbar.
 */
public class ImageViewerActivity extends LibAbstractActivity
{
	/**
	 * These keys are private, so showImage is the only way to fill them.
	 */
	private static final String XTRA_IMAGE_URL = "com.vallenor.library.ImageViewerActivity.XTRA_IMAGE_URL";
	private static final String XTRA_TITLE = "com.vallenor.library.ImageViewerActivity.XTRA_TITLE";

	public static void showImage( Activity activity, String imageUrl, String title )
	{
		Intent intent = new Intent( activity, ImageViewerActivity.class );
		intent.putExtra( XTRA_IMAGE_URL, imageUrl );
		intent.putExtra( XTRA_TITLE, title );
		activity.startActivity( intent );
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void onCreate( Bundle savedInstanceState )
	{
		// setUpActivity takes the place of super.onCreate here, which is why the missing-super
		// lint check is suppressed.
		super.setUpActivity( savedInstanceState, true );
		setContentView( R.layout.activity_image_viewer );

		setUpIndicator();
		setTitle( getIntent().getStringExtra( XTRA_TITLE ) );

		PhotoView photoView = findViewById( R.id.image_viewer_image );
		// Kept so the success callback can refit it to the loaded image.
		PhotoViewAttacher attacher = new PhotoViewAttacher( photoView );

		Picasso
			.get()
			.load( getIntent().getStringExtra( XTRA_IMAGE_URL ) )
			.into( photoView, new com.squareup.picasso.Callback.EmptyCallback()
			{
				@Override
				public void onSuccess()
				{
					// Fits the zoom to the loaded image rather than the empty view.
					attacher.update();
				}
			} );
	}
}
