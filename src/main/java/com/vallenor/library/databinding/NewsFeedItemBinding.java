/*
 * Describes the listitem_newsfeed binding: eleven final view fields, among them a CardView, a
 * FrameLayout banner container, several ImageViews and a plain View, plus static bind and inflate
 * factories. Factories without a component fall through to the versions that take one, using
 * DataBindingUtil's default. Those call ViewDataBinding.bind or inflateInternal with this layout
 * id and cast the result. NewsFeedItemBindingImpl is the subclass that supplies the views, and the
 * fields never change after construction.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of listitem_newsfeed: the timeline line and area icon, and the entry card with banner, texts and action icon.
 */
public abstract class NewsFeedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView area;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView playAction;

  @NonNull
  public final TextView title;

  @NonNull
  public final View verticalLine;

  /**
   * Eleven views arrive in field-name order; four are ImageViews and four are TextViews, so a
   * swapped argument of the same type compiles and binds the wrong view.
   */
  protected NewsFeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView action, TextView area, ImageView banner, FrameLayout bannerContainer, CardView cardView, TextView content, TextView date, ImageView icon, ImageView playAction, TextView title, View verticalLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.area = area;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.cardView = cardView;
    this.content = content;
    this.date = date;
    this.icon = icon;
    this.playAction = playAction;
    this.title = title;
    this.verticalLine = verticalLine;
  }

  @NonNull
  public static NewsFeedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsFeedItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view.
    return (NewsFeedItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_newsfeed);
  }

  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes through to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (NewsFeedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_newsfeed, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the new root is unattached and the caller must add it to a
    // container.
    return (NewsFeedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_newsfeed, null, false, component);
  }
}
