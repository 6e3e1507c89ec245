/*
 * Exposes each id-bearing view of the fragment_video_detail layout as a final typed field, set
 * once by the protected constructor that the concrete subclass calls. Static bind and inflate
 * methods create the binding. Overloads without a component fill in DataBindingUtil's default
 * component and delegate. The component overloads pass the layout id to ViewDataBinding and cast
 * the returned binding to this type.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public abstract class VideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView horizontalViewPager;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final TextView selectItem;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * Stores the views in the order given. title, date, summary and selectItem are all TextViews, so
   * swapped arguments would compile and bind the wrong views.
   */
  protected VideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView content, TextView date, View divider, RecyclerView horizontalViewPager,
      FrameLayout mediaContainer, TextView selectItem, TextView summary, TextView title,
      ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.date = date;
    this.divider = divider;
    this.horizontalViewPager = horizontalViewPager;
    this.mediaContainer = mediaContainer;
    this.selectItem = selectItem;
    this.summary = summary;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  /**
   * Attaches to a view already inflated from fragment_video_detail, using the default component.
   */
  public static VideoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_video_detail);
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. Otherwise root only supplies
    // layout params.
    return (VideoDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the tree detached for the caller to place.
    return (VideoDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_detail, null, false, component);
  }
}
