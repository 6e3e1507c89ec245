/*
 * Holds the state of one church read from its info XML, keyed by an id fixed at construction. That
 * state covers contact data, image URLs, theme colours, feature options, give settings, the
 * side-file lists and the ordered list of areas. Theme colours start from app resources in the
 * constructor, so the application instance must exist first; setters replace them later. reset
 * empties the areas and side-file lists before a new XML fills them again, while contact data,
 * colours, dates and campus members stay. Getters hand out the live lists, so a caller that
 * changes one changes the church.
 */
package com.vallenor.library.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.externalapps.ExternalApp;
import com.vallenor.library.geofences.GeoFenceLocation;
import com.vallenor.library.geofences.GeoFenceNotification;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A church (or campus) as described by its info XML: contact data, images, theme, options and the
 * ordered list of its areas.
 */
public class Church
{
	private static final String TAG = "Church";
	private static final boolean DEBUG = false;

	/**
	 * How the church's areas are offered: bottom bar, tutorial cards drawer or areas drawer.
	 */
	public enum MENU_TYPE
	{
		/**
		 * getMenuType picks one of these from useDrawerMenu and disableSlideoutMenu.
		 */
		BOTTOM_MENU, TUTORIAL_DRAWER, AREAS_DRAWER
	}

	/**
	 * One campus of a multicampus church.
	 */
	public static class MultiCampusMember
	{
		/**
		 * A campus entry keeps its own notification switch, separate from the church's
		 * enabledNotifications.
		 */
		private final String churchId;
		private final String name;
		private boolean enabledNotifications;

		public MultiCampusMember(String churchId, String name)
		{
			this.churchId = churchId;
			this.name = name;
		}

		public String getChurchId()
		{
			return churchId;
		}

		public String getName()
		{
			return name;
		}

		public boolean isEnabledNotifications()
		{
			return enabledNotifications;
		}

		public void setEnabledNotifications(boolean enabledNotifications)
		{
			this.enabledNotifications = enabledNotifications;
		}
	}

	/**
	 * Fixed at construction; getMasterCampusId falls back to it.
	 */
	private final String id;
	/**
	 * The display order of the areas; getAreaByType and getHomeArea return the earliest match in
	 * this order.
	 */
	private final List<AbstractArea> areas = new ArrayList<>();
	/**
	 * Null until set; getHomeArea then falls back to the first area, and addArea only marks a home
	 * area while this is null.
	 */
	private String homeAreaId;
	/**
	 * Set once by setLoaded and never cleared, not even by reset.
	 */
	private boolean loaded;
	private Date updated;
	private Date lastPhotosUpdate;

	private String name;
	private String address1;
	private String address2;
	private String postalCode;
	private String city;
	private String state;
	private String country;
	private String phone;
	private String email;
	private String appSupportEmail;
	private String appWebsiteUrl;
	private boolean noPhysicalAddress;
	/**
	 * Starts true and reset sets it back to true, so a new XML without an isOnline element leaves
	 * the church online.
	 */
	private boolean online = true;
	private String latitude;
	private String longitude;
	private String website;
	private String appDownloadLink;
	private String facebookUser;
	private String twitterUser;
	private String youTubeUser;
	private String denomination;
	private String description;
	private String aboutAppDescription;
	private String flurryAPIKey;

	private String logoURL;
	private String bannerURL;
	private String aboutUsURL;
	private String contactUsURL;
	private String navLogoURL;

	/**
	 * Each colour starts from the matching app colour resource in the constructor and is replaced
	 * by its setter.
	 */
	private int themeColor;
	private int navBarColor;
	private int tabBarBackgroundColor;
	private int tabBarActiveIconColor;
	private int tabBarIconColor;

	private boolean useDrawerMenu;
	private boolean disableSlideoutMenu;
	/**
	 * Null when the church does not say; areas then keep their own default.
	 */
	private Boolean useExternalBrowser;
	private boolean displayServices;
	private boolean recentActShowPopupOptions;
	private boolean disableGive;
	private boolean enabledNotifications;

