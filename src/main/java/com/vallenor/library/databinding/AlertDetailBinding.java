/*
 * Gives callers the views of fragment_alert_detail as final fields. These run from the selectItem
 * text, progress bar and content scroll view to the alert's banner, banner container, date, title,
 * description and link button. The static inflate methods create the layout, and the bind methods
 * wrap a view already inflated from it. Overloads without a component pass DataBindingUtil's
 * default component to the fuller overload. That overload calls ViewDataBinding with
 * R.layout.fragment_alert_detail and casts the returned binding to this type.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of fragment_alert_detail: the placeholder, spinner and content panes, with the alert's banner, date, title, description and link button.
 */
public abstract class AlertDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button link;

  @NonNull
  public final TextView selectItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * A subclass looks the nine views up and passes them in. The base constructor gets the binding
   * component, the root view and the count of observed local fields, which is 0 here.
   */
  protected AlertDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, FrameLayout bannerContainer, ScrollView content, TextView date, TextView description, Button link, TextView selectItem, TextView title, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.content = content;
    this.date = date;
    this.description = description;
    this.link = link;
    this.selectItem = selectItem;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static AlertDetailBinding bind(@NonNull View view) {
    // Same as bind(view, component) with DataBindingUtil's default component. Both look the
    // binding up by fragment_alert_detail's layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlertDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_alert_detail);
  }

  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The inflated layout is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (AlertDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alert_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, which is the path the one-argument inflate takes
    // with the default component.
    return (AlertDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alert_detail, null, false, component);
  }
}
