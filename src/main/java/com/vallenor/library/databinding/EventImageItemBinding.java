/*
 * Declares the typed view fields of the listitem_event_image binding and the static entry points
 * that produce one. The two bind overloads wrap an already inflated view, and the three inflate
 * overloads create the view tree from the layout. Each form without a component passes
 * DataBindingUtil's default component, so every path ends in ViewDataBinding.bind or
 * inflateInternal with R.layout.listitem_event_image. The fields are final and set only in the
 * constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of listitem_event_image: an event row with image, title, date and registration button.
 */
public abstract class EventImageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  /**
   * _localFieldCount is the number of observable fields the binding watches;
   * EventImageItemBindingImpl passes 0.
   */
  protected EventImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDescription1, ImageView itemImage, Button itemRegistrationButton, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDescription1 = itemDescription1;
    this.itemImage = itemImage;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static EventImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the library pick the binding class for listitem_event_image and
    // map the view's children into it.
    return (EventImageItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_event_image);
  }

  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (EventImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_image, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as passing a null parent with attachToRoot false, so the returned root has no parent
    // yet.
    return (EventImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_image, null, false, component);
  }
}
