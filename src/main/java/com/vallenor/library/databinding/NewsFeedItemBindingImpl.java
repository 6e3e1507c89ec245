/*
 * Concrete NewsFeedItemBinding whose root is a CoordinatorLayout; it binds no variables and only
 * keeps a dirty flag. The static map gives eleven view ids slots 1 to 11, and the public
 * constructor collects them and the root into a twelve-slot array. The private constructor casts
 * each slot into the parent's field order. Construction ends with invalidateAll, so a rebind is
 * requested before first use, and executeBindings then clears the flag without touching the views.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class NewsFeedItemBindingImpl extends NewsFeedItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.verticalLine, 1);
    VIEWS_WITH_IDS.put(R.id.icon, 2);
    VIEWS_WITH_IDS.put(R.id.cardView, 3);
    // The id is banner_container while the parent field is bannerContainer; the slot number, 4, is
    // what links them.
    VIEWS_WITH_IDS.put(R.id.banner_container, 4);
    VIEWS_WITH_IDS.put(R.id.banner, 5);
    VIEWS_WITH_IDS.put(R.id.playAction, 6);
    VIEWS_WITH_IDS.put(R.id.area, 7);
    VIEWS_WITH_IDS.put(R.id.date, 8);
    VIEWS_WITH_IDS.put(R.id.action, 9);
    VIEWS_WITH_IDS.put(R.id.title, 10);
    VIEWS_WITH_IDS.put(R.id.content, 11);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final CoordinatorLayout rootLayout;

  public NewsFeedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
  }

  private NewsFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's field order, so slot 9 (R.id.action) comes first and slot 1
    // (R.id.verticalLine) comes last.
    super(bindingComponent, root, 0, (ImageView) bindings[9], (TextView) bindings[7], (ImageView) bindings[5], (FrameLayout) bindings[4], (CardView) bindings[3], (TextView) bindings[11], (TextView) bindings[8], (ImageView) bindings[2], (ImageView) bindings[6], (TextView) bindings[10], (View) bindings[1]);
    // Slot 0 is the root, cast to CoordinatorLayout; a layout with another root type would fail
    // here with a ClassCastException.
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
