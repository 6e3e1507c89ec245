/*
 * Looks up the fragment_about_us views and keeps a dirty flag for the binding's rebind cycle. The
 * public constructor maps the view tree into nine slots: slot 0 is the root ScrollView, and slots
 * 1 to 8 are the views listed by id. The private constructor casts those slots into
 * AboutUsBinding's fields and then marks everything dirty. executeBindings only clears the flag
 * and sets no view.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class AboutUsBindingImpl extends AboutUsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // Each view id gets its slot number in the mapped array. The private constructor reads the
    // slots by these same numbers, so the two must change together.
    VIEWS_WITH_IDS.put(R.id.image, 1);
    VIEWS_WITH_IDS.put(R.id.name, 2);
    VIEWS_WITH_IDS.put(R.id.description, 3);
    VIEWS_WITH_IDS.put(R.id.address, 4);
    VIEWS_WITH_IDS.put(R.id.phone_button, 5);
    VIEWS_WITH_IDS.put(R.id.email_button, 6);
    VIEWS_WITH_IDS.put(R.id.web_button, 7);
    VIEWS_WITH_IDS.put(R.id.directions_button, 8);
  }

  /**
   * A nonzero value means a rebind is pending. It starts at -1, invalidateAll sets it to 1, and
   * executeBindings sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ScrollView rootLayout;

  public AboutUsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
  }

  private AboutUsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are taken by the numbers above, not in field order. For example, address is slot 4
    // from R.id.address, and directionsButton is slot 8.
    super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[3], (Button) bindings[8], (Button) bindings[6], (ImageView) bindings[1], (TextView) bindings[2], (Button) bindings[5], (Button) bindings[7]);
    this.rootLayout = (ScrollView) bindings[0];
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
      mDirtyFlags = 0;
    }
  }
}
