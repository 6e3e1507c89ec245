package com.vallenor.library.model;

import org.json.JSONObject;

/**
 * A card of the tutorial drawer, from the slide-out menu JSON {"cardMenu":{"cards":[...]}}. The
 * keys are those of page layout items.
 */
public class TutorialCard
{
	public static final String KEY_TITLE = "title";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_IMAGE_URL = "imageUrl";
	public static final String KEY_BUTTON_TEXT = "buttonText";
	/**
	 * "#RRGGBB" or "#AARRGGBB".
	 */
	public static final String KEY_BACKGROUND_COLOR = "backgroundColor";
	/**
	 * A ClickTarget.GOTOITEMTYPE name; None when absent.
	 */
	public static final String KEY_GOTO_TYPE = "gotoType";
	public static final String KEY_GOTO_URL = "gotoUrl";
	public static final String KEY_AREA_TYPE = "areaType";
	public static final String KEY_AREA_ID = "areaId";
	public static final String KEY_GOTO_ITEM_ID = "gotoItemId";
	public static final String KEY_USE_EXTERNAL_BROWSER = "useExtBrowserAndroid";

	private String title;
	private String description;
	private String imageUrl;
	private String buttonText;
	private String backgroundColor;
	private ClickTarget.GOTOITEMTYPE gotoType;
	private String gotoUrl;
	private String areaType;
	private String areaId;
	private String gotoItemId;
	private boolean useExternalBrowser;

	/**
	 * Null when gotoType is not a GOTOITEMTYPE name.
	 */
	public static TutorialCard decodeCard(JSONObject json)
	{
		TutorialCard card = new TutorialCard();
		try
		{
			card.gotoType = ClickTarget.GOTOITEMTYPE.valueOf(json.optString(KEY_GOTO_TYPE, "None"));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		card.title = json.optString(KEY_TITLE, null);
		card.description = json.optString(KEY_DESCRIPTION, null);
		card.imageUrl = json.optString(KEY_IMAGE_URL, null);
		card.buttonText = json.optString(KEY_BUTTON_TEXT, null);
		card.backgroundColor = json.optString(KEY_BACKGROUND_COLOR, null);
		card.gotoUrl = json.optString(KEY_GOTO_URL, null);
		card.areaType = json.optString(KEY_AREA_TYPE, null);
		card.areaId = json.optString(KEY_AREA_ID, null);
		card.gotoItemId = json.optString(KEY_GOTO_ITEM_ID, null);
		card.useExternalBrowser = json.optBoolean(KEY_USE_EXTERNAL_BROWSER);
		return card;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getButtonText()
	{
		return buttonText;
	}

	public String getBackgroundColor()
	{
		return backgroundColor;
	}

	public ClickTarget.GOTOITEMTYPE getGotoType()
	{
		return gotoType;
	}

	public String getGotoUrl()
	{
		return gotoUrl;
	}

	public String getAreaType()
	{
		return areaType;
	}

	public String getAreaId()
	{
		return areaId;
	}

	public String getGotoItemId()
	{
		return gotoItemId;
	}

	public boolean isUseExternalBrowser()
	{
		return useExternalBrowser;
	}
}
