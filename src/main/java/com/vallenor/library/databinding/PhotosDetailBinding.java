/*
 * Abstract binding type for `fragment_photos_grid`, exposing its single view as `content`. Each
 * static `bind` and `inflate` resolves to `ViewDataBinding.bind` or `inflateInternal` with that
 * layout id and casts the result to this type. The overloads without a component pass
 * `DataBindingUtil.getDefaultComponent()` to the deprecated ones, so all paths meet in three
 * library calls.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

/**
 * Binding of fragment_photos_grid: the album grid, which is the root itself.
 */
public abstract class PhotosDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView content;

  /**
   * `_localFieldCount` is the number of observed fields the subclass tracks;
   * `PhotosDetailBindingImpl` passes 0 because it observes nothing.
   */
  protected PhotosDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  @NonNull
  public static PhotosDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhotosDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from `fragment_photos_grid`, so the binding
    // the library builds for that layout is this type.
    return (PhotosDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_photos_grid);
  }

  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Follows `LayoutInflater` semantics: with `attachToRoot` false, root only supplies layout
   * params and the returned binding's root stays detached.
   */
  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PhotosDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photos_grid, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the root is inflated without parent layout params and is not
    // attached anywhere.
    return (PhotosDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photos_grid, null, false, component);
  }
}
