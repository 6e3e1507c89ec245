/*
 * Lists PhotoAlbumArea items in a pull-to-refresh list; newInstance attaches the arguments and
 * createAdapter supplies a PhotoAdapter, with loading and refresh left to the base class.
 */
package com.vallenor.library.fragment.photos;

import android.os.Bundle;

import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;

/**
 * Pull-to-refresh list of the albums of a photos area.
 */
public class PhotosFragment extends AbstractPullToRefreshListAreaFragment<PhotoAlbumArea, AbstractFeedArea<PhotoAlbumArea, PhotosFragment>, PhotosFragment, PhotosHolder> {

	private static final boolean DEBUG = false;

	private static final String TAG = PhotosFragment.class.getSimpleName();

	public static PhotosFragment newInstance(Bundle args) {
		PhotosFragment fragment = new PhotosFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected PhotoAdapter createAdapter(Bundle savedInstanceState) {
		// This fragment is passed for both constructor parameters.
		return new PhotoAdapter(this, this);
	}
}
