package com.vallenor.library;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.externalapps.SMS;
import com.vallenor.library.fragment.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;

/**
 * The floating give button of a FabAwareArea list (layout fab_helper, part of
 * fragment_pulllist_fab). A tap opens a small menu with "give online" and "text to give", each
 * shown only when the church sets it up. Back closes the menu.
 */
public class FabHelper {

    private final LibAbstractActivity activity;
    private final AbstractPullToRefreshListAreaFragment<?, ?, ?, ?> fragment;
    private final FloatingActionButton fabButton;
    private final View menu;
    private final TextView giveOnlineButton;
    private final TextView textToGiveButton;
    private Church church;

    public FabHelper(LibAbstractActivity activity, AbstractPullToRefreshListAreaFragment<?, ?, ?, ?> fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        fabButton = rootView.findViewById(R.id.fab_give);
        menu = rootView.findViewById(R.id.fab_give_menu);
        giveOnlineButton = rootView.findViewById(R.id.fab_give_online);
        textToGiveButton = rootView.findViewById(R.id.fab_text_to_give);

        fabButton.setOnClickListener(v -> showMenu(menu.getVisibility() != View.VISIBLE));
        giveOnlineButton.setOnClickListener(v -> {
            showMenu(false);
            giveOnline();
        });
        textToGiveButton.setOnClickListener(v -> {
            showMenu(false);
            SMS.sendSMS(activity, church.getTextToGiveNumber(), "TextToGive", null);
        });
    }

    /**
     * Returns true when back closed the menu.
     */
    public boolean onBackPressed() {
        if (menu.getVisibility() == View.VISIBLE) {
            showMenu(false);
            return true;
        }
        return false;
    }

    /**
     * Shows the button when the area asks for it and the church has at least one way to give.
     */
    public void setupChurch(Church church) {
        this.church = church;
        boolean giveOnline = church != null && (StringUtils.isNotBlank(church.getFloatingButtonGiveURL())
                || getGiveArea() != null || StringUtils.isNotBlank(church.getGivingTabURL()));
        boolean textToGive = church != null && StringUtils.isNotBlank(church.getTextToGiveNumber());
        boolean show = (giveOnline || textToGive)
                && ((AbstractArea.FabAwareArea) fragment.getArea()).isShowFloatingGiveButton();
        fabButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            showMenu(false);
            return;
        }

        // "fa:<hex>" icon of the church, the FontAwesome heart when it sets none.
        Icon icon = Icon.decode(church.getFloatingGiveButtonIcon());
        if (icon == null) {
            icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, TutorialDrawerHelper.GIVE_ICON_ID);
        }
        fabButton.setImageDrawable(icon.getDrawable(Icon.SIZE.FLOAT_ACTION_BUTTON));
        fabButton.setBackgroundTintList(ColorStateList.valueOf(church.getThemeColor()));
        fabButton.setColorFilter(church.getThemeComplementaryColorFilter());

        giveOnlineButton.setVisibility(giveOnline ? View.VISIBLE : View.GONE);
        giveOnlineButton.setText(StringUtils.isNotBlank(church.getFloatingButtonGiveLabel())
                ? church.getFloatingButtonGiveLabel() : activity.getString(R.string.fab_give_online));
        textToGiveButton.setVisibility(textToGive ? View.VISIBLE : View.GONE);
        textToGiveButton.setText(StringUtils.isNotBlank(church.getTextToGiveLabel())
                ? church.getTextToGiveLabel() : activity.getString(R.string.fab_text_to_give));
        activity.getThemeHelper().setChurchButtonTheme(giveOnlineButton, textToGiveButton);
    }

    private AbstractArea getGiveArea() {
        String areaId = church.getGivegAreaId();
        return StringUtils.isNotBlank(areaId) ? church.getAreaById(areaId) : null;
    }

    /**
     * The button's own URL first, then the church's give area, then the giving tab URL.
     */
    private void giveOnline() {
        String url = church.getFloatingButtonGiveURL();
        AbstractArea giveArea = getGiveArea();
        if (StringUtils.isBlank(url) && giveArea != null && activity instanceof ChurchActivity) {
            ((ChurchActivity) activity).selectArea(giveArea, null);
        } else {
            activity.goUrl(StringUtils.isNotBlank(url) ? url : church.getGivingTabURL(), "FloatingGiveButton");
        }
    }

    private void showMenu(boolean show) {
        menu.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
