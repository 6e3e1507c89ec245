/*
 * Binds an event row layout whose root is a LinearLayout and whose six id-bearing views are handed
 * to the parent binding; no variables or expressions are bound. The public constructor maps the
 * inflated root into a slot array, and the private one casts each slot and passes it on. It then
 * calls invalidateAll, which sets the dirty flag and requests a rebind. executeBindings only
 * clears that flag, so hasPendingBindings turns false after the first pass.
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

public class EventDetailItemBindingImpl extends EventDetailItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // Slot 0 holds the root, so these ids fill slots 1 to 6 and mapBindings is asked for 7 slots.
    VIEWS_WITH_IDS.put(R.id.itemDateBox, 1);
    VIEWS_WITH_IDS.put(R.id.month, 2);
    VIEWS_WITH_IDS.put(R.id.day, 3);
    VIEWS_WITH_IDS.put(R.id.itemTitle, 4);
    VIEWS_WITH_IDS.put(R.id.itemDescription1, 5);
    VIEWS_WITH_IDS.put(R.id.itemRegistrationButton, 6);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public EventDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
  }

  private EventDetailItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent takes slot 3, R.id.day, first, and takes slot 1, the date box, as a plain View.
    super(bindingComponent, root, 0, (TextView) bindings[3], (View) bindings[1], (TextView) bindings[5], (Button) bindings[6], (TextView) bindings[4], (TextView) bindings[2]);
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
