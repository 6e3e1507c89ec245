/*
 * Gives callers the fragment_bible views as final fields. These are the chapter text in its scroll
 * view, the progress bar, the prev and next buttons, and the bibleIndex layout with its tabs and
 * view pager. The static inflate methods build the layout, and the bind methods wrap a view
 * already inflated from it. Each overload without a component passes DataBindingUtil's default
 * component to the fuller overload. That overload calls ViewDataBinding with
 * R.layout.fragment_bible and casts the result to this type.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.vallenor.library.R;

/**
 * Binding of fragment_bible: the chapter text in its scroll view, the previous/next buttons and the books/chapters index.
 */
public abstract class BibleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bibleIndex;

  @NonNull
  public final TextView content;

  @NonNull
  public final FloatingActionButton next;

  @NonNull
  public final FloatingActionButton prev;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * A subclass looks the eight views up and passes them in. The base constructor gets the
   * component, the root view and the number of observed local fields.
   */
  protected BibleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bibleIndex, TextView content, FloatingActionButton next, FloatingActionButton prev, ScrollView scroll, TabLayout tabs, ViewPager viewpager, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bibleIndex = bibleIndex;
    this.content = content;
    this.next = next;
    this.prev = prev;
    this.scroll = scroll;
    this.tabs = tabs;
    this.viewpager = viewpager;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static BibleBinding bind(@NonNull View view) {
    // Same as bind(view, component) with the default component. Both resolve by fragment_bible's
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BibleBinding bind(@NonNull View view, @Nullable Object component) {
    return (BibleBinding)ViewDataBinding.bind(component, view, R.layout.fragment_bible);
  }

  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout is added to root only when attachToRoot is true, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (BibleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bible, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent, as the one-argument inflate does with the default
    // component.
    return (BibleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bible, null, false, component);
  }
}
