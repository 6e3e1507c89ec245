/*
 * Concrete binding for listitem_generic_grid that walks the inflated tree once, puts each view
 * into a numbered slot and hands the slots to the parent constructor. Slot 0 is the FrameLayout
 * root, and slots 1 to 9 come from VIEWS_WITH_IDS. The dirty flag drives the rebind cycle:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, each under the object's lock. There are no variables or observed fields, so a rebind
 * pass sets no view values.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class StylableGridItemBindingImpl extends StylableGridItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Maps each view id to its slot. For example, R.id.image goes to 3, which the constructor casts
   * to ImageView and passes as image.
   */
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.card_view, 1);
    VIEWS_WITH_IDS.put(R.id.card_content, 2);
    VIEWS_WITH_IDS.put(R.id.image, 3);
    VIEWS_WITH_IDS.put(R.id.title, 4);
    VIEWS_WITH_IDS.put(R.id.card_view_image_container, 5);
    VIEWS_WITH_IDS.put(R.id.card_view_image, 6);
    VIEWS_WITH_IDS.put(R.id.card_content_image, 7);
    VIEWS_WITH_IDS.put(R.id.image_image, 8);
    VIEWS_WITH_IDS.put(R.id.title_image, 9);
  }

  /**
   * Starts with every bit set. invalidateAll in the constructor sets it to 1, and only executeBindings() clears
   * it to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootLayout;

  public StylableGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Asks for 10 slots: the root plus the nine mapped ids. INCLUDES is null, so no included
    // layouts are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
  }

  private StylableGridItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A slot holding a view of another type would throw ClassCastException at its cast.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[7], (CardView) bindings[1], (CardView) bindings[6], (RelativeLayout) bindings[5], (ImageView) bindings[3], (ImageView) bindings[8], (TextView) bindings[4], (TextView) bindings[9]);
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the FrameLayout's own tag, after which setRootTag records this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    // Called outside the lock so that scheduling the rebind does not hold the monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The flag is cleared only in executeBindings(), so this reports pending from construction until that runs.
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is stored, so the id and value have no effect on any view.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field exists and this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
