/*
 * Abstract binding type for `share_bar`, exposing the share button container and its icon text
 * view. `PodCastDetailBindingImpl` receives an instance of it in slot 2 through the include rather
 * than through these factories. The static `bind` and `inflate` methods resolve to
 * `ViewDataBinding.bind` or `inflateInternal` with the `share_bar` id and cast the result. The
 * overloads without a component forward `DataBindingUtil.getDefaultComponent()`.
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
 * Binding of share_bar (included by fragment_podcast_detail): the share button and its labelled icon.
 */
public abstract class ShareBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final TextView shareButtonIcon;

  /**
   * Parameter order matches the casts in `ShareBarBindingImpl`, which passes slots 1 and 2.
   */
  protected ShareBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout shareButton, TextView shareButtonIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareButton = shareButton;
    this.shareButtonIcon = shareButtonIcon;
  }

  @NonNull
  public static ShareBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from `share_bar`, whose binding the library maps to
    // this type.
    return (ShareBarBinding)ViewDataBinding.bind(component, view, R.layout.share_bar);
  }

  @NonNull
  public static ShareBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShareBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With `attachToRoot` false, root only lends layout params and the result stays detached, as
    // with `LayoutInflater`.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ShareBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.share_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ShareBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the root gets no parent layout params and is not attached.
    return (ShareBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.share_bar, null, false, component);
  }
}
