/*
 * Gives callers the views of an event row from listitem_event_date as final fields: the month and
 * day texts, their box, the title, the date line and the registration button. The static inflate
 * methods build the row and return its binding, and the bind methods wrap a row view already
 * inflated. Overloads without a component pass DataBindingUtil's default component to the fuller
 * overload. That overload calls ViewDataBinding with R.layout.listitem_event_date and casts the
 * result to this type.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Abstract binding for listitem_event_date: the month/day box, title, date line and registration button of an event row.
 */
public abstract class EventDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView day;

  /**
   * Declared as a plain View, so callers reach only View methods on it without a cast.
   */
  @NonNull
  public final View itemDateBox;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView month;

  /**
   * A subclass looks up the six views and passes them in. The base constructor gets the component,
   * the root view and the observed-field count.
   */
  protected EventDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView day, View itemDateBox, TextView itemDescription1, Button itemRegistrationButton, TextView itemTitle, TextView month) {
    super(_bindingComponent, _root, _localFieldCount);
    this.day = day;
    this.itemDateBox = itemDateBox;
    this.itemDescription1 = itemDescription1;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
    this.month = month;
  }

  public static EventDetailItemBinding bind(@NonNull View view) {
    // Same as bind(view, component) with the default component. Both resolve by
    // listitem_event_date's layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (EventDetailItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_event_date);
  }

  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The row is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (EventDetailItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_date, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, as the one-argument inflate does with the default
    // component.
    return (EventDetailItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_date, null, false, component);
  }
}
