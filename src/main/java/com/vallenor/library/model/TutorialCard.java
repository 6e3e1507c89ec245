/*
 * Turns one card object of the menu JSON into a card whose fields only decodeCard sets and the
 * getters only read. The goto type is decoded first, and an unknown name rejects the whole card,
 * so callers must skip null results.
 */
package com.vallenor.library.model;

import org.json.JSONObject;

/**
 * A card of the tutorial drawer, from the slide-out menu JSON {"cardMenu":{"cards":[...]}}. The
 * keys are those of page layout items.
 */
public class TutorialCard
{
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
			// A missing key defaults to "None"; valueOf is case-sensitive, so "areaitem" throws
			// and the card is dropped before any other field is read.
			card.gotoType = ClickTarget.GOTOITEMTYPE.valueOf(json.optString("gotoType", "None"));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		// The null fallback keeps an absent key as null rather than an empty string.
		card.title = json.optString("title", null);
		card.description = json.optString("description", null);
		card.imageUrl = json.optString("imageUrl", null);
		card.buttonText = json.optString("buttonText", null);
		card.backgroundColor = json.optString("backgroundColor", null);
		card.gotoUrl = json.optString("gotoUrl", null);
		card.areaType = json.optString("areaType", null);
		card.areaId = json.optString("areaId", null);
		card.gotoItemId = json.optString("gotoItemId", null);
		// The JSON key differs from the field name; a missing key gives false.
		card.useExternalBrowser = json.optBoolean("useExtBrowserAndroid");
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
