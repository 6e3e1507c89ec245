/*
 * Concrete binding for fragment_video_detail that maps the inflated tree into ten slots and passes
 * them to the parent constructor. Slot 0 is the RelativeLayout root, and slots 1 to 9 come from
 * VIEWS_WITH_IDS. A single dirty flag guarded by the object's lock links invalidateAll,
 * hasPendingBindings and executeBindings. No variables or observed fields are bound, so the rebind
 * pass changes no views.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public class VideoDetailBindingImpl extends VideoDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * For example, R.id.date maps to 6 and the constructor passes bindings[6] as the date TextView.
   * R.id.horizontal_view_pager maps to 9 and becomes the RecyclerView.
   */
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.select_item, 1);
    VIEWS_WITH_IDS.put(R.id.waitSpinnerProgressBar, 2);
    VIEWS_WITH_IDS.put(R.id.content, 3);
    VIEWS_WITH_IDS.put(R.id.mediaContainer, 4);
    VIEWS_WITH_IDS.put(R.id.title, 5);
    VIEWS_WITH_IDS.put(R.id.date, 6);
    VIEWS_WITH_IDS.put(R.id.summary, 7);
    VIEWS_WITH_IDS.put(R.id.divider, 8);
    VIEWS_WITH_IDS.put(R.id.horizontal_view_pager, 9);
  }

  /**
   * All bits start set. The constructor's invalidateAll sets it to 1, and executeBindings() resets it to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  public VideoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 10 slots cover the root at index 0 and the nine mapped ids. No included layouts are
    // mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
  }

  private VideoDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ScrollView) bindings[3], (TextView) bindings[6], (View) bindings[8], (RecyclerView) bindings[9], (FrameLayout) bindings[4], (TextView) bindings[1], (TextView) bindings[7], (TextView) bindings[5], (ProgressBar) bindings[2]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the RelativeLayout's own tag, after which setRootTag stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Requests the first rebind, so one pass runs after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    // Schedules executeBindings after the flag is set. The request is made outside the lock.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True until executeBindings() zeroes the flag, including right after construction.
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is kept, so the value never reaches a view.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field can trigger a rebind here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
