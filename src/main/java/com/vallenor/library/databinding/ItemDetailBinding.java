/*
 * Holds the six views of the listitem_generic_date binding as final fields and offers the static
 * bind and inflate factories for it. Factories that take no component fill in
 * DataBindingUtil.getDefaultComponent(). As a result, both bind forms end in ViewDataBinding.bind
 * and all three inflate forms end in inflateInternal, each with R.layout.listitem_generic_date.
 * The returned object is cast to this abstract type, and ItemDetailBindingImpl supplies the views
 * through the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of listitem_generic_date: a row with a month/day box beside a title and two description lines.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView day;

  @NonNull
  public final LinearLayout itemDateBox;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final TextView itemDescription2;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView month;

  /**
   * Views arrive in field-name order, not layout order. Five parameters are TextViews, so a
   * swapped argument still compiles and simply binds the wrong view.
   */
  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView day, LinearLayout itemDateBox, TextView itemDescription1, TextView itemDescription2, TextView itemTitle, TextView month) {
    super(_bindingComponent, _root, _localFieldCount);
    this.day = day;
    this.itemDateBox = itemDateBox;
    this.itemDescription1 = itemDescription1;
    this.itemDescription2 = itemDescription2;
    this.itemTitle = itemTitle;
    this.month = month;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDetailBinding)ViewDataBinding.bind(component, view, R.layout.listitem_generic_date);
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the single-argument component overload, which inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_date, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_date, null, false, component);
  }
}
