/*
 * Exposes the thumbnail row's image, title and two subtitles, and the static factories that
 * produce a binding for such a row. The two bind overloads carry no NonNull annotation on their
 * return, unlike the inflate overloads. All factories hand the thumbnail layout resource to
 * ViewDataBinding and cast the result. The framework builds the concrete subclass that fills these
 * final fields through the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Abstract binding for griditem_thumbnail_page_layout: a thumbnail row's image, title and two subtitles.
 */
public abstract class PageLayoutThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemSubTitle1;

  @NonNull
  public final TextView itemSubTitle2;

  @NonNull
  public final TextView itemTitle;

  /**
   * The parent stores the local field count; a value of 0 means no observable fields are tracked.
   */
  protected PageLayoutThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage, TextView itemSubTitle1, TextView itemSubTitle2, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemSubTitle1 = itemSubTitle1;
    this.itemSubTitle2 = itemSubTitle2;
    this.itemTitle = itemTitle;
  }

  /**
   * Uses the default component, possibly null, and requires the root view of an inflated thumbnail
   * row.
   */
  public static PageLayoutThumbnailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework chooses the binding class from the root's tag, so passing a view from another
    // layout fails.
    return (PageLayoutThumbnailBinding)ViewDataBinding.bind(component, view, R.layout.griditem_thumbnail_page_layout);
  }

  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates through the component overload, detached and with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For adapter rows, pass the parent with attachToRoot false so its layout params apply while
    // adding the row is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared inflation path for the overloads that take a parent.
    return (PageLayoutThumbnailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_thumbnail_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller adds the root to the hierarchy.
    return (PageLayoutThumbnailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_thumbnail_page_layout, null, false, component);
  }
}
