package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.ShareHelper;

/**
 * Shares the app's download link.
 */
public class ShareUsArea extends AbstractArea {

	public static final String AREA_TYPE = "share";

	public ShareUsArea(Church church, String id) {
		super(church, AREA_TYPE, id);
	}

	@Override
	public boolean activate(ChurchActivity activity, Bundle data) {
		String text = application.getAppShareText(church);
		// Facebook takes only the link, as in the other shares.
		new ShareHelper(activity, R.string.text_share_us_title, church.getName(), text, text, text,
				application.getAppDownloadLink(church)).share();
		return true;
	}
}
