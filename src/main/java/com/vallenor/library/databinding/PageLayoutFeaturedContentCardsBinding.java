/*
 * Holds the title, a HorizontalScrollView and a WrapHeightLinearLayout for the
 * griditem_featuredcontent_cards_page_layout binding, and provides static bind and inflate
 * factories. The factories that take no component use DataBindingUtil.getDefaultComponent() and
 * forward to the overloads that take one. Those pass the layout id to ViewDataBinding.bind or
 * inflateInternal and cast the result to this type. Fields are final and set once by the protected
 * constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.WrapHeightLinearLayout;

/**
 * Binding of griditem_featuredcontent_cards_page_layout: a title over a horizontally scrolling row of cards.
 */
public abstract class PageLayoutFeaturedContentCardsBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView cardsScroll;

  /**
   * Typed as WrapHeightLinearLayout, so the layout's view with this id must be that class for the
   * subclass's cast to succeed.
   */
  @NonNull
  public final WrapHeightLinearLayout cardsViewPager;

  @NonNull
  public final TextView title;

  /**
   * Only three views are passed in, in field order: the scroll view, the card row and the title.
   */
  protected PageLayoutFeaturedContentCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView cardsScroll, WrapHeightLinearLayout cardsViewPager, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardsScroll = cardsScroll;
    this.cardsViewPager = cardsViewPager;
    this.title = title;
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageLayoutFeaturedContentCardsBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_cards_page_layout);
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root as it is
    // created.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutFeaturedContentCardsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_cards_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means no container supplies layout parameters for the new root.
    return (PageLayoutFeaturedContentCardsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_cards_page_layout, null, false, component);
  }
}
