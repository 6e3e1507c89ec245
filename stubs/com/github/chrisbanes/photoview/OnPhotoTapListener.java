/*
 * Stand-in for PhotoView 2.x (served by no registry at a fitting version). Only the members the
 * app calls, written from its callers: a zoomable image view that reports taps on and off the photo.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Hears a tap on the photo, at x and y as fractions of the photo's width and height. */
public interface OnPhotoTapListener {
  void onPhotoTap(ImageView view, float x, float y);
}
