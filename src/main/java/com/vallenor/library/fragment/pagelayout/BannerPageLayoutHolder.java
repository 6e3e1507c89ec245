/*
 * Page-layout holder built from a plain view and click target, adding nothing to the inherited
 * banner, text styling and height handling.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.model.ClickTarget;

public class BannerPageLayoutHolder extends AbstractPageLayoutHolder<ViewDataBinding> {
	public BannerPageLayoutHolder(View itemView, PageLayoutFragment fragment, MenuItemsAdapter adapter, ClickTarget target) {
		super(itemView, fragment, adapter, target);
	}

}
