/*
 * Supplies the tutorial pager's pages. Position 0 is always a ListMenuCardFragment, and each later
 * position is built by a CardBuilder chosen once in the constructor. The page count is the
 * builder's count plus one for that menu page.
 */
package com.vallenor.library.tutorialcards;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.TutorialDrawerHelper;
import com.vallenor.library.model.Church;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "TutorialPagerAdapter";
    private static final boolean DEBUG = false;

    /**
     * Holds the Bundle keys shared with the card fragments, such as StandardCardFragment, and the
     * two calls the adapter makes; getFragment receives a zero-based card index.
     */
    public interface CardBuilder {
        String ARG_CARD_INDEX = "CARD_INDEX";
        String ARG_CARD_TITLE = "ARG_CARD_TITLE";
        String ARG_CARD_DESCRIPTION = "ARG_CARD_DESCRIPTION";
        String ARG_CARD_GOTO_TYPE = "ARG_CARD_GOTO_TYPE";
        String ARG_CARD_GOTO_URL = "ARG_CARD_GOTO_URL";
        String ARG_CARD_IMAGE_URL = "ARG_CARD_IMAGE_URL";
        String ARG_CARD_IMAGE_RES_ID = "ARG_CARD_IMAGE_RES_ID";
        String ARG_CARD_BUTTON_TEXT = "ARG_CARD_BUTTON_TEXT";
        String ARG_CARD_BACKGROUND_COLOR = "ARG_CARD_BACKGROUND_COLOR";
        String ARG_CARD_USE_EXTERNAL_BROWSER = "ARG_CARD_USE_EXTERNAL_BROWSER";
        String ARG_CARD_AREA_TYPE = "ARG_CARD_AREA_TYPE";
        String ARG_CARD_AREA_ID = "ARG_CARD_AREA_ID";
        String ARG_CARD_AREA_ITEM_ID = "ARG_CARD_AREA_ITEM_ID";

        Fragment getFragment(int index);
        int getCount();
    }

    private final CardBuilder cardBuilder;
    private TutorialDrawerHelper tutorialDrawerHelper;

    public TutorialPagerAdapter(ChurchActivity activity, FragmentManager fm, TutorialDrawerHelper tutorialDrawerHelper) {
        // With this behavior only the current page's fragment is resumed; the others go no further
        // than STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tutorialDrawerHelper = tutorialDrawerHelper;

        Church church = activity.getChurch();

        // Only null selects the default builder, so an empty but non-null card list still uses
        // CustomCardBuilder.
        if(church.getTutorialCards()!= null) {
            cardBuilder = new CustomCardBuilder(activity);
        } else {
            cardBuilder = new DefaultStandardCardBuilder(activity);
        }
    }

    @Override
    public int getCount() {
        return cardBuilder.getCount() + 1;
    }

    @Override
    public Fragment getItem(int position) {

        if (position==0)
            return new ListMenuCardFragment();
        else {
            // Shifts past the menu page, so position 3 asks the builder for card index 2.
            int cardIndex = position-1;
            return cardBuilder.getFragment(cardIndex);
        }
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // The label is one-based, so position 0 is titled "OBJECT 1".
        return "OBJECT " + (position + 1);
    }
}
