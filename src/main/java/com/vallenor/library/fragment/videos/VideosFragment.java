/*
 * Shows a videos area as a pull-to-refresh list whose rows come from VideoAdapter. newInstance
 * creates the fragment with its arguments, and createStylableAdapter supplies the adapter built
 * around this fragment.
 */
package com.vallenor.library.fragment.videos;

import android.os.Bundle;

import com.vallenor.library.area.VideosArea;
import com.vallenor.library.fragment.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.model.Video;

/**
 * Pull-to-refresh list of a videos area, with rows built by VideoAdapter.
 */
public class VideosFragment extends StylableAbstractPullToRefreshListAreaFragment<Video, VideosArea, TwoPanelChurchFragment, VideoHolder> {

    private static final String TAG = VideosFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Arguments are set before the fragment is attached, so the system keeps them when it
     * recreates the fragment.
     */
    public static VideosFragment newInstance(Bundle args) {
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected VideoAdapter createStylableAdapter(Bundle state) {
        // The state bundle is not read; this fragment fills both constructor arguments.
        return new VideoAdapter(this, this);
    }
}
