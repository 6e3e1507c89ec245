/*
 * Stand-in for PhotoView 2.x (served by no registry at a fitting version). Only the members the
 * app calls, written from its callers: a zoomable image view that reports taps on and off the photo.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Hears a tap in the view outside the photo. */
public interface OnOutsidePhotoTapListener {
  void onOutsidePhotoTap(ImageView imageView);
}
