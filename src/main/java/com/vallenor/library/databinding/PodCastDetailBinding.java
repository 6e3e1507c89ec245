/*
 * Abstract binding type for `fragment_podcast_detail`, holding the detail panes, media container,
 * texts, three buttons, spinner and a nested `ShareBarBinding` for the included share bar. Its
 * constructor only stores what the subclass passes in; `PodCastDetailBindingImpl` supplies them
 * from its mapped slots. The static `bind` and `inflate` methods resolve to `ViewDataBinding.bind`
 * or `inflateInternal` with the `fragment_podcast_detail` id and cast the result. The overloads
 * without a component forward `DataBindingUtil.getDefaultComponent()` to the deprecated overloads.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding of fragment_podcast_detail: the detail panes, the sermon's media, texts and buttons, and the included share bar.
 */
public abstract class PodCastDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  /**
   * The scrolling pane holding the sermon details, mapped from the `content` id.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button downloadButton;

  /**
   * An empty frame in which the media view is placed at runtime.
   */
  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final Button notesButton;

  @NonNull
  public final Button playButton;

  @NonNull
  public final TextView selectItem;

  /**
   * A nested binding, not a `View`: it comes from slot 2 of the included `share_bar` layout, and
   * `PodCastDetailBindingImpl` forwards invalidation and execution to it.
   */
  @NonNull
  public final ShareBarBinding shareBar;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * Parameters are in alphabetical order, and `PodCastDetailBindingImpl` fills them by position,
   * so any reorder here needs the same change in its super call.
   */
  protected PodCastDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorName, ScrollView content, TextView date, Button downloadButton, FrameLayout mediaContainer, Button notesButton, Button playButton, TextView selectItem, ShareBarBinding shareBar, TextView summary, TextView title, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.content = content;
    this.date = date;
    this.downloadButton = downloadButton;
    this.mediaContainer = mediaContainer;
    this.notesButton = notesButton;
    this.playButton = playButton;
    this.selectItem = selectItem;
    this.shareBar = shareBar;
    this.summary = summary;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static PodCastDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PodCastDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from `fragment_podcast_detail`, whose binding the
    // library maps to this type.
    return (PodCastDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_podcast_detail);
  }

  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With `attachToRoot` false, root only lends layout params and the result stays detached, as
    // with `LayoutInflater`.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PodCastDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_podcast_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the root gets no parent layout params and is not attached.
    return (PodCastDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_podcast_detail, null, false, component);
  }
}
