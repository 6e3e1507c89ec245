/*
 * Defines the area behind the "more" menu, which always shows in that menu and builds its
 * MoreFragment from the area's arguments. getDefault creates one with AREA_TYPE used as its id, a
 * localized title and a fixed icon code.
 */
package com.vallenor.library.area;

import com.vallenor.library.R;
import com.vallenor.library.fragment.MoreFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

@SuppressWarnings("unused")
public class MoreArea extends AbstractArea implements AbstractArea.FragmentProviderArea<MoreFragment> {

	public static final String AREA_TYPE = "more";
	private static final String ICON_CODE = "fa:f0c9";

	public static MoreArea getDefault(Church church) {
		MoreArea result = new MoreArea(church, AREA_TYPE);
		// The title comes from the church context's string resources, so it follows the device
		// language.
		result.setTitle(church.getContext().getString(R.string.menu_more));
		Icon icon = Icon.decode(ICON_CODE);
		result.setIcon(icon);
		return result;
	}

	public MoreArea(Church church, String id) {
		super(church, AREA_TYPE, id);
	}

	@Override
	public MoreFragment getFragment() {
		return MoreFragment.newInstance(this.getArguments());
	}

	@Override
	public boolean isShowInMoreMenu() {
		return true;
	}
}