	private boolean showFloatingGiveButton;
	private String floatingGiveButtonIcon;
	private String textToGiveLabel;
	private String floatingButtonGiveLabel;
	private String textToGiveNumber;
	private String floatingButtonGiveURL;
	private String givingTabURL;
	private String giveAreaId;

	/**
	 * These dates are only stored and returned here, and reset leaves them set.
	 */
	private Date notificationGroupsLastUpdate;
	private Date notificationGroupsLastDialog;
	/**
	 * Emptied by reset, like the geofence lists and the external apps below.
	 */
	private final List<NotificationGroup> notificationGroups = new ArrayList<>();
	private Date geoFencesLastUpdate;
	private final List<GeoFenceLocation> geoFenceLocations = new ArrayList<>();
	private final List<GeoFenceNotification> geoFenceNotifications = new ArrayList<>();

	private final List<ExternalApp> externalApps = new ArrayList<>();
	/**
	 * reset keeps these while it empties externalApps.
	 */
	private String defaultCloseBtnTitle;
	private String defaultDownloadBtnTitle;
	private String defaultFailureInstructionsMessage;

	/**
	 * Cleared by reset; getTutorialLabel treats a blank value as missing.
	 */
	private final Map<String, String> tutorialLabels = new HashMap<>();
	/**
	 * Null until a slide-out menu was read; the tutorial pager then uses the default cards.
	 */
	private List<TutorialCard> tutorialCards;

	/**
	 * Not touched by reset, so campus members outlive a reload of the info XML.
	 */
	private final List<MultiCampusMember> members = new ArrayList<>();
	private String membersMenuTitle;
	private String masterCampusId;
	/**
	 * True unless a multicampus church has not been set up on this device yet.
	 */
	private boolean initializedMulticampus = true;

	public Church(String id)
	{
		this.id = id;
		// The default colours come from resources through the application context, so
		// LibApplication.getInstance must return a live instance before any Church is built.
		Context context = getContext();
		themeColor = ContextCompat.getColor(context, R.color.themeColor);
		navBarColor = ContextCompat.getColor(context, R.color.navBarColor);
		tabBarBackgroundColor = ContextCompat.getColor(context, R.color.tabBarBackgroundColor);
		tabBarActiveIconColor = ContextCompat.getColor(context, R.color.tabBarActiveIconColor);
		tabBarIconColor = ContextCompat.getColor(context, R.color.tabBarIconColor);
	}

	// Areas

	/**
	 * Inserts the area at pos, or appends it when pos is -1 or past the end. The first "home"
	 * area added becomes the home area.
	 */
	public void addArea(AbstractArea area, int pos)
	{
		// Example: with three areas, pos 1 inserts between the first and the second, while pos 3,
		// 7 or -1 appends at index 3.
		if (pos < 0 || pos > areas.size())
			areas.add(area);
		else
			areas.add(pos, area);
		// The check uses homeAreaId, so once a home area id is set no later home-type area is
		// marked.
		if (homeAreaId == null && HomeArea.AREA_TYPE.equals(area.getType()))
			area.setHomeArea();
	}

	public void moveArea(AbstractArea area, int pos)
	{
		// Removing first keeps a second copy out of the list, and pos then counts in the shortened
		// list. For example, [A, B, C] with A moved to 2 gives [B, C, A]. An area not yet in the
		// list is simply added.
		areas.remove(area);
		addArea(area, pos);
	}

	public void deleteArea(AbstractArea area)
	{
		// homeAreaId is left as it was; if it named this area, getHomeArea falls back to the first
		// remaining area.
		areas.remove(area);
	}

	public List<AbstractArea> getAreas()
	{
		// The list itself, not a copy: adding through it skips the home-area marking in addArea.
		return areas;
	}

	public AbstractArea getAreaById(String areaId)
	{
		// A null id matches nothing; otherwise the first area with an equal id wins.
		if (areaId != null)
			for (AbstractArea area : areas)
				if (areaId.equals(area.getId()))
					return area;
		return null;
	}

	/**
	 * The first area of this type or having it among its type aliases.
	 */
	public AbstractArea getAreaByType(String type)
	{
		int index = getAreaIndexByType(type);
		return index != -1 ? areas.get(index) : null;
	}

