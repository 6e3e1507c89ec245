/*
 * Exposes the views of the vertical featured content layout and the static factories that yield a
 * binding for it. The views are a title, a view-all button and a LinearLayout that holds the list
 * rows. The factories differ only in whether they inflate or attach to an existing view, and
 * whether they take an explicit component. All of them reach ViewDataBinding with the same layout
 * resource and cast the result back to this type.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of griditem_featuredcontent_vertical_page_layout: title, "view all" button and a vertical list.
 */
public abstract class PageLayoutFeaturedContentVerticalBinding extends ViewDataBinding {
  /**
   * A plain LinearLayout rather than a scrolling list, so rows are added to it as child views and
   * every row is laid out at once.
   */
  @NonNull
  public final LinearLayout list;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button viewAllButton;

  protected PageLayoutFeaturedContentVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout list, TextView title, Button viewAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.title = title;
    this.viewAllButton = viewAllButton;
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding bind(@NonNull View view) {
    // Uses the default component, which is whatever was last set on DataBindingUtil, possibly
    // none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of this layout, because the framework looks up the binding
    // class from the tag on that root.
    return (PageLayoutFeaturedContentVerticalBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_vertical_page_layout);
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards the parent and attach choice unchanged, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the root is added to the given parent during inflation.
    return (PageLayoutFeaturedContentVerticalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller must add the root itself.
    return (PageLayoutFeaturedContentVerticalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_page_layout, null, false, component);
  }
}
