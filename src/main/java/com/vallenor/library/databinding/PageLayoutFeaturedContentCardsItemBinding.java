/*
 * Declares the five views of one featured content card as final fields: a FeaturedCardView, a
 * banner ImageView, a content LinearLayout, a title and a description. It also provides the static
 * factories that build the binding. bind wraps an existing view and inflate builds a new one, and
 * overloads without a component supply DataBindingUtil's default and forward to the
 * component-taking ones. Those pass R.layout.griditem_featuredcontent_card_item_layout to
 * ViewDataBinding and cast what comes back, so one id covers whichever resource variant the device
 * resolves.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.FeaturedCardView;

/**
 * Binding of griditem_featuredcontent_card_item_layout (and its layout-small variant): one card with banner, title and description.
 */
public abstract class PageLayoutFeaturedContentCardsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final LinearLayout cardContent;

  /**
   * Typed as FeaturedCardView, so the view with this id must be that class.
   */
  @NonNull
  public final FeaturedCardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Parameters run in field-name order: banner, cardContent, cardView, description, title.
   */
  protected PageLayoutFeaturedContentCardsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, LinearLayout cardContent, FeaturedCardView cardView, TextView description, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.cardContent = cardContent;
    this.cardView = cardView;
    this.description = description;
    this.title = title;
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the binding class and map the view's children into it.
    return (PageLayoutFeaturedContentCardsItemBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_card_item_layout);
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutFeaturedContentCardsItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_card_item_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates unattached, so the caller adds the root to a container.
    return (PageLayoutFeaturedContentCardsItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_card_item_layout, null, false, component);
  }
}
