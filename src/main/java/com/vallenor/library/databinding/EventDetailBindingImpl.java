/*
 * Looks up the fragment_event_detail views and keeps a dirty flag for rebinding. The public
 * constructor maps the view tree into twelve slots: the root RelativeLayout is at 0, and the
 * eleven views with ids are at 1 to 11. The private constructor casts the slots into
 * EventDetailBinding's fields, tags the root and marks the binding dirty. executeBindings clears
 * the flag and sets no view.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class EventDetailBindingImpl extends EventDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // These slot numbers are the indexes the private constructor reads, so both places must change
    // together.
    VIEWS_WITH_IDS.put(R.id.select_item, 1);
    VIEWS_WITH_IDS.put(R.id.waitSpinnerProgressBar, 2);
    VIEWS_WITH_IDS.put(R.id.content, 3);
    VIEWS_WITH_IDS.put(R.id.image, 4);
    VIEWS_WITH_IDS.put(R.id.title, 5);
    VIEWS_WITH_IDS.put(R.id.date, 6);
    VIEWS_WITH_IDS.put(R.id.address, 7);
    VIEWS_WITH_IDS.put(R.id.registerButton, 8);
    VIEWS_WITH_IDS.put(R.id.calendarButton, 9);
    VIEWS_WITH_IDS.put(R.id.summary, 10);
    VIEWS_WITH_IDS.put(R.id.mapContainer, 11);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  public EventDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots: the root plus the eleven ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
  }

  private EventDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the base parameter order. For example, address is slot 7, calendarButton is
    // slot 9, mapContainer is slot 11 and selectItem is slot 1.
    super(bindingComponent, root, 0, (TextView) bindings[7], (Button) bindings[9], (ScrollView) bindings[3], (TextView) bindings[6], (ImageView) bindings[4], (FrameLayout) bindings[11], (Button) bindings[8], (TextView) bindings[1], (TextView) bindings[10], (TextView) bindings[5], (ProgressBar) bindings[2]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // mapBindings has finished reading the root's tag, so the tag is cleared.
    this.rootLayout.setTag(null);
    // Stores this binding as the root view's tag, where DataBindingUtil.getBinding looks it up.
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
      // Clearing the flag ends the pending state, so hasPendingBindings returns false until the
      // next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
