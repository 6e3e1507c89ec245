/*
 * Exposes the row views of the list page layout and the static factories that produce a binding
 * for such a row. The row views are an icon in its container, a title, two subtitles, an arrow and
 * a divider. The inflate overloads create the row, while bind attaches to a row that already
 * exists. Either way, the framework builds the concrete subclass that fills these final fields.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of griditem_listview_page_layout: a list row with icon, title, two subtitles, arrow and divider.
 */
public abstract class PageLayoutListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  /**
   * Typed as plain View, so only generic View calls such as visibility changes are available
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the icon, which lets a caller hide or resize the icon area as a whole.
   */
  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView itemSubTitle1;

  @NonNull
  public final TextView itemSubTitle2;

  @NonNull
  public final TextView itemTitle;

  protected PageLayoutListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, View divider, ImageView icon, FrameLayout iconContainer, TextView itemSubTitle1, TextView itemSubTitle2, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.divider = divider;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.itemSubTitle1 = itemSubTitle1;
    this.itemSubTitle2 = itemSubTitle2;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static PageLayoutListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated row of this layout; any other root leads the
    // framework to reject it.
    return (PageLayoutListViewBinding)ViewDataBinding.bind(component, view, R.layout.griditem_listview_page_layout);
  }

  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Suited to adapter rows: pass the parent with attachToRoot false so its layout params apply
    // while adding the row is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Single inflation path for all overloads that take a parent.
    return (PageLayoutListViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_listview_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the row's layout_ attributes on the root are not resolved here.
    return (PageLayoutListViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_listview_page_layout, null, false, component);
  }
}
