/*
 * Holds the state shared by every area of a church: type, id, owning church, titles, banner, icon
 * and menu visibility flags. Most of these are filled by initFromXML from the area's XML element.
 * Getters resolve fallbacks, such as one title standing in for the other and a missing
 * external-browser setting reading as false. getArguments packs the church and area ids into a
 * Bundle for fragments. Nested interfaces mark optional abilities: loading more entries, a
 * floating give button, and providing a fragment either always or only when hasFragment says so.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;

import org.w3c.dom.Element;

public abstract class AbstractArea
{
	private static final String TAG = "AbstractArea";
	private static final boolean DEBUG = false;

	/**
	 * Shared empty array returned by getTypeAlias, so areas without aliases allocate nothing per
	 * call.
	 */
	private static final String [] defaulAlias = new String[0];
	
	private final String type;
	private final String id;
	Church church;
	private int originalIndex;

	private boolean homeArea;
	protected boolean firstLevelMenu = false;
	protected boolean showInMoreMenu = true;
	String title;
	String longTitle;
	String bannerURL;
	private boolean showInMoreList;
	/**
	 * Stays null when the element has no showMenuCard attribute, and isShowMenuCard returns it
	 * boxed, so callers must handle null.
	 */
	private Boolean showMenuCard;
	private Icon icon;
	/**
	 * Null means unset: initFromXML then inherits the church's value, and isUseExternalBrowser
	 * reads null as false.
	 */
	private Boolean useExternalBrowser = null;

	protected final LibApplication application = LibApplication.getInstance();

	protected AbstractArea(Church church, String type, String id)
	{
		this.church = church;
		this.type = type;
		this.id = id;
	}

	LibApplication getApplication()
	{
		return application;
	}

	void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	void setUseExternalBrowser(boolean b)
	{
		useExternalBrowser = b;
	}
	
	public boolean activate(ChurchActivity activity, Bundle data)
	{
		return false;
	}

	/**
	 * Builds a new Bundle on each call holding the church id and this area's id; fragments built
	 * by subclasses receive it as their arguments.
	 */
	public Bundle getArguments()
	{
		Bundle args = new Bundle();
		args.putString("com.vallenor.XTRA_CHURCH_ID", getChurch().getId());
		args.putString("com.vallenor.XTRA_AREA_ID", id);
		return args;
	}

	public String getBannerURL()
	{
		return this.bannerURL;
	}

	public Church getChurch()
	{
		return church;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Falls back to the short title when the long one is blank, e.g. name "Events" with no lname
	 * gives "Events" here and from getShortTitle.
	 */
	public String getLongTitle()
	{
		return StringUtils.isNotBlank(longTitle) ? longTitle : title;
	}

	public String getNavBarLogoURL()
	{
		return null;
	}

	public int getOriginalIndex()
	{
		return originalIndex;
	}

	public String getShortTitle()
	{
		return StringUtils.isNotBlank(title) ? title : longTitle;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public String [] getTypeAlias()
	{
		return defaulAlias;
	}
	
	/**
	 * Subclasses that call this first get these fields set before they read their own attributes.
	 */
	public void initFromXML(Element ele)
	{
		this.title = ele.hasAttribute("name") ? ele.getAttribute("name") : null;
		this.longTitle = ele.hasAttribute("lname") ? ele.getAttribute("lname") : null;
		boolean ignoreBannerImage = ele.hasAttribute("ignoreBannerImg") ? Boolean
				.parseBoolean(ele.getAttribute("ignoreBannerImg")) : false;
		// A banner is kept only when ignoreBannerImg is not true and bannerImg is present.
		this.bannerURL = (!ignoreBannerImage)
				&& ele.hasAttribute("bannerImg") ? ele.getAttribute("bannerImg") : null;
		
		this.icon = Icon.decode(ele.getAttribute("icon"));
		// An explicit attribute wins; otherwise a value set earlier through setUseExternalBrowser
		// is kept, and only an unset value inherits the church's non-null setting.
		if (ele.hasAttribute("extBrowserLink_Android"))
			useExternalBrowser = Boolean.parseBoolean(ele.getAttribute("extBrowserLink_Android"));
		else if (useExternalBrowser == null && church.isUseExternalBrowser() != null)
			useExternalBrowser = church.isUseExternalBrowser();
		// Boolean.valueOf is false for a missing or non-true attribute, so areas show in the more
		// menu unless hideInMoreMenu is true.
		setShowInMoreMenu(!Boolean.valueOf(ele.getAttribute("hideInMoreMenu")));
		// Both flags copy showInMoreMenu, so they must be assigned after it; their setters can
		// change them independently later.
		firstLevelMenu = isShowInMoreMenu();
		showInMoreList = isShowInMoreMenu();
		showMenuCard = ele.hasAttribute("showMenuCard") ? Boolean.valueOf(ele.getAttribute("showMenuCard")) : null;
	}

	public boolean isFirstLevelMenu()
	{
		return firstLevelMenu;
	}

	public boolean isHomeArea()
	{
		return homeArea;
	}

	public boolean isShowInMoreList()
	{
		return showInMoreList;
	}

	public boolean isShowInMoreMenu()
	{
		return showInMoreMenu;
	}

	public Boolean isShowMenuCard()
	{
		return showMenuCard;
	}

	public boolean isUseExternalBrowser()
	{
		return useExternalBrowser != null ? useExternalBrowser : false;
	}

	public void setFAIcon(int code)
	{
		this.icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, code);
	}

	public void setFirstLevelMenu(boolean firstLevelMenu)
	{
		this.firstLevelMenu = firstLevelMenu;
	}

	/**
	 * Marks this area as home and records its id on the church; nothing here clears the flag
	 * again.
	 */
	public void setHomeArea()
	{
		this.homeArea = true;
		this.church.setHomeAreaId(id);
	}

	public void setLongTitle(String longTitle)
	{
		this.longTitle = longTitle;
	}

	public void setOriginalIndex(int originalIndex)
	{
		this.originalIndex = originalIndex;
	}

	public void setShowInMoreList(boolean showInMoreList)
	{
		this.showInMoreList = showInMoreList;
	}

	public void setShowInMoreMenu(boolean show)
	{
		this.showInMoreMenu = show;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public boolean showAreaTitle()
	{
		return true;
	}

	/**
	 * Mark an {@link AbstractArea} as loading more entries on demand
	 */
	public interface SupportsLoadMore
	{
	}

	/**
	 * Mark an {@link AbstractArea} as displaying a floating give button
	 */
	public interface FabAwareArea
	{
		public boolean isShowFloatingGiveButton();
	}

	/**
	 * Provide a {@link AbstractFragment} to be used by an {@link AbstractArea}
	 */
	public interface FragmentProviderArea<F extends AbstractFragment>
	{
		/**
		 * @return a newly instantiated fragment with all necessary arguments
		 */
		public F getFragment();
	}
	
	/**
	 * Provides a {@link AbstractFragment} to be used by an {@link AbstractArea}
	 * only optionally.
	 */
	public interface OptionalFragmentProviderArea<F extends AbstractFragment> extends FragmentProviderArea<F>
	{
		/**
		 * @return true if #getFragment() should be called/used else false
		 */
		public boolean hasFragment();
	}
}
