/*
 * Holds one page layout item as plain settable state: where it leads (target type, area type, item
 * id, URL, browser choice) and how it is drawn (subtitles, tile size, colours, text placement,
 * size and weight, icon, shadows, group info). Setters only store; the one derived value is
 * getItemSpan, which maps the stacked tile size onto a six-span grid row. Unset enums, strings,
 * icon and group info read as null, unset colours as 0 and unset flags as false, except
 * gotoItemType, which starts as None.
 */
package com.vallenor.library.model;

/**
 * A banner or menu item of a page layout: where it leads and how it is drawn. The enum constant
 * names are the page layout JSON values.
 */
public class MenuItem extends RecentEntry
{
	public enum TEXT_WEIGHT
	{
		Normal, Bold, Thin, Default
	}

	public enum TEXTPLACEMENTHORIZONTAL
	{
		Left, Center, Right
	}

	public enum TEXTPLACEMENTVERTICAL
	{
		Top, Center, Bottom
	}

	public enum STACKEDTILESIZE
	{
		Feature, FullHalfTall, FullThirdTall, Full, Half, HalfSquare, Third
	}

	/**
	 * Starts as None, so the getter never returns null for an item whose target type was never
	 * set.
	 */
	private GOTOITEMTYPE gotoItemType = GOTOITEMTYPE.None;
	private String areaType;
	private String gotoItemId;
	private String gotoUrl;
	private boolean useExternalBrowser;

	private String subTitle1;
	private String subTitle2;
	/**
	 * Null until set; getItemSpan treats null as a full-width tile.
	 */
	private STACKEDTILESIZE stackedTileSize;
	/**
	 * Colour ints default to 0, which as an ARGB value is fully transparent black, so an unset
	 * colour draws as nothing rather than as an error.
	 */
	private int backgroundColor;
	private TEXTPLACEMENTHORIZONTAL textPlacementHorizontal;
	private TEXTPLACEMENTVERTICAL textPlacementVertical;
	private int textColor;
	/**
	 * Stays 0 until setTextSize is called; a -1 is only present if a caller stores it.
	 */
	private float textSize;
	/**
	 * Null until set, which is a different state from the Default constant.
	 */
	private TEXT_WEIGHT textWeight;
	private int labelColor;
	private int iconColor;
	/**
	 * Null unless set; Icon.decode returns null for values without the fa: prefix or with a bad
	 * hex code, so storing its result can leave this null.
	 */
	private Icon icon;
	private int shadowColor;
	private boolean textSpacer;
	private boolean showTextDropShadow;
	private int textDropShadowColor;
	private MenuItemGroupInfo groupInfo;

	public MenuItem(Church church)
	{
		super(church);
	}

	@Override
	public GOTOITEMTYPE getGotoItemType()
	{
		return gotoItemType;
	}

	public void setGotoItemType(GOTOITEMTYPE gotoItemType)
	{
		this.gotoItemType = gotoItemType;
	}

	@Override
	public String getAreaType()
	{
		return areaType;
	}

	public void setAreaType(String areaType)
	{
		this.areaType = areaType;
	}

	/**
	 * The id of the target entry in its area; its arguments carry this id as the entry id.
	 */
	@Override
	public String getGotoItemId()
	{
		return gotoItemId;
	}

	public void setGotoItemId(String gotoItemId)
	{
		this.gotoItemId = gotoItemId;
	}

	@Override
	public String getGotoUrl()
	{
		return gotoUrl;
	}

	public void setGotoUrl(String gotoUrl)
	{
		this.gotoUrl = gotoUrl;
	}

	@Override
	public boolean isUseExternalBrowser()
	{
		return useExternalBrowser;
	}

	public void setUseExternalBrowser(boolean useExternalBrowser)
	{
		this.useExternalBrowser = useExternalBrowser;
	}

	public String getSubTitle1()
	{
		return subTitle1;
	}

	public void setSubTitle1(String subTitle1)
	{
		this.subTitle1 = subTitle1;
	}

	public String getSubTitle2()
	{
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2)
	{
		this.subTitle2 = subTitle2;
	}

	public STACKEDTILESIZE getStackedTileSize()
	{
		return stackedTileSize;
	}

	public void setStackedTileSize(STACKEDTILESIZE stackedTileSize)
	{
		this.stackedTileSize = stackedTileSize;
	}

	/**
	 * Spans of the 6-span stacked grid: full width 6, half 3, third 2.
	 */
	public int getItemSpan()
	{
		// A missing tile size falls back to the whole row of 6 spans.
		if (stackedTileSize == null)
			return 6;
		switch (stackedTileSize)
		{
			// Half and HalfSquare share 3 spans, so two fit on a row: 3 + 3 = 6.
			case Half:
			case HalfSquare:
				return 3;
			// Third takes 2 spans, so three fit on a row: 2 + 2 + 2 = 6.
			case Third:
				return 2;
			// Feature, FullHalfTall, FullThirdTall and Full take the whole row; any constant later
			// added to STACKEDTILESIZE also lands here unless given its own case.
			default:
				return 6;
		}
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public TEXTPLACEMENTHORIZONTAL getTextPlacementHorizontal()
	{
		return textPlacementHorizontal;
	}

	public void setTextPlacementHorizontal(TEXTPLACEMENTHORIZONTAL textPlacementHorizontal)
	{
		this.textPlacementHorizontal = textPlacementHorizontal;
	}

	public TEXTPLACEMENTVERTICAL getTextPlacementVertical()
	{
		return textPlacementVertical;
	}

	public void setTextPlacementVertical(TEXTPLACEMENTVERTICAL textPlacementVertical)
	{
		this.textPlacementVertical = textPlacementVertical;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * In pixels; -1 when no size was resolved.
	 */
	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public TEXT_WEIGHT getTextWeight()
	{
		return textWeight;
	}

	public void setTextWeight(TEXT_WEIGHT textWeight)
	{
		this.textWeight = textWeight;
	}

	public int getLabelColor()
	{
		return labelColor;
	}

	public void setLabelColor(int labelColor)
	{
		this.labelColor = labelColor;
	}

	public int getIconColor()
	{
		return iconColor;
	}

	public void setIconColor(int iconColor)
	{
		this.iconColor = iconColor;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	public int getShadowColor()
	{
		return shadowColor;
	}

	public void setShadowColor(int shadowColor)
	{
		this.shadowColor = shadowColor;
	}

	public boolean isTextSpacer()
	{
		return textSpacer;
	}

	public void setTextSpacer(boolean textSpacer)
	{
		this.textSpacer = textSpacer;
	}

	public boolean isShowTextDropShadow()
	{
		return showTextDropShadow;
	}

	public void setShowTextDropShadow(boolean showTextDropShadow)
	{
		this.showTextDropShadow = showTextDropShadow;
	}

	public int getTextDropShadowColor()
	{
		return textDropShadowColor;
	}

	public void setTextDropShadowColor(int textDropShadowColor)
	{
		this.textDropShadowColor = textDropShadowColor;
	}

	/**
	 * Null unless the item is a featured content group.
	 */
	public MenuItemGroupInfo getGroupInfo()
	{
		return groupInfo;
	}

	public void setGroupInfo(MenuItemGroupInfo groupInfo)
	{
		this.groupInfo = groupInfo;
	}
}
