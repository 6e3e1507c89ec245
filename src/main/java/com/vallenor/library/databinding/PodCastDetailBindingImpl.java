/*
 * Concrete binding for the podcast detail layout, which includes `share_bar`. `mapBindings` fills
 * 14 slots: 0 is the root `RelativeLayout`, 1 the `LinearLayout` holding the include, 2 the nested
 * `ShareBarBinding`, and 3 to 13 the views found by id. The nested binding is registered as
 * contained, and every rebind step passes through to it: `invalidateAll` invalidates it,
 * `hasPendingBindings` consults it, and `executeBindings` runs it.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class PodCastDetailBindingImpl extends PodCastDetailBinding {
  /**
   * The capacity of 14 equals the slot count passed to `mapBindings`.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(14);

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // The share bar is included into detailLayout (slot 1); its own binding takes slot 2.
    INCLUDES.setIncludes(1, new String[] {"share_bar"}, new int[] {2}, new int[] {R.layout.share_bar});
    // Ids map to slots 3–13 because 0, 1 and 2 are already taken by the root, the include's
    // container and the share bar binding.
    VIEWS_WITH_IDS.put(R.id.select_item, 3);
    VIEWS_WITH_IDS.put(R.id.waitSpinnerProgressBar, 4);
    VIEWS_WITH_IDS.put(R.id.content, 5);
    VIEWS_WITH_IDS.put(R.id.mediaContainer, 6);
    VIEWS_WITH_IDS.put(R.id.title, 7);
    VIEWS_WITH_IDS.put(R.id.authorName, 8);
    VIEWS_WITH_IDS.put(R.id.date, 9);
    VIEWS_WITH_IDS.put(R.id.playButton, 10);
    VIEWS_WITH_IDS.put(R.id.notesButton, 11);
    VIEWS_WITH_IDS.put(R.id.downloadButton, 12);
    VIEWS_WITH_IDS.put(R.id.summary, 13);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final LinearLayout detailLayout;

  public PodCastDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 = root + `detailLayout` + share bar + 11 id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
  }

  private PodCastDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go in the superclass's alphabetical order; for example `authorName` is 8, `content` 5
    // and `shareBar` 2.
    super(bindingComponent, root, 0, (TextView) bindings[8], (ScrollView) bindings[5], (TextView) bindings[9], (Button) bindings[12], (FrameLayout) bindings[6], (Button) bindings[11], (Button) bindings[10], (TextView) bindings[3], (ShareBarBinding) bindings[2], (TextView) bindings[13], (TextView) bindings[7], (ProgressBar) bindings[4]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.detailLayout = (LinearLayout) bindings[1];
    this.detailLayout.setTag(null);
    // Registers the share bar as a child binding, so the library ties its lifecycle to this one.
    setContainedBinding(this.shareBar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    // Invalidating the share bar too keeps the nested views from being skipped on the next rebind.
    shareBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending when either this binding's flag is set or the share bar still has work.
    return shareBar.hasPendingBindings();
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
    // The included binding is run after this one's flag is cleared, so one rebind pass covers
    // both.
    executeBindingsOn(shareBar);
  }
}
