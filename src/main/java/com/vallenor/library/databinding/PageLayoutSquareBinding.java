/*
 * Exposes the two views of the square grid tile, an image and a title, and the static factories
 * that produce a binding for a tile. Factories without a component argument forward
 * DataBindingUtil's default component. Every route ends in ViewDataBinding with the square layout
 * resource, and the framework builds the concrete subclass that fills these fields.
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
 * Binding of griditem_square_page_layout: a grid tile with image and title.
 */
public abstract class PageLayoutSquareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  protected PageLayoutSquareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static PageLayoutSquareBinding bind(@NonNull View view) {
    // The default component may be null if none was ever set on DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutSquareBinding bind(@NonNull View view, @Nullable Object component) {
    // Needs the tile's root view; the cast holds because the framework builds a subclass of this
    // type for this layout.
    return (PageLayoutSquareBinding)ViewDataBinding.bind(component, view, R.layout.griditem_square_page_layout);
  }

  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form that inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null parent with attachToRoot false yields a tile sized by that parent's layout params
    // but not added to it.
    return (PageLayoutSquareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_square_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Used by the one-argument inflate; the root is neither parented nor attached.
    return (PageLayoutSquareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_square_page_layout, null, false, component);
  }
}
