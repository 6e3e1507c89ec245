/*
 * Gives callers the fragment_event_detail views as final fields. These run from the selectItem
 * text, progress bar and content scroll view to the event's image, title, date, address, register
 * and calendar buttons, summary and map container. The static inflate methods build the layout,
 * and the bind methods wrap a view already inflated from it. Overloads without a component pass
 * DataBindingUtil's default component to the fuller overload. That overload calls ViewDataBinding
 * with R.layout.fragment_event_detail and casts the result to this type.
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
 * Abstract binding for fragment_event_detail: the detail panes (selectItem, progress bar, content) and the event's image, title, date, address, buttons, summary and map container.
 */
public abstract class EventDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final Button calendarButton;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView selectItem;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * A subclass looks up the eleven views and passes them in alphabetical parameter order. The base
   * constructor gets the component, the root view and the observed-field count.
   */
  protected EventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, Button calendarButton, ScrollView content, TextView date, ImageView image, FrameLayout mapContainer, Button registerButton, TextView selectItem, TextView summary, TextView title, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.calendarButton = calendarButton;
    this.content = content;
    this.date = date;
    this.image = image;
    this.mapContainer = mapContainer;
    this.registerButton = registerButton;
    this.selectItem = selectItem;
    this.summary = summary;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  public static EventDetailBinding bind(@NonNull View view) {
    // Same as bind(view, component) with the default component. Both resolve the binding by
    // fragment_event_detail's layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (EventDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_event_detail);
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the component overload, which inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (EventDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_event_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false to inflateInternal, so the result has no parent.
    return (EventDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_event_detail, null, false, component);
  }
}
