/*
 * Wraps the griditem_video_other_videos_item layout: a card holding a content container, a banner
 * image and a title. Static bind and inflate factories build the binding by layout id, and the
 * forms without a component supply DataBindingUtil's default one. The component forms cast what
 * ViewDataBinding returns to this type. The four final fields are set once by the protected
 * constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class VideoOtherVideosBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView title;

  /**
   * Stores the four views in the order given. Each has a distinct type, so a swapped argument
   * fails to compile.
   */
  protected VideoOtherVideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, ConstraintLayout cardContent, CardView cardView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.cardContent = cardContent;
    this.cardView = cardView;
    this.title = title;
  }

  /**
   * Attaches to a view already inflated from griditem_video_other_videos_item.
   */
  public static VideoOtherVideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoOtherVideosBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoOtherVideosBinding)ViewDataBinding.bind(component, view, R.layout.griditem_video_other_videos_item);
  }

  @NonNull
  public static VideoOtherVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoOtherVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoOtherVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the tree is also added to it only when attachToRoot is
    // true.
    return (VideoOtherVideosBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_video_other_videos_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static VideoOtherVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated card detached and without parent layout params.
    return (VideoOtherVideosBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_video_other_videos_item, null, false, component);
  }
}
