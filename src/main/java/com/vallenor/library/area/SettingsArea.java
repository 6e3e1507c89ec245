/*
 * Represents a settings-style area whose type is given by the caller. Its fragment is always a
 * plain SettingsFragment that receives this area's arguments. It also answers to the show-settings
 * alias and is left out of the more menu.
 */
package com.vallenor.library.area;

import com.vallenor.library.fragment.SettingsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

import org.w3c.dom.Element;

public class SettingsArea<F extends SettingsFragment> extends AbstractArea implements AbstractArea.FragmentProviderArea<F> {

    public static final String AREA_SETTINGS_TYPE = "settings";
    public static final String AREA_ABOUT_TYPE = "about";
    public static final String EMAIL_US_AREA_TYPE = "EmailUs";
    public static final String CONTACT_SUPPORT_AREA_TYPE = "ContactSupport";
    private static final String AREA_SHOW_SETTINGS_TYPE = "show-settings";
    public static final String RATE_AREA_TYPE = "Rate";
    public static final String CALL_US_AREA_TYPE = "CallUs";
    public static final String VISIT_WEBSITE_AREA_TYPE = "VisitWebsite";
    public static final String VISIT_FACEBOOK_AREA_TYPE = "VisitFacebook";
    public static final String VISIT_TWITTER_AREA_TYPE = "VisitTwitter";
    public static final String VISIT_ABOUT_CHURCHLINK_AREA_NAME = "VisitChurchLinkWebsite";

	/**
	 * Shared icon built from the Font Awesome font, kept here for the contact-support entry.
	 */
	public static final Icon contactSupportIcon =
			new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF0E0);

    private static final String[] alias = {AREA_SHOW_SETTINGS_TYPE};


    public SettingsArea(Church church, String type, String localId) {
        super(church, type, localId);
    }

    @Override
    public F getFragment() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(getArguments());
        // F is erased at runtime, so this unchecked cast never fails here; a caller that expects a
        // SettingsFragment subclass would get a ClassCastException where it uses the result.
        return (F) fragment;
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }

    @Override
    public void initFromXML(Element screenArea) {
        // Adds nothing to the base class's reading of the screen-area XML.
        super.initFromXML(screenArea);
    }

    @Override
    public boolean isShowInMoreMenu() {
        return false;
    }
}
