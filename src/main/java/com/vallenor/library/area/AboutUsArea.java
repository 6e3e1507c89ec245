/*
 * Defines the area of type "aboutus", which supplies an AboutUsFragment and holds four Font
 * Awesome icon constants for its contact actions.
 */
package com.vallenor.library.area;

import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

public class AboutUsArea extends AbstractArea implements AbstractArea.FragmentProviderArea<AboutUsFragment>
{
	public static final String AREA_TYPE = "aboutus";
	public static final Icon CALL_US_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT,
			0xF095);
	public static final Icon EMAIL_US_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT,
			0xF0e0);
	public static final Icon VISIT_WEBSITE_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT,
			0xF108);
	public static final Icon DIRECTION_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT,
			0xF041);

	public AboutUsArea(Church church, String id)
	{
		super(church, AREA_TYPE, id);
	}

	@Override
	public AboutUsFragment getFragment()
	{
		// Each call builds a new fragment whose arguments carry the church id and this area's id
		// from getArguments.
		AboutUsFragment fragment = new AboutUsFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

}
