package com.vallenor.library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a featured content item shows its children, and the children themselves: the menu items
 * of a Cards group, or the entries of the linked area for a Horizontal group.
 */
public class MenuItemGroupInfo
{
	/**
	 * The names are the "displayType" values of the page layout JSON.
	 */
	public enum GROUPTYPE
	{
		Vertical, Horizontal, Cards
	}

	private GROUPTYPE groupType;
	private boolean showTitle;
	private boolean showDate;
	private int maxItemsToDisplay;
	private String placeholderImgUrl;
	private final List<ClickTarget> children = new ArrayList<>();

	public GROUPTYPE getGroupType()
	{
		return groupType;
	}

	public void setGroupType(GROUPTYPE groupType)
	{
		this.groupType = groupType;
	}

	public boolean isShowTitle()
	{
		return showTitle;
	}

	public void setShowTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}

	public boolean isNoTitles()
	{
		return !showTitle;
	}

	public boolean isShowDate()
	{
		return showDate;
	}

	public void setShowDate(boolean showDate)
	{
		this.showDate = showDate;
	}

	public int getMaxItemsToDisplay()
	{
		return maxItemsToDisplay;
	}

	public void setMaxItemsToDisplay(int maxItemsToDisplay)
	{
		this.maxItemsToDisplay = maxItemsToDisplay;
	}

	public String getPlaceholderImgUrl()
	{
		return placeholderImgUrl;
	}

	public void setPlaceholderImgUrl(String placeholderImgUrl)
	{
		this.placeholderImgUrl = placeholderImgUrl;
	}

	public void addChildren(ClickTarget child)
	{
		children.add(child);
	}

	public void clearChildren()
	{
		children.clear();
	}

	public int getChildrenCount()
	{
		return children.size();
	}

	/**
	 * Typed as menu items, which Cards children are. Horizontal children are any feed entries:
	 * read them as RecentEntry.
	 */
	@SuppressWarnings("unchecked")
	public List<MenuItem> getChildren()
	{
		return (List<MenuItem>) (List<?>) children;
	}
}
