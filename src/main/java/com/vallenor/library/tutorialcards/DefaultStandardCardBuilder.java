package com.vallenor.library.tutorialcards;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.MoreArea;
import com.vallenor.library.model.ClickTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Default cards when the church defines none: one card per menu area that asks for one
 * (showMenuCard), or, when the area leaves it unset, per menu area other than home and More. A
 * card's button opens its area.
 */
public class DefaultStandardCardBuilder implements TutorialPagerAdapter.CardBuilder {
	private final List<AbstractArea> areas = new ArrayList<>();

	public DefaultStandardCardBuilder(ChurchActivity activity) {
		for (AbstractArea area : activity.getChurch().getAreas()) {
			final Boolean showMenuCard = area.isShowMenuCard();
			if (showMenuCard != null ? showMenuCard
					: area.isShowInMoreMenu() && !area.isHomeArea() && !(area instanceof MoreArea)) {
				areas.add(area);
			}
		}
	}

	@Override
	public Fragment getFragment(int index) {
		final AbstractArea area = areas.get(index);
		Bundle args = new Bundle();
		args.putInt(ARG_CARD_INDEX, index);
		args.putString(ARG_CARD_TITLE, area.getLongTitle());
		args.putString(ARG_CARD_BUTTON_TEXT, area.getTitle());
		args.putString(ARG_CARD_GOTO_TYPE, ClickTarget.GOTOITEMTYPE.Area.name());
		args.putString(ARG_CARD_AREA_TYPE, area.getType());
		args.putString(ARG_CARD_AREA_ID, area.getId());
		StandardCardFragment fragment = new StandardCardFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return areas.size();
	}
}
