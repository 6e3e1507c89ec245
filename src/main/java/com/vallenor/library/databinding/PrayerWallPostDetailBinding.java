/*
 * Abstract binding type for `fragment_prayerwall_post`, holding the detail panes plus the
 * request's title, author, date, body, counts, pray button and comment container. Its constructor
 * only stores the views `PrayerWallPostDetailBindingImpl` passes from its mapped slots. The static
 * `bind` and `inflate` methods resolve to `ViewDataBinding.bind` or `inflateInternal` with the
 * `fragment_prayerwall_post` id and cast the result. The overloads without a component forward
 * `DataBindingUtil.getDefaultComponent()` to the deprecated overloads.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Abstract binding for fragment_prayerwall_post: the detail panes and the request's title, author, date, text, counts, pray button and comment list.
 */
public abstract class PrayerWallPostDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView author;

  @NonNull
  public final TextView body;

  /**
   * A plain `LinearLayout` container rather than an adapter-backed list; comment views are its
   * children.
   */
  @NonNull
  public final LinearLayout comments;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView counts;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button prayButton;

  @NonNull
  public final TextView selectItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * Parameters are in alphabetical order, and `PrayerWallPostDetailBindingImpl` fills them by slot
   * position, so a reorder here needs the same change in its super call.
   */
  protected PrayerWallPostDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView author, TextView body, LinearLayout comments, ScrollView content, TextView counts, TextView date, Button prayButton, TextView selectItem, TextView title, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.author = author;
    this.body = body;
    this.comments = comments;
    this.content = content;
    this.counts = counts;
    this.date = date;
    this.prayButton = prayButton;
    this.selectItem = selectItem;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  public static PrayerWallPostDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrayerWallPostDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from `fragment_prayerwall_post`.
    return (PrayerWallPostDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_prayerwall_post);
  }

  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With `attachToRoot` false, root only lends layout params and the result stays detached, as
    // with `LayoutInflater`.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PrayerWallPostDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayerwall_post, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root gets no parent layout params and is not attached.
    return (PrayerWallPostDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayerwall_post, null, false, component);
  }
}
