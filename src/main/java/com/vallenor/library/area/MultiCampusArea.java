package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.model.Church;

/**
 * Opens the campus picker again; the user may close it without a choice.
 */
public class MultiCampusArea extends AbstractArea {

	public MultiCampusArea(Church church, String type, String id) {
		super(church, type, id);
	}

	@Override
	public boolean activate(ChurchActivity activity, Bundle data) {
		application.getMulticampusUtils().openMembersDialog(activity, church, true);
		return true;
	}
}
