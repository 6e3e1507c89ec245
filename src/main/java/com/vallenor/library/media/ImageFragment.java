/*
 * Builds a frame holding an image that Picasso loads from a URL, reading every setting back from
 * the fragment arguments. getInstance stores the URL, the preview flag and the scale type's enum
 * name, and onCreateView rebuilds the views from them. In preview mode the frame turns black, gets
 * a minimum height and a centred play icon. A tap then hands the activity a Media holding the URL
 * that was stored under Media.XTRA_MEDIA_URL.
 */
package com.vallenor.library.media;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;

/**
 * Shows one image from a URL. As a video preview it also shows a play button, and a tap plays the
 * video whose Media extras are in its arguments (see Media.getPreviewFragment).
 */
public class ImageFragment extends Fragment {

    private static final String ARG_URL = "com.vallenor.library.media.ImageFragment.ARG_URL";
    private static final String ARG_VIDEO_PREVIEW = "com.vallenor.library.media.ImageFragment.ARG_VIDEO_PREVIEW";
    private static final String ARG_SCALE_TYPE = "com.vallenor.library.media.ImageFragment.ARG_SCALE_TYPE";

    private static final int VIDEO_PREVIEW_MIN_HEIGHT_DP = 200;

    public static Fragment getInstance(String imageUrl, boolean videoPreview, ImageView.ScaleType scaleType) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putBoolean(ARG_VIDEO_PREVIEW, videoPreview);
        // The scale type is stored by its enum name and restored with valueOf in onCreateView; a
        // null scaleType throws here.
        args.putString(ARG_SCALE_TYPE, scaleType.name());
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments, so instances must come from
        // getInstance.
        final Bundle args = requireArguments();
        FrameLayout frame = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        // The width matches the parent and the height wraps, so this lets the view's height follow
        // the image's aspect ratio.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.valueOf(args.getString(ARG_SCALE_TYPE)));
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String url = args.getString(ARG_URL);
        // With no URL nothing is loaded, and a preview then shows only the black frame and the
        // play icon.
        if (url != null) {
            Picasso.get().load(url).into(image);
        }

        if (args.getBoolean(ARG_VIDEO_PREVIEW)) {
            frame.setBackgroundColor(Color.BLACK);
            // The minimum height gives the preview a tappable size before the image arrives, or
            // when there is none.
            frame.setMinimumHeight((int) LibApplication.dipToPixels(VIDEO_PREVIEW_MIN_HEIGHT_DP));
            ImageView play = new ImageView(inflater.getContext());
            play.setImageResource(android.R.drawable.ic_media_play);
            frame.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Media media = new Media();
                    // The URL comes from the extra that Media.addMediaParameters put into these
                    // arguments, and the Media gets no type. The cast below throws when the host
                    // activity is not a LibAbstractActivity.
                    media.setUrl(args.getString(Media.XTRA_MEDIA_URL));
                    ((LibAbstractActivity) requireActivity()).playVideo(new Media.MediaProvider() {
                        @Override
                        public Media getMedia() {
                            return media;
                        }

                        @Override
                        public Bundle getArguments() {
                            return new Bundle();
                        }
                    });
                }
            });
        }
        return frame;
    }
}
