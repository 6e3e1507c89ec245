/*
 * Stand-in for PhotoView 2.x (served by no registry at a fitting version). Only the members the
 * app calls, written from its callers: a zoomable image view that reports taps on and off the photo.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that an attacher makes zoomable; taps are reported to the listeners. */
public class PhotoView extends AppCompatImageView {
  private final PhotoViewAttacher attacher;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    attacher = new PhotoViewAttacher(this);
  }

  public PhotoViewAttacher getAttacher() {
    return attacher;
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    attacher.setOnPhotoTapListener(listener);
  }

  public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
    attacher.setOnOutsidePhotoTapListener(listener);
  }
}
