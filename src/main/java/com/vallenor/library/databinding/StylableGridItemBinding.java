/*
 * Holds typed references to the views of the listitem_generic_grid layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * factory without a component argument fetches DataBindingUtil's default component and forwards to
 * its component-taking counterpart. That counterpart passes the layout id to ViewDataBinding.bind
 * or inflateInternal and casts the result to this type. The concrete subclass fills the final
 * fields once through the protected constructor, so the references do not change afterwards.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class StylableGridItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final ConstraintLayout cardContentImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final RelativeLayout cardViewImageContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleImage;

  /**
   * Passes the binding component, root view and local field count up to ViewDataBinding, then
   * stores each view. Subclasses must supply the views in this parameter order: cardView and
   * cardViewImage share a type, as do the image and title pairs, so swapped arguments would still
   * compile and bind the wrong views.
   */
  protected StylableGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardContent, ConstraintLayout cardContentImage, CardView cardView,
      CardView cardViewImage, RelativeLayout cardViewImageContainer, ImageView image,
      ImageView imageImage, TextView title, TextView titleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContent = cardContent;
    this.cardContentImage = cardContentImage;
    this.cardView = cardView;
    this.cardViewImage = cardViewImage;
    this.cardViewImageContainer = cardViewImageContainer;
    this.image = image;
    this.imageImage = imageImage;
    this.title = title;
    this.titleImage = titleImage;
  }

  /**
   * Attaches to a view already inflated from listitem_generic_grid, using the default component.
   */
  public static StylableGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StylableGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StylableGridItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_generic_grid);
  }

  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates listitem_generic_grid under root. With attachToRoot false, root only supplies layout
   * params and the caller must add the view itself.
   */
  @Deprecated
  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (StylableGridItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_grid, root, attachToRoot, component);
  }

  /**
   * Passes a null parent, so the inflated root gets no parent layout params and stays detached.
   */
  @Deprecated
  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StylableGridItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_grid, null, false, component);
  }
}
