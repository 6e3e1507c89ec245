/*
 * Concrete binding for the vertical featured content layout. A single pass of mapBindings fills a
 * four-slot array, holding the root LinearLayout in slot 0 and the title, button and list after
 * it, and the constructor hands those three to the parent. With no variables or observed fields,
 * the dirty flag goes from 1 to 0 on the first rebind and stays there until invalidateAll runs
 * again.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class PageLayoutFeaturedContentVerticalBindingImpl extends PageLayoutFeaturedContentVerticalBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.title, 1);
    VIEWS_WITH_IDS.put(R.id.viewAllButton, 2);
    // The list is slot 3 even though it is the parent constructor's first view argument.
    VIEWS_WITH_IDS.put(R.id.list, 3);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public PageLayoutFeaturedContentVerticalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 4 slots: the root plus the three ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }

  private PageLayoutFeaturedContentVerticalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reads slot 3 for list, 1 for title and 2 for viewAllButton, matching the map above.
    super(bindingComponent, root, 0, (LinearLayout) bindings[3], (TextView) bindings[1], (Button) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the lock so that a concurrent hasPendingBindings sees either the old value or 1.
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
      // Nothing else happens on a rebind, so views stay exactly as inflated.
      mDirtyFlags = 0;
    }
  }
}
