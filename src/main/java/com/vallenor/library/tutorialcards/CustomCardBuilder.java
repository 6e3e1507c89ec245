/*
 * Builds one StandardCardFragment per TutorialCard of the activity's church, copying each card's
 * fields into fragment arguments under the ARG_CARD_* keys inherited from
 * TutorialPagerAdapter.CardBuilder. The card list is read once in the constructor, and both
 * getFragment and getCount use that same list.
 */
package com.vallenor.library.tutorialcards;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.model.TutorialCard;

import java.util.List;

/**
 * Cards from the church's own tutorial card list.
 */
public class CustomCardBuilder implements TutorialPagerAdapter.CardBuilder {
	private final List<TutorialCard> cards;

	public CustomCardBuilder(ChurchActivity activity) {
		// getFragment indexes this list, so its index must lie in [0, getCount()).
		cards = activity.getChurch().getTutorialCards();
	}

	@Override
	public Fragment getFragment(int index) {
		final TutorialCard card = cards.get(index);
		Bundle args = new Bundle();
		args.putInt(ARG_CARD_INDEX, index);
		args.putString(ARG_CARD_TITLE, card.getTitle());
		args.putString(ARG_CARD_DESCRIPTION, card.getDescription());
		args.putString(ARG_CARD_IMAGE_URL, card.getImageUrl());
		args.putString(ARG_CARD_BUTTON_TEXT, card.getButtonText());
		args.putString(ARG_CARD_BACKGROUND_COLOR, card.getBackgroundColor());
		// The goto type is stored by its enum name, or as null when the card has none.
		args.putString(ARG_CARD_GOTO_TYPE, card.getGotoType() != null ? card.getGotoType().name() : null);
		args.putString(ARG_CARD_GOTO_URL, card.getGotoUrl());
		args.putBoolean(ARG_CARD_USE_EXTERNAL_BROWSER, card.isUseExternalBrowser());
		args.putString(ARG_CARD_AREA_TYPE, card.getAreaType());
		args.putString(ARG_CARD_AREA_ID, card.getAreaId());
		// The card's goto item id is stored under the area item id key.
		args.putString(ARG_CARD_AREA_ITEM_ID, card.getGotoItemId());
		StandardCardFragment fragment = new StandardCardFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return cards.size();
	}
}
