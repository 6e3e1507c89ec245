/*
 * Concrete binding for the list row layout. mapBindings fills an eight-slot array with the root
 * LinearLayout and seven id-bearing views, and the constructor passes the seven to the parent in
 * that class's argument order. No data is bound; the dirty flag only records whether the rebind
 * scheduled from the constructor has run.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class PageLayoutListViewBindingImpl extends PageLayoutListViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.iconContainer, 1);
    VIEWS_WITH_IDS.put(R.id.icon, 2);
    VIEWS_WITH_IDS.put(R.id.itemTitle, 3);
    VIEWS_WITH_IDS.put(R.id.itemSubTitle1, 4);
    VIEWS_WITH_IDS.put(R.id.itemSubTitle2, 5);
    VIEWS_WITH_IDS.put(R.id.arrow, 6);
    // Slot 7 is the highest index used, so the array must hold 8 entries.
    VIEWS_WITH_IDS.put(R.id.divider, 7);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public PageLayoutListViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 covers the root in slot 0 and the ids in slots 1 to 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
  }

  private PageLayoutListViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's order is arrow, divider, icon, iconContainer, subtitle 1, subtitle 2 and title,
    // which reads slots 6, 7, 2, 1, 4, 5 and 3.
    super(bindingComponent, root, 0, (ImageView) bindings[6], (View) bindings[7], (ImageView) bindings[2], (FrameLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    // The rebind is only requested here and runs later through executeBindings.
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
      // The only rebind work, leaving hasPendingBindings false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
