package com.vallenor.library.area;

import com.vallenor.library.fragment.PageViewFragment;
import com.vallenor.library.model.Church;

/**
 * A link area whose web page always opens in the app, in a PageViewFragment.
 */
public class PageViewArea extends LinkArea {

	public static final String AREA_TYPE = "pageview";

	public PageViewArea(Church church, String id) {
		super(church, AREA_TYPE, id);
	}

	/**
	 * Gives the area its page when it is built without an XML element.
	 */
	public void setFakeAreaData(String url) {
		this.linkUrl = url;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	@Override
	public PageViewFragment getFragment() {
		PageViewFragment fragment = new PageViewFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

	@Override
	public boolean hasFragment() {
		return true;
	}
}
