/*
 * Exposes the stacked grid tile's image, play mark and title, and the static factories that
 * produce a binding for a tile. Unlike the other factories, the two bind overloads carry no
 * NonNull annotation on their return. Every path reaches ViewDataBinding with the stacked layout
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
 * Abstract binding for griditem_stacked_page_layout: a stacked tile's image, play mark and title.
 */
public abstract class PageLayoutStackedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  /**
   * An ImageView, so the play mark is shown or hidden by the caller rather than by any binding
   * expression.
   */
  @NonNull
  public final ImageView playAction;

  protected PageLayoutStackedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage, TextView itemTitle, ImageView playAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.playAction = playAction;
  }

  /**
   * Delegates with the default component, which may be null.
   */
  public static PageLayoutStackedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutStackedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated stacked tile so the framework can match its tag.
    return (PageLayoutStackedBinding)ViewDataBinding.bind(component, view, R.layout.griditem_stacked_page_layout);
  }

  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and attach flag through untouched.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tile becomes a child of the given parent during inflation.
    return (PageLayoutStackedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_stacked_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes await the view
    // being added.
    return (PageLayoutStackedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_stacked_page_layout, null, false, component);
  }
}
