/*
 * Exposes the image, title and two description views of the listitem_generic_image binding, and
 * the static ways to obtain it. bind wraps a view already inflated from that layout, and inflate
 * creates a new one. Overloads without a component use DataBindingUtil's default; the
 * component-taking ones are marked @Deprecated but still make the library call. Every path casts
 * the library's result to ItemImageBinding.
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
 * Binding of listitem_generic_image: a row with an image beside a title and two description lines (the texts sit in a LinearLayout).
 */
public abstract class ItemImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final TextView itemDescription2;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  /**
   * Parameters follow field-name order: both descriptions, then the image, then the title.
   */
  protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDescription1, TextView itemDescription2, ImageView itemImage, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDescription1 = itemDescription1;
    this.itemDescription2 = itemDescription2;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Gives the library the view and this layout id so it maps the view's children into an
    // ItemImageBinding.
    return (ItemImageBinding)ViewDataBinding.bind(component, view, R.layout.listitem_generic_image);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null, in which case attachToRoot has no parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must add binding.getRoot() to a container itself.
    return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image, null, false, component);
  }
}
