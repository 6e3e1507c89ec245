/*
 * Concrete binding for griditem_video_other_videos_item, whose root view is itself the CardView.
 * mapBindings fills four slots: slot 0 is that root and slots 1 to 3 come from VIEWS_WITH_IDS.
 * invalidateAll, hasPendingBindings and executeBindings share one dirty flag under the object's
 * lock. No variables or observed fields exist, so a rebind leaves the views unchanged.
 */
package com.vallenor.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public class VideoOtherVideosBindingImpl extends VideoOtherVideosBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.card_content, 1);
    VIEWS_WITH_IDS.put(R.id.banner, 2);
    VIEWS_WITH_IDS.put(R.id.title, 3);
  }

  /**
   * Starts fully set. invalidateAll in the constructor sets it to 1, and executeBindings() clears it.
   */
  private long mDirtyFlags = -1L;

  public VideoOtherVideosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 slots: the root plus the three mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }

  private VideoOtherVideosBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root, is passed as cardView, so no separate root field is kept. banner is slot
    // 2, cardContent slot 1 and title slot 3.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ConstraintLayout) bindings[1], (CardView) bindings[0], (TextView) bindings[3]);
    // Clears the card's own tag, after which setRootTag records this binding on the root view.
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    // Schedules the rebind pass after the flag is set outside the lock.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Stays true until executeBindings() sets the flag to 0.
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The value is discarded.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only resets the flag. No view property is written.
      mDirtyFlags = 0;
    }
  }
}
