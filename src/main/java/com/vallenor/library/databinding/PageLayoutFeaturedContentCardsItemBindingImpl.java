/*
 * Concrete binding for one featured content card, with a FrameLayout root, five views found by id
 * and no variables or expressions. The public constructor maps the root into a six-slot array. The
 * private one casts slots 3, 2, 1, 5 and 4 into the parent's banner, cardContent, cardView,
 * description and title, keeps slot 0 as rootLayout and then marks everything dirty. Only the
 * dirty flag changes afterwards.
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
import com.vallenor.library.fragment.pagelayout.FeaturedCardView;

public class PageLayoutFeaturedContentCardsItemBindingImpl extends PageLayoutFeaturedContentCardsItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    // The card view takes slot 1 and must be a FeaturedCardView, as the constructor casts it to
    // that type.
    VIEWS_WITH_IDS.put(R.id.cardView, 1);
    VIEWS_WITH_IDS.put(R.id.cardContent, 2);
    VIEWS_WITH_IDS.put(R.id.banner, 3);
    VIEWS_WITH_IDS.put(R.id.title, 4);
    VIEWS_WITH_IDS.put(R.id.description, 5);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootLayout;

  public PageLayoutFeaturedContentCardsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
  }

  private PageLayoutFeaturedContentCardsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[3], (LinearLayout) bindings[2], (FeaturedCardView) bindings[1], (TextView) bindings[5], (TextView) bindings[4]);
    this.rootLayout = (FrameLayout) bindings[0];
    // Clearing the root's tag comes before setRootTag, which records this binding on the same root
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
      // Nothing is bound, so a pass only resets the flag; hasPendingBindings then reports false
      // until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
