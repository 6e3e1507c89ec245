package com.vallenor.library.tutorialcards;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.tutorialcards.TutorialPagerAdapter.CardBuilder;

/**
 * Base of the tutorial cards. The card's button opens the target its arguments describe.
 */
public abstract class AbstractCardFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = AbstractCardFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	private MenuItem clickTarget;

	/**
	 * Builds the click target from the ARG_CARD_GOTO_* and ARG_CARD_AREA_* arguments. A missing
	 * goto type gives a button that does nothing.
	 */
	protected void readCardArguments(Bundle bundle, Church church) {
		final String gotoType = bundle.getString(CardBuilder.ARG_CARD_GOTO_TYPE);
		clickTarget = new MenuItem(church);
		clickTarget.setTitle(bundle.getString(CardBuilder.ARG_CARD_TITLE));
		clickTarget.setGotoItemType(gotoType != null ? ClickTarget.GOTOITEMTYPE.valueOf(gotoType) : ClickTarget.GOTOITEMTYPE.None);
		clickTarget.setGotoUrl(bundle.getString(CardBuilder.ARG_CARD_GOTO_URL));
		clickTarget.setUseExternalBrowser(bundle.getBoolean(CardBuilder.ARG_CARD_USE_EXTERNAL_BROWSER));
		clickTarget.setAreaType(bundle.getString(CardBuilder.ARG_CARD_AREA_TYPE));
		clickTarget.setAreaId(bundle.getString(CardBuilder.ARG_CARD_AREA_ID));
		clickTarget.setGotoItemId(bundle.getString(CardBuilder.ARG_CARD_AREA_ITEM_ID));
		// An area item is looked up by this id when it is shown.
		clickTarget.setId(bundle.getString(CardBuilder.ARG_CARD_AREA_ITEM_ID));
	}

	@Override
	public void onClick(View v) {
		if (clickTarget != null && clickTarget.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
			((ChurchActivity) getActivity()).handleClick(clickTarget, true);
		}
	}
}
