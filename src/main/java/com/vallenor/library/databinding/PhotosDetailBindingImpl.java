/*
 * Concrete binding for the photo grid, where the `RecyclerView` is both the root and the only
 * bound view. With no includes and no id map, `mapBindings` fills a single slot. The dirty-flag
 * cycle is the same as the other bindings: set by `invalidateAll`, cleared by `executeBindings`,
 * read by `hasPendingBindings`.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class PhotosDetailBindingImpl extends PhotosDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = null;

  private long mDirtyFlags = -1L;

  public PhotosDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot, no included layouts and a null id map: only slot 0, the root, is filled.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
  }

  private PhotosDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[0]);
    // `content` is the root view, so this clears the root's tag before `setRootTag(root)` stores
    // this binding there.
    this.content.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is read and written under the instance lock because `requestRebind` and
    // `executeBindings` may touch it from different threads.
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
