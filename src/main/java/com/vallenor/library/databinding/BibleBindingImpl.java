/*
 * Looks up the fragment_bible views and keeps a dirty flag for the rebind cycle. The public
 * constructor maps the view tree into nine slots: the root FrameLayout is at 0, and the eight
 * views with ids are at 1 to 8. The private constructor casts each slot into BibleBinding's
 * fields, tags the root and marks the binding dirty. executeBindings only clears the flag and sets
 * no view.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.vallenor.library.R;

public class BibleBindingImpl extends BibleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // Slot numbers read by the private constructor. Changing one here means changing the matching
    // cast there.
    VIEWS_WITH_IDS.put(R.id.scroll, 1);
    VIEWS_WITH_IDS.put(R.id.content, 2);
    VIEWS_WITH_IDS.put(R.id.waitSpinnerProgressBar, 3);
    VIEWS_WITH_IDS.put(R.id.prev, 4);
    VIEWS_WITH_IDS.put(R.id.next, 5);
    VIEWS_WITH_IDS.put(R.id.bibleIndex, 6);
    VIEWS_WITH_IDS.put(R.id.tabs, 7);
    VIEWS_WITH_IDS.put(R.id.viewpager, 8);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootLayout;

  public BibleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root plus the eight ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
  }

  private BibleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the base parameter order, not slot order. For example, bibleIndex is slot 6,
    // next is slot 5, prev is slot 4 and waitSpinnerProgressBar is slot 3.
    super(bindingComponent, root, 0, (LinearLayout) bindings[6], (TextView) bindings[2], (FloatingActionButton) bindings[5], (FloatingActionButton) bindings[4], (ScrollView) bindings[1], (TabLayout) bindings[7], (ViewPager) bindings[8], (ProgressBar) bindings[3]);
    this.rootLayout = (FrameLayout) bindings[0];
    // mapBindings has finished reading the root's tag, so the tag is cleared.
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
        // True from construction until executeBindings runs, because invalidateAll sets the flag
        // to 1.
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
