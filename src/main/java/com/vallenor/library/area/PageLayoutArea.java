/*
 * Builds a page layout, made of header banners and a menu of items, from a JSON feed fetched
 * through the application's loader, and exposes the parsed settings to its fragment through
 * getters. loadEntriesFromServer reads the page header and main menu settings. It then resolves
 * each style property as a feed-wide override, else the item's own value, else the feed default,
 * else a built-in fallback, and adds each enabled item as an entry. decodeBasicMenuItem turns one
 * JSON object into a MenuItem with its click target, and may register a PageViewArea with the
 * church for web links opened in-app. The override flags and defaults are fields written during
 * one parse and read by the per-item loop and by decodeBasicMenuItem.
 */
package com.vallenor.library.area;

import android.graphics.Color;
import android.webkit.URLUtil;

import androidx.core.graphics.ColorUtils;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.PageLayoutFragment;
import com.vallenor.library.media.Media;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.Utils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class PageLayoutArea extends AbstractFeedArea<MenuItem, PageLayoutFragment> implements AbstractArea.FabAwareArea {
	private static final String TAG = "PageLayoutArea";
	public static final String AREA_TYPE = "pagelayout";
	private static final boolean DEBUG = false;

	/**
	 * Feed "textSize2" values are multiplied by this before the dip-to-pixel conversion, with int
	 * truncation: 14 becomes (int) 16.8 = 16 dip.
	 */
	public static final float TEXTSIZE2_CORRECTION_FACTOR = 1.2f;

	/**
	 * These are the size names a feed may give in "textSize", and the keys of all three size maps
	 * below.
	 */
	private static final String TEXT_SIZE_XXSMALL = "XXSmall";
	private static final String TEXT_SIZE_XSMALL = "XSmall";
	private static final String TEXT_SIZE_SMALL = "Small";
	private static final String TEXT_SIZE_NORMAL = "Normal";
	private static final String TEXT_SIZE_LARGE = "Large";
	private static final String TEXT_SIZE_XLARGE = "XLarge";
	private static final String TEXT_SIZE_XXLARGE = "XXLarge";

	/**
	 * The maps hold dimension resource ids, not pixels. textSizes serves every menu type except
	 * ListView and is also the only map used for per-item "textSize"; the other two serve
	 * ListView, chosen by listViewType.
	 */
	private static final Map<String, Integer> textSizes = new HashMap<String, Integer>();
	private static final Map<String, Integer> listViewButtonsTextSizes;
	private static final Map<String, Integer> listViewIconsTextSizes;

	/**
	 * The enums below are parsed with valueOf, so feed strings must match the constant names
	 * exactly, including case, or an IllegalArgumentException is thrown.
	 */
	public enum MENUTYPE {
		None, Stacked, Square, Thumbnail, ListView, FeaturedContent
	}

	public enum PAGEHEADERTYPE {
		Single, SplitPane, Slider
	}

	public enum LISTVIEWTYPE {
		Normal, ButtonStyle
	}

	static {
		// Filled once at class load. All three maps carry the same seven keys, so a name found in
		// one is found in all.
		textSizes.put(TEXT_SIZE_XXSMALL, R.dimen.pagelayout_title_size_xxsmall);
		textSizes.put(TEXT_SIZE_XSMALL, R.dimen.pagelayout_title_size_xsmall);
		textSizes.put(TEXT_SIZE_SMALL, R.dimen.pagelayout_title_size_small);
		textSizes.put(TEXT_SIZE_NORMAL, R.dimen.pagelayout_title_size_normal);
		textSizes.put(TEXT_SIZE_LARGE, R.dimen.pagelayout_title_size_large);
		textSizes.put(TEXT_SIZE_XLARGE, R.dimen.pagelayout_title_size_xlarge);
		textSizes.put(TEXT_SIZE_XXLARGE, R.dimen.pagelayout_title_size_xxlarge);

		listViewButtonsTextSizes = new HashMap<>();
		listViewButtonsTextSizes.put(TEXT_SIZE_XXSMALL, R.dimen.pagelayout_title_listview_buttons_size_xxsmall);
		listViewButtonsTextSizes.put(TEXT_SIZE_XSMALL, R.dimen.pagelayout_title_listview_buttons_size_xsmall);
		listViewButtonsTextSizes.put(TEXT_SIZE_SMALL, R.dimen.pagelayout_title_listview_buttons_size_small);
		listViewButtonsTextSizes.put(TEXT_SIZE_NORMAL, R.dimen.pagelayout_title_listview_buttons_size_normal);
		listViewButtonsTextSizes.put(TEXT_SIZE_LARGE, R.dimen.pagelayout_title_listview_buttons_size_large);
		listViewButtonsTextSizes.put(TEXT_SIZE_XLARGE, R.dimen.pagelayout_title_listview_buttons_size_xlarge);
		listViewButtonsTextSizes.put(TEXT_SIZE_XXLARGE, R.dimen.pagelayout_title_listview_buttons_size_xxlarge);

		listViewIconsTextSizes = new HashMap<>();
		listViewIconsTextSizes.put(TEXT_SIZE_XXSMALL, R.dimen.pagelayout_title_listview_icons_size_xxsmall);
		listViewIconsTextSizes.put(TEXT_SIZE_XSMALL, R.dimen.pagelayout_title_listview_icons_size_xsmall);
		listViewIconsTextSizes.put(TEXT_SIZE_SMALL, R.dimen.pagelayout_title_listview_icons_size_small);
		listViewIconsTextSizes.put(TEXT_SIZE_NORMAL, R.dimen.pagelayout_title_listview_icons_size_normal);
		listViewIconsTextSizes.put(TEXT_SIZE_LARGE, R.dimen.pagelayout_title_listview_icons_size_large);
		listViewIconsTextSizes.put(TEXT_SIZE_XLARGE, R.dimen.pagelayout_title_listview_icons_size_xlarge);
		listViewIconsTextSizes.put(TEXT_SIZE_XXLARGE, R.dimen.pagelayout_title_listview_icons_size_xxlarge);
	}

	/**
	 * Stays null until the first feed whose timestamp differs from lastUpdate is parsed.
	 */
	private PAGEHEADERTYPE pageHeaderType;

	/**
	 * Starts as an empty array, so getBanners returns an array rather than null before any feed is
	 * loaded.
	 */
	private MenuItem[] banners = new MenuItem[0];
	/**
	 * getTextSize reads this field, so each parse sets it before resolving any text size.
	 */
	private MENUTYPE menuType = MENUTYPE.None;
	/**
	 * getTextSize compares against this to choose between the two list view maps, so each parse
	 * sets it before resolving text sizes.
	 */
	private LISTVIEWTYPE listViewType;
	private boolean doNotDisplayIcons;
	private boolean showFloatingGiveButton;
	private String navBarLogoURL;

	private Map<String, PageViewArea> childWebLinkAreas = new HashMap<String, PageViewArea>();

	/**
	 * The feed URL comes from a string resource formatted with the church id.
	 */
	public PageLayoutArea(Church church, String id) {
		super(church, AREA_TYPE, id, LibApplication.getInstance().getString(R.string.default_church_blogs_url, church.getId()));
	}

	/**
	 * Converts a dimension resource to whole pixels with Android's getDimensionPixelSize rounding.
	 */
	private int getPixelSize(int resId) {
		return getApplication().getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Returns null for a name that is not a key. Example: a ListView menu with ButtonStyle maps
	 * "Large" to pagelayout_title_listview_buttons_size_large, while a Square menu maps it to
	 * pagelayout_title_size_large.
	 */
	private Integer getTextSize(String textSize) {
		Map<String, Integer> map = menuType == MENUTYPE.ListView
				? (listViewType == LISTVIEWTYPE.ButtonStyle ? listViewButtonsTextSizes : listViewIconsTextSizes)
				: textSizes;
		return map.get(textSize);
	}

	/**
	 * This area is built from JSON in loadEntriesFromServer, so XML decoding produces no item.
	 */
	@Override
	protected MenuItem createEntry(Church church, Element element) {
		return null;
	}

	/**
	 * Returns the number of entries now held. It returns 0 when the loader gives no text, and the
	 * current count when the feed's "updated" timestamp equals lastUpdate; in that case no field
	 * below is touched.
	 */
	@Override
	protected int loadEntriesFromServer(int startIndex) throws IOException, JSONException {
		int newEntries = 0;
		String url = feedURLFor(startIndex);
		// The cache is skipped for the first page or after a forced refresh. forceRefresh is
		// consumed here, so it affects exactly one load.
		boolean refresh = (startIndex == 0 || forceRefresh);
		forceRefresh = false;
		// The refresh flag tells the loader whether the cache may be used; a null result skips all
		// parsing.
		String fullFeedJson = getApplication().getLoader().getCachedString(url, refresh);
		if (fullFeedJson != null) {
			for (PageViewArea pageViewArea : childWebLinkAreas.values()) {
				church.deleteArea(pageViewArea);
			}
			childWebLinkAreas.clear();

			JSONObject jsonObject = new JSONObject(fullFeedJson);
			// "updated" is required; getString throws JSONException when it is missing.
			Date newLastUpdated = ISO8601DateParser.parse(jsonObject.getString("updated"));
			if (lastUpdate != null && lastUpdate.equals(newLastUpdated)) {
				newEntries = getEntriesCount();
			} else {
				// Entries are cleared only here, when a changed feed is about to be parsed, and
				// contentChanged is raised for whoever reads it.
				clearEntries();
				lastUpdate = newLastUpdated;
				contentChanged = true;
				// -1 marks "no default size"; stacked items are then sized by their tile size
				defaultItemTextSize = -1;
				// "pageHeader", its "pageHeaderType" and "banners", and "mainMenu" are all
				// required keys; a missing one throws JSONException.
				JSONObject pageHeaderObject = jsonObject.getJSONObject("pageHeader");
				pageHeaderType = PAGEHEADERTYPE.valueOf(pageHeaderObject.getString("pageHeaderType"));
				JSONArray bannerArray = pageHeaderObject.getJSONArray("banners");
				banners = new MenuItem[bannerArray.length()];
				for (int i = 0; i < banners.length; i++) {
					JSONObject itemJson = bannerArray.getJSONObject(i);
					// For area id "home", banner 0 gets "home/Banners/PageView/0". This string
					// becomes the id of any PageViewArea created for the banner's link.
					String itemUrl = getId() + "/Banners/PageView/" + i;
					// Banners are decoded before this feed's useExtBrowserAndroid default is read
					// further down. decodeBasicMenuItem therefore sees the
					// defaultItemUseExtBrowser value from the previous parse, which is false on
					// the first.
					banners[i] = decodeBasicMenuItem(itemJson, itemUrl);
				}

				JSONObject mainMenuObject = jsonObject.getJSONObject("mainMenu");
				menuType = MENUTYPE.valueOf(mainMenuObject.getString("menuType"));

				// optString yields an empty string, not null, when the key is absent.
				navBarLogoURL = jsonObject.optString("navBarLogoUrl");

				// Stacked menus never take the first banner image, and a feed with no banners
				// leaves bannerURL unchanged.
				if (menuType != MENUTYPE.Stacked && banners.length > 0)
					bannerURL = banners[0].getImageURL();

				// "backgroundScreenColor" is required; Color.parseColor throws
				// IllegalArgumentException on a string it cannot read.
				backgroundScreenColor = Color.parseColor(mainMenuObject.getString("backgroundScreenColor"));
				// Margins are in pixels. For Stacked, the feed's step count, clamped at zero,
				// times the step dimension: 3 steps of 4 px give 12 px. Square always uses 5
				// steps, Thumbnail uses the xsmall title dimension, and every other type uses 0.
				if (menuType == MENUTYPE.Stacked) {
					int difStep = getPixelSize(R.dimen.pagelayout_stacked_margin_step);
					margin = Math.max(0, mainMenuObject.optInt("margin", getApplication().getResources().getInteger(R.integer.pagelayout_stacked_default_margin))) * difStep;
				} else if (menuType == MENUTYPE.Square) {
					int difStep = getPixelSize(R.dimen.pagelayout_square_margin_step);
					margin = 5 * difStep;
				} else if (menuType == MENUTYPE.Thumbnail)
					margin = getPixelSize(R.dimen.pagelayout_title_size_xsmall);
				else
					margin = 0;

				doNotDisplayIcons = mainMenuObject.optBoolean("doNotDisplayIcons");
				showFloatingGiveButton = mainMenuObject.optBoolean("showFloatingGiveButton");

				// Must be set before the text size lookups below, since getTextSize picks the list
				// view map from it.
				listViewType = LISTVIEWTYPE.valueOf(mainMenuObject.optString("listViewType", LISTVIEWTYPE.Normal.name()));

				float textOpacity;
				float labelOpacity;
				int textColor;
				int labelColor;
				int iconColor;
				int backgroundColor;
				int shadowColor;
				int textDropShadowColor;
				boolean showTextDropShadow;
				boolean isTextSpacer;
				MenuItem.TEXT_WEIGHT textWeight;
				MenuItem.TEXTPLACEMENTVERTICAL textPlacementVertical;
				MenuItem.TEXTPLACEMENTHORIZONTAL textPlacementHorizontal;
				MenuItem.STACKEDTILESIZE stackedTileSize;

				// A missing "defaults" or "overrides" object becomes an empty one, so every has()
				// check below is simply false.
				JSONObject defaultsJson = mainMenuObject.optJSONObject("defaults");
				if (defaultsJson == null)
					defaultsJson = new JSONObject();

				JSONObject overridesJson = mainMenuObject.optJSONObject("overrides");
				if (overridesJson == null)
					overridesJson = new JSONObject();

				// The override flags of an earlier feed are cleared, so only this feed's overrides apply.
				overrideStackedTileSize = overrideTextDropShadowColor = overrideShowTextDropShadow = overrideShadowColor = false;
				overrideItemBackgroundColor = overrideItemTextPlacementHorizontal = overrideItemTextPlacementVertical = false;
				overrideItemTextOpacity = overrideItemTextColor = overrideItemTextSize = overrideItemTextWeight = false;
				overrideItemLabelOpacity = overrideItemLabelColor = overrideItemIconColor = overrideItemUseExtBrowser = overrideIsTextSpacer = false;

				// Each property follows one pattern. An override sets its flag and a value that
				// the item loop then applies to every item regardless of the item's JSON.
				// Otherwise the default, or a fallback, is the value an item inherits when it has
				// none of its own.
				if (overridesJson.has("stackedTileSize")) {
					overrideStackedTileSize = true;
					stackedTileSize = MenuItem.STACKEDTILESIZE.valueOf(overridesJson.getString("stackedTileSize"));
				} else if (defaultsJson.has("stackedTileSize"))
					stackedTileSize = MenuItem.STACKEDTILESIZE.valueOf(defaultsJson.getString("stackedTileSize"));
				else
					stackedTileSize = MenuItem.STACKEDTILESIZE.Half;

				if (overridesJson.has("backgroundColor")) {
					overrideItemBackgroundColor = true;
					backgroundColor = Color.parseColor(overridesJson.getString("backgroundColor"));
				} else
					backgroundColor = Color.parseColor(defaultsJson.optString("backgroundColor", "#ffffffff"));

				if (overridesJson.has("textPlacementHorizontal")) {
					overrideItemTextPlacementHorizontal = true;
					textPlacementHorizontal = MenuItem.TEXTPLACEMENTHORIZONTAL.valueOf(overridesJson.optString("textPlacementHorizontal"));
				} else if (defaultsJson.has("textPlacementHorizontal"))
					textPlacementHorizontal = MenuItem.TEXTPLACEMENTHORIZONTAL.valueOf(defaultsJson.getString("textPlacementHorizontal"));
				else
					textPlacementHorizontal = MenuItem.TEXTPLACEMENTHORIZONTAL.Left;
				// ListView always forces Left placement and marks it as an override, so feed and
				// item values for horizontal placement are ignored.
				if(menuType == MENUTYPE.ListView) {
					overrideItemTextPlacementHorizontal = true;
					textPlacementHorizontal = MenuItem.TEXTPLACEMENTHORIZONTAL.Left;
				}

				if (overridesJson.has("textPlacementVertical")) {
					overrideItemTextPlacementVertical = true;
					textPlacementVertical = MenuItem.TEXTPLACEMENTVERTICAL.valueOf(overridesJson.optString("textPlacementVertical"));
				} else if (defaultsJson.has("textPlacementVertical"))
					textPlacementVertical = MenuItem.TEXTPLACEMENTVERTICAL.valueOf(defaultsJson.getString("textPlacementVertical"));
				else
					textPlacementVertical = MenuItem.TEXTPLACEMENTVERTICAL.Bottom;

				if (overridesJson.has("textOpacity")) {
					overrideItemTextOpacity = true;
					// Opacities are clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
					textOpacity = Utils.minMax(0.0f, 1.0f, (float) overridesJson.getDouble("textOpacity"));
				} else
					textOpacity = Utils.minMax(0.0f, 1.0f, (float) defaultsJson.optDouble("textOpacity", 1f));

				if (overridesJson.has("textColor")) {
					overrideItemTextColor = true;
					textColor = Color.parseColor(overridesJson.getString("textColor"));
				} else
					textColor = Color.parseColor(defaultsJson.optString("textColor", "#ff000000"));

				// Precedence is override textSize2, override textSize, default textSize2, then
				// default textSize. When none is present, the size stays -1. Example: textSize2 of
				// 15 becomes (int) 18.0 = 18 dip, then pixels.
				if (overridesJson.has("textSize2")) {
					overrideItemTextSize = true;
					defaultItemTextSize = LibApplication.dipToPixels((int) (overridesJson.getInt("textSize2") * TEXTSIZE2_CORRECTION_FACTOR));
				} else if (overridesJson.has("textSize")) {
					overrideItemTextSize = true;
					Integer textSizeInteger = getTextSize(overridesJson.getString("textSize"));
					// An unknown override name falls back to the small title dimension from
					// textSizes, even for ListView menus.
					if(textSizeInteger == null) textSizeInteger = R.dimen.pagelayout_title_size_small;
					defaultItemTextSize = getPixelSize(textSizeInteger);
				} else if (defaultsJson.has("textSize2"))
					defaultItemTextSize = LibApplication.dipToPixels((int) (defaultsJson.getInt("textSize2") * TEXTSIZE2_CORRECTION_FACTOR));
				else if (defaultsJson.has("textSize")) {
					Integer textSizeInteger = getTextSize(defaultsJson.optString("textSize", TEXT_SIZE_SMALL));
					// An unknown default name leaves Stacked menus at -1, so they are sized per
					// tile below. Other types get the small size from the map that is active for
					// the menu type.
					if (textSizeInteger == null) {
						if(menuType != MENUTYPE.Stacked)
							defaultItemTextSize = getPixelSize(getTextSize(TEXT_SIZE_SMALL));
					} else
						defaultItemTextSize = getPixelSize(textSizeInteger);
				}

				if (overridesJson.has("textWeight")) {
					overrideItemTextWeight = true;
					textWeight = MenuItem.TEXT_WEIGHT.valueOf(overridesJson.optString("textWeight"));
				} else if (defaultsJson.has("textWeight"))
					textWeight = MenuItem.TEXT_WEIGHT.valueOf(defaultsJson.getString("textWeight"));
				else
					textWeight = MenuItem.TEXT_WEIGHT.Normal;

				// Without override or default, label opacity is 0.5 for Stacked and 0 otherwise.
				// At 0 the label colour's alpha becomes 0, so the label is fully transparent.
				if (overridesJson.has("labelOpacity")) {
					overrideItemLabelOpacity = true;
					labelOpacity = Utils.minMax(0.0f, 1.0f, (float) overridesJson.getDouble("labelOpacity"));
				} else
					labelOpacity = Utils.minMax(0.0f, 1.0f, (float) defaultsJson.optDouble("labelOpacity", menuType == MENUTYPE.Stacked ? 0.5d : 0.0d));

				if (overridesJson.has("labelColor")) {
					overrideItemLabelColor = true;
					labelColor = Color.parseColor(overridesJson.getString("labelColor"));
				} else {
					// Starts as fully transparent white. Stacked menus replace it with the
					// resource colour, and a default "labelColor" replaces either.
					labelColor = Color.argb(0, 255, 255, 255);
					if(menuType == MENUTYPE.Stacked)
						labelColor = getApplication().getResources().getColor(R.color.pageLayout_stacked_label_color);
					if (defaultsJson.has("labelColor"))
						labelColor = Color.parseColor(defaultsJson.getString("labelColor"));
				}

				if (overridesJson.has("iconColor")) {
					overrideItemIconColor = true;
					iconColor = Color.parseColor(overridesJson.getString("iconColor"));
				} else if (defaultsJson.has("iconColor")) {
					iconColor = Color.parseColor(defaultsJson.getString("iconColor"));
				} else {
					// Falls back to the resolved text colour, taken before any opacity is applied
					// to it.
					iconColor = textColor;
				}

				if (overridesJson.has("useExtBrowserAndroid")) {
					overrideItemUseExtBrowser = true;
					defaultItemUseExtBrowser = overridesJson.getBoolean("useExtBrowserAndroid");
				} else {
					// This field is also read by decodeBasicMenuItem, so menu items decoded below
					// see this feed's value.
					defaultItemUseExtBrowser = defaultsJson.optBoolean("useExtBrowserAndroid", false);
				}

				if (overridesJson.has("shadowColor")) {
					overrideShadowColor = true;
					shadowColor = Color.parseColor(overridesJson.getString("shadowColor"));
				} else if (defaultsJson.has("shadowColor")) {
					shadowColor = Color.parseColor(defaultsJson.getString("shadowColor"));
				} else {
					shadowColor = textColor;
				}

				if (overridesJson.has("isTextSpacer")) {
					overrideIsTextSpacer = true;
					isTextSpacer = overridesJson.getBoolean("isTextSpacer");
				} else {
					isTextSpacer = defaultsJson.has("isTextSpacer") && defaultsJson.getBoolean("isTextSpacer");
				}


				// The drop shadow colour is chosen as a string and parsed once. Without override
				// or default, the grey literal here is used.
				String dropShadowColorDefault = "#ff999999";
				if (overridesJson.has("textDropShadowColor")) {
					overrideTextDropShadowColor = true;
					dropShadowColorDefault = overridesJson.getString("textDropShadowColor");
				} else if (defaultsJson.has("textDropShadowColor"))
					dropShadowColorDefault = defaultsJson.getString("textDropShadowColor");

				textDropShadowColor = Color.parseColor(dropShadowColorDefault);

				if (overridesJson.has("showTextDropShadow")) {
					overrideShowTextDropShadow = true;
					showTextDropShadow = overridesJson.getBoolean("showTextDropShadow");
				} else {
					showTextDropShadow = defaultsJson.has("showTextDropShadow") && defaultsJson.getBoolean("showTextDropShadow");
				}

				JSONArray menuItems = mainMenuObject.getJSONArray("items");
				for (int i = 0; i < menuItems.length(); i++) {
					JSONObject itemJson = menuItems.getJSONObject(i);
					// Disabled items are skipped without advancing newEntries, while the index i
					// still counts them. If JSON item 1 is disabled, item 2 gets url
					// ".../Items/PageView/2" but id "#1".
					if (itemJson.optBoolean("disabled"))
						continue;
					String itemUrl = getId() + "/Items/PageView/" + i;
					MenuItem item = decodeBasicMenuItem(itemJson, itemUrl);
					// Entry ids are the area id, "#", and a counter over enabled items only, so
					// they run consecutively from 0.
					item.setId(getId() + "#" + newEntries);
					item.setSubTitle1(itemJson.optString("subTitle1"));
					item.setSubTitle2(itemJson.optString("subTitle2"));
					if (overrideStackedTileSize) {
						item.setStackedTileSize(stackedTileSize);
					} else {
						item.setStackedTileSize(itemJson.has("stackedTileSize") ? MenuItem.STACKEDTILESIZE.valueOf(itemJson.getString("stackedTileSize")) : stackedTileSize);
					}

					if (overrideItemBackgroundColor) {
						item.setBackgroundColor(backgroundColor);
					} else {
						item.setBackgroundColor(itemJson.has("backgroundColor") ? Color.parseColor(itemJson.getString("backgroundColor")) : backgroundColor);
					}

					if (overrideItemTextPlacementHorizontal) {
						item.setTextPlacementHorizontal(textPlacementHorizontal);
					} else {
						item.setTextPlacementHorizontal(itemJson.has("textPlacementHorizontal") ? MenuItem.TEXTPLACEMENTHORIZONTAL.valueOf(itemJson.getString("textPlacementHorizontal")) : textPlacementHorizontal);
					}

					if (overrideItemTextPlacementVertical) {
						item.setTextPlacementVertical(textPlacementVertical);
					} else {
						item.setTextPlacementVertical(itemJson.has("textPlacementVertical") ? MenuItem.TEXTPLACEMENTVERTICAL.valueOf(itemJson.getString("textPlacementVertical")) : textPlacementVertical);
					}

					// A text opacity override beats the item's value; otherwise the item's value,
					// clamped, beats the feed-level one.
					float curOpacity = textOpacity;
					if(!overrideItemTextOpacity)
						curOpacity = Utils.minMax(0.0f, 1.0f, (float) itemJson.optDouble("textOpacity", textOpacity));
					// The chosen colour's alpha is replaced by opacity times 255, truncated. An
					// opacity of 0.5 gives alpha 127, whatever alpha the colour string carried.
					item.setTextColor(ColorUtils.setAlphaComponent(overrideItemTextColor  || !itemJson.has("textColor") ? textColor : Color.parseColor(itemJson.getString("textColor")), (int)(curOpacity*255f)));
					if (overrideItemTextSize) {
						item.setTextSize(defaultItemTextSize);
					} else {
						// Without an override, item textSize2 wins, then the item's textSize,
						// looked up only in textSizes, with unknown names ignored. Otherwise the
						// feed-level size is kept, except that Stacked items still at -1 take a
						// size from their tile size.
						float curTextSize = defaultItemTextSize;
						if (itemJson.has("textSize2")) {
							curTextSize = LibApplication.dipToPixels((int) (itemJson.getInt("textSize2") * TEXTSIZE2_CORRECTION_FACTOR));
						} else if (itemJson.has("textSize")) {
							String curTextSizeStr = itemJson.getString("textSize");
							Integer curTextSizeInt = textSizes.get(curTextSizeStr);
							if (curTextSizeInt != null)
								curTextSize = getPixelSize(curTextSizeInt);
						} else if (menuType == MENUTYPE.Stacked && curTextSize == -1) {
							// Uses the tile size already set on the item above, so an item-level
							// stackedTileSize also chooses its text size.
							switch (item.getStackedTileSize()) {
								case Feature:
								case FullHalfTall:
								case FullThirdTall:
									curTextSize = getPixelSize(R.dimen.pagelayout_title_stacked_size_featured);
									break;
								case Full:
									curTextSize = getPixelSize(R.dimen.pagelayout_title_stacked_size_full);
									break;
								case Half:
								case HalfSquare:
									curTextSize = getPixelSize(R.dimen.pagelayout_title_stacked_size_half);
									break;
								case Third:
									curTextSize = getPixelSize(R.dimen.pagelayout_title_stacked_size_third);
									break;
							}
						}
						item.setTextSize(curTextSize);
					}

					if (overrideItemTextWeight)
						item.setTextWeight(textWeight);
					else
						item.setTextWeight(itemJson.has("textWeight") ? MenuItem.TEXT_WEIGHT.valueOf(itemJson.getString("textWeight")) : textWeight);

					// The label colour follows the same override, item, then feed order as the
					// text colour, with its alpha set from the label opacity.
					curOpacity = labelOpacity;
					if(!overrideItemLabelOpacity)
						curOpacity = Utils.minMax(0.0f, 1.0f, (float) itemJson.optDouble("labelOpacity", labelOpacity));
					item.setLabelColor(ColorUtils.setAlphaComponent(overrideItemLabelColor || !itemJson.has("labelColor") ? labelColor : Color.parseColor(itemJson.getString("labelColor")), (int)(curOpacity*255f)));
					item.setIconColor(overrideItemIconColor || !itemJson.has("iconColor") ? iconColor : Color.parseColor(itemJson.getString("iconColor")));

					// An override forces the feed value; otherwise the item's flag, defaulting to
					// the feed value, replaces the one set in decodeBasicMenuItem.
					item.setUseExternalBrowser(overrideItemUseExtBrowser
							? defaultItemUseExtBrowser : itemJson.optBoolean("useExtBrowserAndroid", defaultItemUseExtBrowser));

					// An absent "icon" passes an empty string to Icon.decode.
					item.setIcon(Icon.decode(itemJson.optString("icon")));
					item.setShadowColor(overrideShadowColor || !itemJson.has("shadowColor") ? shadowColor : Color.parseColor(itemJson.getString("shadowColor")));

					// An isTextSpacer override beats the item's flag, which beats the feed
					// default.
					boolean curIsTextSpacer = overrideIsTextSpacer ? isTextSpacer : (itemJson.has("isTextSpacer") ? itemJson.getBoolean("isTextSpacer") : isTextSpacer);
					item.setTextSpacer(curIsTextSpacer);

					switch (menuType) {
						case None:
							break;
						case ListView:
							// A ListView spacer row is centred, transparent and not clickable,
							// with no icon. This replaces values set earlier for the item.
							if (curIsTextSpacer) {
								item.setTextPlacementHorizontal(MenuItem.TEXTPLACEMENTHORIZONTAL.Center);
								item.setBackgroundColor(Color.TRANSPARENT);
								item.setGotoItemType(ClickTarget.GOTOITEMTYPE.None);
								item.setIcon(null);
							}
							break;
						case Stacked:
							// The condition is (!override && item has the key). The item's own
							// flag is used only when no override exists and the item sets one;
							// otherwise the feed-level flag applies.
							boolean curShowTextDropShadow = !overrideShowTextDropShadow && itemJson.has("showTextDropShadow") ? itemJson.getBoolean("showTextDropShadow") : showTextDropShadow;
							item.setShowTextDropShadow(curShowTextDropShadow);
							if(curShowTextDropShadow)
								item.setTextDropShadowColor(overrideTextDropShadowColor || !itemJson.has("textDropShadowColor") ? textDropShadowColor : Color.parseColor(itemJson.getString("textDropShadowColor")));
							break;
						case Square:
						case Thumbnail:
							break;
						case FeaturedContent:
							// An absent "textContent" gives null here, because the fallback passed
							// to optString is null.
							item.setOnceContentText(itemJson.optString("textContent", null));
							// "featuredContentDisplayInfo" is read with getJSONObject, and its
							// "displayType", "showTitle" and "showDate" with required getters;
							// each throws JSONException when absent.
							JSONObject featuredContentDisplayInfoObject = itemJson.getJSONObject("featuredContentDisplayInfo");
							if (featuredContentDisplayInfoObject != null) {
								MenuItemGroupInfo groupInfo = new MenuItemGroupInfo();
								item.setGroupInfo(groupInfo);
								groupInfo.setGroupType(MenuItemGroupInfo.GROUPTYPE.valueOf(featuredContentDisplayInfoObject.getString("displayType")));
								groupInfo.setShowTitle(featuredContentDisplayInfoObject.getBoolean("showTitle"));
								groupInfo.setShowDate(featuredContentDisplayInfoObject.getBoolean("showDate"));

								switch (groupInfo.getGroupType()) {
									case Vertical:
										// Vertical groups always show 3 items. The feed's
										// maxItemsToDisplay is read only for Horizontal groups,
										// where it defaults to 10.
										groupInfo.setMaxItemsToDisplay(3);
										break;
									case Horizontal:
										groupInfo.setMaxItemsToDisplay(featuredContentDisplayInfoObject.optInt("maxItemsToDisplay", 10));
										groupInfo.setPlaceholderImgUrl(featuredContentDisplayInfoObject.optString("placeholderImgUrl", null));
										break;
									case Cards:
										JSONArray childrenArray = itemJson.getJSONArray("children");
										// Cards keep at most 25 children, with urls such as
										// "home/Items/PageView/4/Cards/0". Each child goes through
										// decodeBasicMenuItem, so its web link may also create a
										// PageViewArea.
										int numChildren = Math.min(childrenArray.length(), 25);
										for (int j = 0; j < numChildren; j++) {
											JSONObject childJson = childrenArray.getJSONObject(j);
											String childUrl = itemUrl + "/Cards/" + j;
											RecentEntry recentEntry = decodeBasicMenuItem(childJson, childUrl);
											recentEntry.setOnceContentText(childJson.optString("textContent", null));
											groupInfo.addChildren(recentEntry);
										}
										break;
								}
							}
							break;
					}

					// Only items that reach this point are counted and added, so the return value
					// equals the number of enabled items in this feed.
					newEntries += 1;
					addEntry(item);
				}
			}
		}

		// When the timestamp is unchanged, this is the existing entry count; when the loader gave
		// nothing, it is 0.
		return newEntries;
	}

	/**
	 * Refresh leaves entries in place; loadEntriesFromServer clears them itself, and only when the
	 * feed timestamp changes.
	 */
	@Override
	public void clearEntriesForRefresh() {
	}

	/**
	 * Decodes the title, click target and image shared by banners, menu items and card children.
	 * itemUrl serves as the id of any PageViewArea created for an in-app web link.
	 */
	private MenuItem decodeBasicMenuItem(JSONObject itemJson, String itemUrl) throws JSONException {
		MenuItem item = new MenuItem(church);
		item.setTitle(itemJson.optString("title", null));
		// "gotoType" is required and must name a GOTOITEMTYPE constant.
		ClickTarget.GOTOITEMTYPE gotoItemType = ClickTarget.GOTOITEMTYPE.valueOf(itemJson.getString("gotoType"));
		String areaType = itemJson.optString("areaType", null);
		String areaId = itemJson.optString("areaId", null);
		String gotoItemId = itemJson.optString("gotoItemId", null);
		boolean useExternalBrowser = itemJson.optBoolean("useExtBrowserAndroid", defaultItemUseExtBrowser);
		String gotoUrl = itemJson.optString("gotoUrl", null);

		gotoUrl = LinkArea.fixURls(gotoUrl);

		// A WebUrl without a URL becomes not clickable. Otherwise LinkArea classifies the URL, and
		// the item may be turned into an Area link.
		if (gotoItemType == ClickTarget.GOTOITEMTYPE.WebUrl) {
			if (gotoUrl == null) {
				gotoItemType = ClickTarget.GOTOITEMTYPE.None;
			} else {
				ClickTarget.GOTOITEMTYPE gotoUrlType = LinkArea.getLinkType(church, gotoUrl);

				// For an app link, the area id is the text after LinkArea.APP_SCHEMA_PREFIX. The
				// area type comes from the church's area with that id when one exists, and the
				// feed's areaType is kept when none does.
				if (gotoUrlType == ClickTarget.GOTOITEMTYPE.Area) {
					// the area id follows the app link prefix
					areaId = gotoUrl.substring(LinkArea.APP_SCHEMA_PREFIX.length());
					AbstractArea linkedArea = church.getAreaById(areaId);
					if (linkedArea != null)
						areaType = linkedArea.getType();
					gotoItemId = null;
					gotoItemType = gotoUrlType;
				} else {
					// The |= means either the item's own flag or LinkArea's check is enough to
					// send the link to an external browser.
					useExternalBrowser |= LinkArea.checkUseExternalBrowser(gotoUrl, this, church);

					// Only links that open in-app take LinkArea's classification; external ones
					// keep the feed's gotoType.
					if (!useExternalBrowser)
						gotoItemType = gotoUrlType;

					// A link that is still WebUrl and opens in-app is wrapped in a PageViewArea
					// registered with the church under itemUrl. The item then points to that area
					// instead of holding the URL.
					if (gotoItemType == ClickTarget.GOTOITEMTYPE.WebUrl && !useExternalBrowser && !LinkArea.checkUseExternalBrowser(gotoUrl, this, church)) {
						PageViewArea basicWebLinkArea = new PageViewArea(church, itemUrl);
						basicWebLinkArea.setFakeAreaData(gotoUrl);
						basicWebLinkArea.setTitle(item.getTitle());

						church.addArea(basicWebLinkArea, -1);

						areaId = itemUrl;
						gotoItemType = ClickTarget.GOTOITEMTYPE.Area;
						gotoItemId = null;
					}
				}
			}
		}

		item.setGotoItemType(gotoItemType);
		item.setAreaType(areaType);
		item.setAreaId(areaId);
		item.setGotoItemId(gotoItemId);
		// Each target type stores its destination differently. Area targets keep only areaType,
		// areaId and gotoItemId, set just above.
		switch (gotoItemType) {
			case WebUrl:
				item.setGotoUrl(gotoUrl);
				item.setUseExternalBrowser(useExternalBrowser);
				break;
			case Email:
			case PhoneNumber:
			case SMSNumber:
				// Email, phone and SMS targets take their destination from "value", not from
				// "gotoUrl".
				item.setGotoUrl(itemJson.optString("value", null));
				break;
			case Video:
				item.setVideoURL(gotoUrl);
				item.setUseExternalBrowser(useExternalBrowser);
				break;
			case ExternalApp:
				// External app links are normalized by the church's matching external app and
				// always open outside the app.
				item.setGotoUrl(church.getExternalAppForUrl(gotoUrl).normalizeUrl(gotoUrl));
				item.setUseExternalBrowser(true);
				break;
			case Area:
				// An Area target whose type is the literal "none" is made not clickable.
				if ("none".equals(areaType))
					item.setGotoItemType(ClickTarget.GOTOITEMTYPE.None);
				break;
		}

		// The image URL is trimmed, and skipped when URLUtil does not accept it. YouTube or Vimeo
		// links are stored as the video URL, so such an item gets no image URL from this field.
		String imgUrl = itemJson.optString("imageUrl").trim();
		if (URLUtil.isValidUrl(imgUrl)) {
			if (Media.isYoutubeVideo(imgUrl) || Media.isVimeoVideo(imgUrl))
				item.setVideoURL(imgUrl);
			else
				item.setImageURL(imgUrl);
		}

		// These colours are always opaque. For menu items, loadEntriesFromServer later replaces them with
		// the opacity-adjusted colours, but banners keep these.
		item.setTextColor(itemJson.has("textColor") ? ColorUtils.setAlphaComponent(Color.parseColor(itemJson.getString("textColor")), 255) : Color.BLACK);
		item.setLabelColor(itemJson.has("labelColor") ? ColorUtils.setAlphaComponent(Color.parseColor(itemJson.getString("labelColor")), 255) : Color.WHITE);

		return item;
	}

	// Getters

	public int getBackgroundScreenColor() {
		return backgroundScreenColor;
	}

	public MenuItem[] getBanners() {
		return banners;
	}

	@Override
	public PageLayoutFragment getFragment() {
		// Each call builds a new fragment from the area's arguments.
		return PageLayoutFragment.newInstance(getArguments());
	}

	public LISTVIEWTYPE getListViewType() {
		return listViewType;
	}

	public int getMargin() {
		return margin;
	}

	public MENUTYPE getMenuType() {
		return menuType;
	}

	@Override
	public String getNavBarLogoURL() {
		return navBarLogoURL;
	}

	public PAGEHEADERTYPE getPageHeaderType() {
		return pageHeaderType;
	}

	@Override
	public boolean hasFragment() {
		// Always true, so this area is always shown through PageLayoutFragment.
		return true;
	}

	public boolean isDoNotDisplayIcons() {
		return doNotDisplayIcons;
	}

	@Override
	public boolean isShowFloatingGiveButton() {
		// False until a feed sets it, and afterwards holds the value from the last feed whose
		// timestamp changed.
		return showFloatingGiveButton;
	}

	/**
	 * All override flags are reset at the start of each changed parse. While one is true, the item
	 * loop applies the feed-level value and ignores the item's own key.
	 */
	private boolean overrideStackedTileSize;
	private boolean overrideTextDropShadowColor;
	private boolean overrideShowTextDropShadow;
	private boolean overrideShadowColor;
	private boolean overrideItemBackgroundColor;
	private boolean overrideItemTextPlacementHorizontal;
	private boolean overrideItemTextPlacementVertical;
	private boolean overrideItemTextOpacity;
	private boolean overrideItemTextColor;
	private boolean overrideItemTextSize;
	private boolean overrideItemTextWeight;
	private boolean overrideItemLabelOpacity;
	private boolean overrideItemLabelColor;
	private boolean overrideItemIconColor;
	private boolean overrideItemUseExtBrowser;

	private int backgroundScreenColor;
	private int margin;
	/**
	 * Held in pixels. It is -1 after a parse that found no size, which tells the item loop to size
	 * Stacked items by tile size.
	 */
	private float defaultItemTextSize;
	/**
	 * Written during each changed parse and read by decodeBasicMenuItem as the fallback for an
	 * item's useExtBrowserAndroid.
	 */
	private boolean defaultItemUseExtBrowser;
	private boolean overrideIsTextSpacer;

}
