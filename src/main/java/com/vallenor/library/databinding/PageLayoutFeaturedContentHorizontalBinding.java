/*
 * Exposes the views of the horizontal featured content layout and the static factories that
 * produce a binding for it. The views are a title, a view-all button, a banner in its container
 * and a horizontally scrolling RecyclerView. Every factory ends in ViewDataBinding.bind or
 * inflateInternal with the same layout resource. The data binding framework then builds the
 * concrete subclass, which fills these final fields through the protected constructor. The
 * overloads without a component argument pass DataBindingUtil's default component, so callers that
 * never set one get whatever that default holds.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

/**
 * Binding of griditem_featuredcontent_horizontal_page_layout: title, "view all" button, banner and a horizontal list.
 */
public abstract class PageLayoutFeaturedContentHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * A RecyclerView despite its name; callers must supply their own layout manager and adapter for
   * it to show anything.
   */
  @NonNull
  public final RecyclerView horizontalViewPager;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button viewAllButton;

  protected PageLayoutFeaturedContentHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, FrameLayout bannerContainer, RecyclerView horizontalViewPager, TextView title, Button viewAllButton) {
    // The local field count tells the parent how many observable fields to track; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.horizontalViewPager = horizontalViewPager;
    this.title = title;
    this.viewAllButton = viewAllButton;
  }

  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding bind(@NonNull View view) {
    // Convenience entry point that delegates to the deprecated two-argument overload with the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated instance of this layout, because the framework
    // identifies which binding to build from the tag on that root. The cast relies on the
    // framework building a subclass of this type.
    return (PageLayoutFeaturedContentHorizontalBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_horizontal_page_layout);
  }

  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Routes through the four-argument overload so that inflation and binding happen in a single
    // place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params for the root, and the caller
    // must still add the returned binding's root to a parent.
    return (PageLayoutFeaturedContentHorizontalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the layout_ attributes on the root have no parent to resolve
    // against until the view is added somewhere.
    return (PageLayoutFeaturedContentHorizontalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_page_layout, null, false, component);
  }
}
