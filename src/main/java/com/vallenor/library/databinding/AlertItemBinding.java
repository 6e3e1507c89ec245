/*
 * Gives callers the four views of an alert row from listitem_alert as final fields. Static inflate
 * methods build the row and return its binding, and the bind methods wrap a row view already
 * inflated. Each overload without a component passes DataBindingUtil's default component on to the
 * fuller overload. That overload calls ViewDataBinding with R.layout.listitem_alert and casts the
 * result to this type.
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
 * Binding of listitem_alert: the unread marker, date, title and description of an alert row.
 */
public abstract class AlertItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView readStatus;

  @NonNull
  public final TextView title;

  /**
   * Receives the date, description, read-status image and title that a subclass found, and hands
   * the component, root and observed-field count to ViewDataBinding.
   */
  protected AlertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, TextView description, ImageView readStatus, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.description = description;
    this.readStatus = readStatus;
    this.title = title;
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View view) {
    // Delegates to the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlertItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_alert);
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The row is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (AlertItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_alert, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, as the one-argument inflate does with the default
    // component.
    return (AlertItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_alert, null, false, component);
  }
}
