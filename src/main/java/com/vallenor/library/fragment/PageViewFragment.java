/*
 * Shows an area's link page in the web view set up by WebBrowserFragment, places the area's banner
 * on the inflated view, and logs a stats entry each time the fragment starts. Links that begin
 * with app: open an in-app area instead of loading, and all other URLs go to the parent handler.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.PageViewArea;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.util.BannerHelper;

public class PageViewFragment extends WebBrowserFragment {
	private static final String TAG = PageViewFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	protected BannerHelper bannerHelper;

	public PageViewFragment() {
		// Required empty public constructor
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_pageview;
	}

	@Override
	protected String getUrlArg() {
		// Casts without a check, so this fragment must only be given a PageViewArea; its link URL
		// becomes the page the parent loads.
		return ((PageViewArea) area).getLinkUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Runs after the parent has inflated the layout, because the banner is placed into that
		// view.
		bannerHelper = new BannerHelper(activity);
		bannerHelper.setBanner(v, area.getBannerURL());
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		Stats.logArea(activity.getChurch(), area);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
		// app: URLs open the area with the given id
		if (url.startsWith("app:")) {
			String id = url.substring(url.startsWith("app://") ? 6 : 4);
			AbstractArea area = church.getAreaById(id);
			if (area != null) {
				BasicClickTarget.AreaClickTarget clickTarget = new BasicClickTarget.AreaClickTarget((ChurchActivity) activity, area);
				activity.handleClick(clickTarget, false);
			}
			// Consumed even when no area matches the id, so the web view never tries to load an
			// app: URL itself.
			return true;
		}

		return super.shouldOverrideUrlLoading(webView, url);
	}
}
