package com.vallenor.library.model;

/**
 * Something the user can tap that leads somewhere: an area, an area entry, a phone number, a web
 * page...
 */
public interface ClickTarget
{
	/**
	 * The names are the "gotoType" values of the page layout JSON.
	 */
	enum GOTOITEMTYPE
	{
		None, Area, AreaItem, PhoneNumber, SMSNumber, Email, Video, ExternalApp, WebUrl
	}

	GOTOITEMTYPE getGotoItemType();

	String getAreaId();

	String getAreaType();

	String getGotoItemId();

	String getGotoUrl();

	String getTitle();

	boolean isUseExternalBrowser();
}