	public int getAreaIndexByType(String type)
	{
		if (type != null)
			for (int i = 0; i < areas.size(); i++)
			{
				AbstractArea area = areas.get(i);
				// Each area's own type is checked before its aliases, and areas are scanned in
				// order. An earlier area that has the type as an alias therefore wins over a later
				// one whose type matches exactly.
				if (type.equals(area.getType()) || Arrays.asList(area.getTypeAlias()).contains(type))
					return i;
			}
		return -1;
	}

	/**
	 * The area marked as home, else the first area.
	 */
	public AbstractArea getHomeArea()
	{
		AbstractArea area = getAreaById(homeAreaId);
		// Covers both a null homeAreaId and an id whose area is gone; with no areas the result is
		// null.
		if (area == null && !areas.isEmpty())
			area = areas.get(0);
		return area;
	}

	public String getHomeAreaId()
	{
		return homeAreaId;
	}

	public void setHomeAreaId(String homeAreaId)
	{
		// Not checked against the areas; an id with no area makes getHomeArea fall back to the
		// first area.
		this.homeAreaId = homeAreaId;
	}

	/**
	 * Clears what a new info XML fills again: areas, home area, side-file data (groups, geofences,
	 * external apps, tutorial labels and cards).
	 */
	public void reset()
	{
		areas.clear();
		homeAreaId = null;
		notificationGroups.clear();
		externalApps.clear();
		tutorialLabels.clear();
		// Back to null rather than empty, so the tutorial uses its default cards, and
		// addTutorialCard fails, until initializedAsCustomCards runs again.
		tutorialCards = null;
		geoFenceLocations.clear();
		geoFenceNotifications.clear();
		online = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded()
	{
		this.loaded = true;
	}

	public MENU_TYPE getMenuType()
	{
		// useDrawerMenu wins: when it is true the result is AREAS_DRAWER whatever
		// disableSlideoutMenu says. Otherwise disableSlideoutMenu true gives BOTTOM_MENU and false
		// gives TUTORIAL_DRAWER.
		if (useDrawerMenu)
			return MENU_TYPE.AREAS_DRAWER;
		return disableSlideoutMenu ? MENU_TYPE.BOTTOM_MENU : MENU_TYPE.TUTORIAL_DRAWER;
	}

	/**
	 * The info XML's isOnline element; true when it is absent.
	 */
	public boolean isOnline()
	{
		return online;
	}

	public void setOnline(boolean online)
	{
		this.online = online;
	}

	public Context getContext()
	{
		// Every call returns the application instance, not an activity context.
		return LibApplication.getInstance();
	}

	// Identity and contact

	public String getId()
	{
		return id;
	}

	public Date getUpdated()
	{
		return updated;
	}

	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	public Date getLastPhotosUpdate()
	{
		return lastPhotosUpdate;
	}

	public void setLastPhotosUpdate(Date lastPhotosUpdate)
	{
		this.lastPhotosUpdate = lastPhotosUpdate;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAddress1()
	{
		return address1;
	}

	public void setAddress1(String address1)
	{
		this.address1 = address1;
	}

	public void setAddress2(String address2)
	{
		this.address2 = address2;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	/**
	 * The non-blank address parts joined with ", " (state and postal code share one part), or null
	 * when there are none.
	 */
	public String getFullAddress()
	{
		StringBuilder sb = new StringBuilder();
		// State and postal code share one part. "IL" and "62704" give "IL 62704", either one alone
		// gives just that one, and neither gives an empty string that the blank check then skips.
		String statePostal = ((state != null ? state : "") + " " + (postalCode != null ? postalCode : "")).trim();
		for (String part : new String[] { address1, address2, city, statePostal, country })
		{
			if (StringUtils.isNotBlank(part))
			{
				if (sb.length() > 0)
					sb.append(", ");
				// Example: address1 "1 Main St", city "Springfield", state "IL" and the rest null
				// give "1 Main St, Springfield, IL". Parts are trimmed, and separators go only
				// between kept parts.
				sb.append(part.trim());
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getAppSupportEmail()
	{
		return appSupportEmail;
	}

	public void setAppSupportEmail(String appSupportEmail)
	{
		this.appSupportEmail = appSupportEmail;
	}

	public String getAppWebsiteUrl()
	{
		return appWebsiteUrl;
	}

	public void setAppWebsiteUrl(String appWebsiteUrl)
	{
		this.appWebsiteUrl = appWebsiteUrl;
	}

	public boolean isNoPhysicalAddress()
	{
		return noPhysicalAddress;
	}

	public void setNoPhysicalAddress(boolean noPhysicalAddress)
	{
		this.noPhysicalAddress = noPhysicalAddress;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * Null when latitude or longitude is blank or not a number.
	 */
	public LatLng getLatLng()
	{
		return toLatLng(latitude, longitude);
	}

	static LatLng toLatLng(String latitude, String longitude)
	{
		// Both values are trimmed before parsing, so " 40.7 " works, while "40,7" throws
		// NumberFormatException and gives null. LatLng clamps latitude to -90..90 and wraps
		// longitude, so "190" becomes -170.
		if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude))
			return null;
		try
		{
			return new LatLng(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public String getWebsite()
	{
		return website;
	}

	public void setWebsite(String website)
	{
		this.website = website;
	}

	public String getAppDownloadLink()
	{
		return appDownloadLink;
	}

	public void setAppDownloadLink(String appDownloadLink)
	{
		this.appDownloadLink = appDownloadLink;
	}

	public void setFacebookUser(String facebookUser)
	{
		this.facebookUser = facebookUser;
	}

	public String getFacebookURL()
	{
		// The stored user name is appended as it is, with no trimming or encoding; a null or blank
		// name gives no URL.
		return StringUtils.isNotBlank(facebookUser) ? "https://www.facebook.com/" + facebookUser : null;
	}

	public void setTwitterUser(String twitterUser)
	{
		this.twitterUser = twitterUser;
	}

	public String getTwitterURL()
	{
		return StringUtils.isNotBlank(twitterUser) ? "https://twitter.com/" + twitterUser : null;
	}

	public void setYouTubeUser(String youTubeUser)
	{
		this.youTubeUser = youTubeUser;
	}

	public void setDenomination(String denomination)
	{
		this.denomination = denomination;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getAboutAppDescription()
	{
		return aboutAppDescription;
	}

	public void setAboutAppDescription(String aboutAppDescription)
	{
		this.aboutAppDescription = aboutAppDescription;
	}

	public String getFlurryAPIKey()
	{
		return flurryAPIKey;
	}

	public void setFlurryAPIKey(String flurryAPIKey)
	{
		this.flurryAPIKey = flurryAPIKey;
	}

	// Images

	public String getLogoURL()
	{
		return logoURL;
	}

	public void setLogoURL(String logoURL)
	{
		this.logoURL = logoURL;
	}

	public String getBannerURL()
	{
		return bannerURL;
	}

	public void setBannerURL(String bannerURL)
	{
		this.bannerURL = bannerURL;
	}

	public String getAbouUsURL()
	{
		return aboutUsURL;
	}

	public void setAbouUsURL(String aboutUsURL)
	{
		this.aboutUsURL = aboutUsURL;
	}

	public void setContactUsURL(String contactUsURL)
	{
		this.contactUsURL = contactUsURL;
	}

	public String getNavLogoURL()
	{
		return navLogoURL;
	}

	public void setNavLogoURL(String navLogoURL)
	{
		this.navLogoURL = navLogoURL;
	}

	private String[] getImageURLs()
	{
		// contactUsURL has no getter but is still invalidated and preloaded through this array;
		// both callers skip null or blank entries.
		return new String[] { logoURL, bannerURL, aboutUsURL, contactUsURL, navLogoURL };
	}

	/**
	 * Drops the church images from Picasso's memory cache.
	 */
	public void invalidateImages()
	{
		for (String url : getImageURLs())
			if (StringUtils.isNotBlank(url))
				Picasso.get().invalidate(url);
	}

	/**
	 * Fetches the church images in the background so they show at once later.
	 */
	public void preloadImages()
	{
		for (String url : getImageURLs())
			if (StringUtils.isNotBlank(url))
				Picasso.get().load(url).fetch();
	}

	// Theme

	private static ColorFilter colorFilter(int color)
	{
		// SRC_IN keeps each pixel's alpha and replaces its colour, so an icon becomes a flat
		// silhouette in the given colour.
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	private static int complementaryColor(int color)
	{
		// There are only two results: white for colours ColorUtil.isDarkColor calls dark, and
		// black for the rest.
		return ColorUtil.isDarkColor(color) ? Color.WHITE : Color.BLACK;
	}

	/**
	 * The colour, darker when pressed and half transparent when disabled.
	 */
	private static ColorStateList selector(int color)
	{
		// ColorStateList takes the first matching state set, so pressed is tested before disabled.
		// The empty set, which matches any state, must stay last, and a pressed disabled view
		// shows the darkened colour.
		return new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, {} },
				new int[] { ColorUtil.darken(color, 0.8f), ColorUtil.setAlpha(color, 0.5f), color });
	}

	public int getThemeColor()
	{
		return themeColor;
	}

	public void setThemeColorColor(int themeColor)
	{
		this.themeColor = themeColor;
	}

	public ColorFilter getThemeColorFilter()
	{
		return colorFilter(themeColor);
	}

	public ColorStateList getThemeSelector()
	{
		return selector(themeColor);
	}

	/**
	 * White on a dark theme colour, black on a light one.
	 */
	public int getThemeComplementaryColor()
	{
		return complementaryColor(themeColor);
	}

	public ColorFilter getThemeComplementaryColorFilter()
	{
		// Example: on a dark theme colour this tints icons white.
		return colorFilter(getThemeComplementaryColor());
	}

	public ColorStateList getThemeComplementarySelector()
	{
		return selector(getThemeComplementaryColor());
	}

	public int getNavBarColor()
	{
		return navBarColor;
	}

	public void setNavBarColor(int navBarColor)
	{
		this.navBarColor = navBarColor;
	}

	public int getNavBarComplementaryColor()
	{
		return complementaryColor(navBarColor);
	}

	public ColorFilter getNavBarComplementaryColorFilter()
	{
		return colorFilter(getNavBarComplementaryColor());
	}

	/**
	 * The nav bar colour, a little darker.
	 */
	public int getStatusBarColor()
	{
		// Uses the same 0.8 darken factor as the pressed state in selector.
		return ColorUtil.darken(navBarColor, 0.8f);
	}

	public int getTabBarBackgroundColor()
	{
		return tabBarBackgroundColor;
	}

	public void setTabBarBackgroundColor(int tabBarBackgroundColor)
	{
		this.tabBarBackgroundColor = tabBarBackgroundColor;
	}

	public void setTabBarActiveIconColor(int tabBarActiveIconColor)
	{
		this.tabBarActiveIconColor = tabBarActiveIconColor;
	}

	public int getTabBarIconColor()
	{
		return tabBarIconColor;
	}

	public void setTabBarIconColor(int tabBarIconColor)
	{
		this.tabBarIconColor = tabBarIconColor;
	}

	public ColorFilter getTabBarIconColorFilter()
	{
		// Tints with the inactive icon colour only; the active colour is used through
		// getTabBarTextColorSelector.
		return colorFilter(tabBarIconColor);
	}

	/**
	 * The active icon colour for the checked (selected) item, the icon colour otherwise.
	 */
	public ColorStateList getTabBarTextColorSelector()
	{
		// Checked items take tabBarActiveIconColor; the empty set is the fallback and must come
		// after state_checked.
		return new ColorStateList(
				new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { tabBarActiveIconColor, tabBarIconColor });
	}

	// Options

	public void setUseDrawerMenu(boolean useDrawerMenu)
	{
		this.useDrawerMenu = useDrawerMenu;
	}

	public void setDisableSlideoutMenu(boolean disableSlideoutMenu)
	{
		this.disableSlideoutMenu = disableSlideoutMenu;
	}

	public Boolean isUseExternalBrowser()
	{
		// Returns the nullable Boolean as it is; unboxing it into a boolean throws when the church
		// left it unset.
		return useExternalBrowser;
	}

	public void setUseExternalBrowser(Boolean useExternalBrowser)
	{
		// Pass null to return to the unset state.
		this.useExternalBrowser = useExternalBrowser;
	}

	public boolean isDisplayServices()
	{
		return displayServices;
	}

	public void setDisplayServices(boolean displayServices)
	{
		this.displayServices = displayServices;
	}

	public boolean isRecentActShowPopupOptions()
	{
		return recentActShowPopupOptions;
	}

	public void setRecentActShowPopupOptions(boolean recentActShowPopupOptions)
	{
		this.recentActShowPopupOptions = recentActShowPopupOptions;
	}

	public boolean isDisableGive()
	{
		return disableGive;
	}

	public void setDisableGive(boolean disableGive)
	{
		this.disableGive = disableGive;
	}

	public void setEnabledNotifications(boolean enabledNotifications)
	{
		this.enabledNotifications = enabledNotifications;
	}

	// Give

	public boolean isShowFloatingGiveButton()
	{
		// Only a stored flag; nothing here checks it against disableGive or the give URLs.
		return showFloatingGiveButton;
	}

	public void setShowFloatingGiveButton(boolean showFloatingGiveButton)
	{
		this.showFloatingGiveButton = showFloatingGiveButton;
	}

	public String getFloatingGiveButtonIcon()
	{
		return floatingGiveButtonIcon;
	}

	public void setFloatingGiveButtonIcon(String floatingGiveButtonIcon)
	{
		this.floatingGiveButtonIcon = floatingGiveButtonIcon;
	}

	public String getTextToGiveLabel()
	{
		return textToGiveLabel;
	}

	public void setTextToGiveLabel(String textToGiveLabel)
	{
		this.textToGiveLabel = textToGiveLabel;
	}

	public String getFloatingButtonGiveLabel()
	{
		return floatingButtonGiveLabel;
	}

	public void setFloatingButtonGiveLabel(String floatingButtonGiveLabel)
	{
		this.floatingButtonGiveLabel = floatingButtonGiveLabel;
	}

	public String getTextToGiveNumber()
	{
		return textToGiveNumber;
	}

	public void setTextToGiveNumber(String textToGiveNumber)
	{
		this.textToGiveNumber = textToGiveNumber;
	}

	public String getFloatingButtonGiveURL()
	{
		return floatingButtonGiveURL;
	}

	public void setFloatingButtonGiveURL(String floatingButtonGiveURL)
	{
		this.floatingButtonGiveURL = floatingButtonGiveURL;
	}

	public String getGivingTabURL()
	{
		return givingTabURL;
	}

	public void setGivingTabURL(String givingTabURL)
	{
		this.givingTabURL = givingTabURL;
	}

	public String getGivegAreaId()
	{
		return giveAreaId;
	}

	public void setGivegAreaId(String giveAreaId)
	{
		this.giveAreaId = giveAreaId;
	}

	// Notification groups and geofences

	public Date getNotificationGroupsLastUpdate()
	{
		return notificationGroupsLastUpdate;
	}

	public void setNotificationGroupsLastUpdate(Date notificationGroupsLastUpdate)
	{
		this.notificationGroupsLastUpdate = notificationGroupsLastUpdate;
	}

	public Date getNotificationGroupsLastDialog()
	{
		return notificationGroupsLastDialog;
	}

	public void setNotificationGroupsLastDialog(Date notificationGroupsLastDialog)
	{
		this.notificationGroupsLastDialog = notificationGroupsLastDialog;
	}

	public List<NotificationGroup> getNotificationGroups()
	{
		return notificationGroups;
	}

	public void addNotificationGroup(NotificationGroup group)
	{
		// Groups keep insertion order, and duplicates are not checked.
		notificationGroups.add(group);
	}

	public Date getGeoFencesLastUpdate()
	{
		return geoFencesLastUpdate;
	}

	public void setGeoFencesLastUpdate(Date geoFencesLastUpdate)
	{
		this.geoFencesLastUpdate = geoFencesLastUpdate;
	}

	public List<GeoFenceLocation> getGeoFenceLocation()
	{
		return geoFenceLocations;
	}

	public void addGeoFenceLocation(GeoFenceLocation location)
	{
		// Locations and notifications are two separate lists; nothing here links or checks one
		// against the other.
		geoFenceLocations.add(location);
	}

	public List<GeoFenceNotification> getGeoFenceNotifications()
	{
		return geoFenceNotifications;
	}

	public void addGeoFenceNotification(GeoFenceNotification notification)
	{
		geoFenceNotifications.add(notification);
	}

	// External apps

	public void addExternalApp(ExternalApp app)
	{
		externalApps.add(app);
	}

	/**
	 * The external app that handles this URL, or null.
	 */
	public ExternalApp getExternalAppForUrl(String url)
	{
		// Apps are asked in the order they were added, and the first whose isUrlForApp accepts the
		// URL wins; a null URL matches none.
		if (url != null)
			for (ExternalApp app : externalApps)
				if (app.isUrlForApp(url))
					return app;
		return null;
	}

	public String getDefaultCloseBtnTitle()
	{
		return defaultCloseBtnTitle;
	}

	public void setDefaultCloseBtnTitle(String defaultCloseBtnTitle)
	{
		this.defaultCloseBtnTitle = defaultCloseBtnTitle;
	}

	public String getDefaultDownloadBtnTitle()
	{
		return defaultDownloadBtnTitle;
	}

	public void setDefaultDownloadBtnTitle(String defaultDownloadBtnTitle)
	{
		this.defaultDownloadBtnTitle = defaultDownloadBtnTitle;
	}

	public String getDefaultFailureInstructionsMessage()
	{
		return defaultFailureInstructionsMessage;
	}

	public void setDefaultFailureInstructionsMessage(String defaultFailureInstructionsMessage)
	{
		this.defaultFailureInstructionsMessage = defaultFailureInstructionsMessage;
	}

	// Tutorial drawer

	/**
	 * Called when the church has a slide-out menu: the tutorial then shows its cards, even none.
	 */
	public void initializedAsCustomCards()
	{
		// A fresh empty list on each call, so calling it again drops the cards added before.
		tutorialCards = new ArrayList<>();
	}

	public void addTutorialCard(TutorialCard card)
	{
		// Requires initializedAsCustomCards since construction or the last reset; before that the
		// list is null and this throws NullPointerException.
		tutorialCards.add(card);
	}

	public List<TutorialCard> getTutorialCards()
	{
		// Null means no slide-out menu was read; an empty list means one was read with no cards.
		return tutorialCards;
	}

	public void addTutorialLabel(String key, String value)
	{
		// A repeated key replaces the earlier label.
		tutorialLabels.put(key, value);
	}

	public String getTutorialLabel(String key, String defaultValue)
	{
		String value = tutorialLabels.get(key);
		// A missing key and a value that StringUtils.isNotBlank rejects both give defaultValue.
		return StringUtils.isNotBlank(value) ? value : defaultValue;
	}

	// Multicampus

	public List<MultiCampusMember> getMembers()
	{
		// No add method exists here, so the returned list is the only way to change the members.
		return members;
	}

	public String getMembersMenuTitle()
	{
		return membersMenuTitle;
	}

	public void setMembersMenuTitle(String membersMenuTitle)
	{
		this.membersMenuTitle = membersMenuTitle;
	}

	/**
	 * A church that names no master campus is its own master.
	 */
	public String getMasterCampusId()
	{
		// Example: a null or blank masterCampusId on church "c1" gives "c1".
		return StringUtils.isNotBlank(masterCampusId) ? masterCampusId : id;
	}

	public void setMasterCampusId(String masterCampusId)
	{
		this.masterCampusId = masterCampusId;
	}

	public boolean isInitializedMulticampus()
	{
		return initializedMulticampus;
	}

	public void setInitializedMulticampus(boolean initializedMulticampus)
	{
		this.initializedMulticampus = initializedMulticampus;
	}
}
