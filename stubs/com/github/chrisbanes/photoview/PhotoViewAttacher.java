/*
 * Stand-in for PhotoView 2.x (served by no registry at a fitting version). Only the members the
 * app calls, written from its callers: a zoomable image view that reports taps on and off the photo.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fits the drawable in the view, zooms it between 1x and 3x with a pinch or a double tap, pans it
 * with a drag, and reports single taps on or off the photo. Listeners set on any attacher of a
 * view are shared by the attachers of that view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
  private static final float MAX_SCALE = 3f;

  private final ImageView imageView;
  private final Matrix baseMatrix = new Matrix();
  private final Matrix zoomMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private final GestureDetector gestures;
  private final ScaleGestureDetector scaleGestures;
  private float scale = 1f;
  private OnPhotoTapListener photoTapListener;
  private OnOutsidePhotoTapListener outsidePhotoTapListener;

  public PhotoViewAttacher(ImageView imageView) {
    this.imageView = imageView;
    PhotoViewAttacher previous = ATTACHERS.get(imageView);
    if (previous != null) {
      photoTapListener = previous.photoTapListener;
      outsidePhotoTapListener = previous.outsidePhotoTapListener;
    }
    ATTACHERS.put(imageView, this);
    imageView.setOnTouchListener(this);
    gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        onTap(e.getX(), e.getY());
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (scale > 1f) {
          zoomMatrix.postTranslate(-dx, -dy);
          apply();
        }
        return true;
      }
    });
    scaleGestures = new ScaleGestureDetector(imageView.getContext(),
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
          }
        });
    update();
  }

  /** The newest attacher of each view, which hands its listeners on to the next one. */
  private static final Map<ImageView, PhotoViewAttacher> ATTACHERS = new WeakHashMap<>();

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    photoTapListener = listener;
  }

  public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
    outsidePhotoTapListener = listener;
  }

  /** Fits the current drawable in the view again and resets the zoom. */
  public void update() {
    Drawable d = imageView.getDrawable();
    baseMatrix.reset();
    zoomMatrix.reset();
    scale = 1f;
    int vw = imageView.getWidth();
    int vh = imageView.getHeight();
    if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
      baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
          new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
      apply();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    scaleGestures.onTouchEvent(event);
    gestures.onTouchEvent(event);
    return true;
  }

  private void zoomBy(float factor, float focusX, float focusY) {
    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
    factor = target / scale;
    scale = target;
    zoomMatrix.postScale(factor, factor, focusX, focusY);
    if (scale == 1f) {
      zoomMatrix.reset();
    }
    apply();
  }

  private void apply() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(zoomMatrix);
    imageView.setScaleType(ImageView.ScaleType.MATRIX);
    imageView.setImageMatrix(drawMatrix);
  }

  private RectF displayRect() {
    Drawable d = imageView.getDrawable();
    if (d == null) {
      return null;
    }
    RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    imageView.getImageMatrix().mapRect(rect);
    return rect;
  }

  private void onTap(float x, float y) {
    RectF rect = displayRect();
    if (rect != null && rect.contains(x, y)) {
      if (photoTapListener != null) {
        photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(),
            (y - rect.top) / rect.height());
      }
    } else if (outsidePhotoTapListener != null) {
      outsidePhotoTapListener.onOutsidePhotoTap(imageView);
    }
  }
}
