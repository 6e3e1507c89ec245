/*
 * Gives callers the views of the fragment_about_us layout as final fields, so the image, texts and
 * buttons are reached without looking them up. The static inflate methods build the layout and
 * return its binding, and the bind methods wrap a view already inflated from it. Each overload
 * without a component passes DataBindingUtil's default component on to the fuller overload. That
 * overload does the work through ViewDataBinding and casts the result to this type.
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
 * Abstract binding for fragment_about_us: the church's about image, name, description and address, and the four contact buttons.
 */
public abstract class AboutUsBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final Button webButton;

  /**
   * A subclass looks the views up and passes them in. The base constructor receives the binding
   * component, the root view and the number of observed local fields to track.
   */
  protected AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, TextView description, Button directionsButton, Button emailButton, ImageView image, TextView name, Button phoneButton, Button webButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.description = description;
    this.directionsButton = directionsButton;
    this.emailButton = emailButton;
    this.image = image;
    this.name = name;
    this.phoneButton = phoneButton;
    this.webButton = webButton;
  }

  public static AboutUsBinding bind(@NonNull View view) {
    // Same as bind(view, component) with the default component. Both resolve the binding by
    // fragment_about_us's layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    return (AboutUsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_about_us);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, this reaches the component overload that inflates detached: root null
    // and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated layout is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AboutUsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, the same as the one-argument inflate with the
    // default component.
    return (AboutUsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, null, false, component);
  }
}
