/*
 * Downloads and parses the app's settings document and each church's XML info feed, plus the JSON
 * feeds that feed points to, and fills Config and Church objects from them. loadChurch fetches the
 * feed through getCachedInputStream, which turns a staleness value into an OkHttp cache policy in
 * getHttpResponse; decodeChurch then parses the XML into the church. While parsing, or just after
 * it, decodeChurch fetches geofence, app-scheme, slide-out menu and notification-group feeds
 * through getCachedString. A single disk cache and client are shared by every instance method, and
 * invalidateCachedFile removes single URLs from that cache. The static post helpers use
 * HttpURLConnection and bypass the cache entirely.
 */
package com.vallenor.library.util;

import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.vallenor.library.Config;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.externalapps.ExternalApp;
import com.vallenor.library.geofences.GeoFenceLocation;
import com.vallenor.library.geofences.GeoFenceNotification;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.model.Service;
import com.vallenor.library.model.TutorialCard;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IOUtils {

	private static final boolean DEBUG = false;
	/**
	 * Disk budget for the HTTP cache: 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	private static final int CACHE_SIZE = 10 * 1024 * 1024;
	private static final String TAG = IOUtils.class.getSimpleName();
	private static final String CONTENT_TYPE_JSON = "application/json";
	private static final String CONTENT_TYPE_HTML = "application/x-www-form-urlencoded;charset=UTF-8";
	public static final String FAKE_DESKTOP_USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36";
	/**
	 * Both timeouts are in seconds, as the builder in the constructor passes TimeUnit.SECONDS.
	 */
	private static final int DEFAULT_CONNECT_TIMEOUT = 50;
	private static final int DEFAULT_READ_TIMEOUT = 30;

	private final LibApplication mContext;
	private final Cache cache;
	private final OkHttpClient httpClient;
	
	/**
	 * Overwrites any User-Agent header on every request sent through httpClient, so cached and
	 * fresh requests carry the same agent string.
	 */
	private final Interceptor userAgentInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request().newBuilder().header("User-Agent", FAKE_DESKTOP_USER_AGENT).build();
			return chain.proceed(request);
		}
	};

	/**
	 * Builds the shared cache in an "http" folder under the app cache dir and a client restricted
	 * to HTTP/1.1 that accepts both cleartext and compatible-TLS connections; every instance fetch
	 * goes through this client and cache.
	 */
	public IOUtils(LibApplication mContext) {
		this.mContext = mContext;
		File cacheFile = new File(this.mContext.getCacheDir(), "http");
		this.cache = new Cache(cacheFile, CACHE_SIZE);
		this.httpClient = new OkHttpClient.Builder().cache(this.cache).connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS).readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS).addInterceptor(this.userAgentInterceptor).protocols(Collections.singletonList(Protocol.HTTP_1_1)).connectionSpecs(Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS)).build();
	}

	/**
	 * Adds each area element to the church, reusing an area object from the previous load when it
	 * has the same id and type. A reused area is removed from oldAreas so the same id cannot match
	 * it twice. Elements whose android attribute is neither blank nor "true" are skipped, yet they
	 * still consume an index, so originalIndex is the position among all "a" elements.
	 */
	private void addAreaToChurch(Church church, Map<String, AbstractArea> oldAreas, NodeList nodeListAreas) {
		for (int i = 0; i < nodeListAreas.getLength(); i++) {
			Element elemArea = (Element) nodeListAreas.item(i);
			String androidOnly = elemArea.getAttribute("android");
			if ((StringUtils.isBlank(androidOnly)) || androidOnly.equals("true")) {
				String type = elemArea.getAttribute("type");
				String id = elemArea.getAttribute("id");
				AbstractArea area = oldAreas.get(id);
				// A stale match that fails isValidArea is dropped here, so the block below builds
				// a fresh area in its place.
				if ((area != null) && (area.getType().equals(type))) {
					oldAreas.remove(area.getId());
					if (!mContext.isValidArea(church, area))
						area = null;
				}
				if (area == null)
					area = mContext.buildArea(church, type, id, elemArea);
				// buildArea may return null, for example for a type it cannot build; such elements
				// add nothing.
				if (area != null) {
					area.initFromXML(elemArea);
					area.setOriginalIndex(i);
					mContext.addAreaToChurch(church, area);
				}
			}
		}
	}

	/**
	 * Reads the app URL scheme feed, allowing a cached copy up to an hour old when online. Any
	 * missing default label or malformed scheme throws, and the catch-all below logs it. Values
	 * already set on the church before the failure stay set.
	 */
	private void decodeAppUrlSchemes(Church church, String url) {
		try {
			String jsonData = getCachedString(url, false);
			if (jsonData != null) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject schemeValues = json.optJSONObject("defaultSchemeValues");
				if (schemeValues != null) {
					church.setDefaultCloseBtnTitle(schemeValues.getString("closeBtnTitle"));
					church.setDefaultDownloadBtnTitle(schemeValues.getString("downloadBtnTitle"));
					church.setDefaultFailureInstructionsMessage(schemeValues.getString("failureInstructionsMessage"));
				}
				JSONArray schemes = json.optJSONArray("schemes");
				// With no schemes the default button titles above are still kept.
				if ((schemes == null) || (schemes.length() == 0))
					return;
				for (int i = 0; i < schemes.length(); i++) {
					ExternalApp app = ExternalApp.parseJSON(church, schemes.getJSONObject(i));
					if (app != null)
						church.addExternalApp(app);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the church from its info XML and returns the same object. The church is left untouched
	 * when the document belongs to another id, or when the stored update date is not older than
	 * the document's. For example, stored 10:00 and document 10:00 returns early, while document
	 * 11:00 reloads. The stream is closed on every path, including these early returns and any
	 * exception.
	 */
	private Church decodeChurch(Church church, InputStream is) throws IOException, ParserConfigurationException, JSONException, SAXException {
		//noinspection TryFinallyCanBeTryWithResources
		try {
			Document doc = getXMLFromStream(is);
			Element docElement = doc.getDocumentElement();
			if (!church.getId().equals(XMLUtils.getFromXML(docElement.getAttribute("id"))))
				return church;
			String strUpdated = docElement.getAttribute("updated").trim();
			strUpdated = XMLUtils.getFromXML(strUpdated);
			Date hcUpdated = ISO8601DateParser.parse(strUpdated);
			if ((church.getUpdated() != null) && (!church.getUpdated().before(hcUpdated)))
				return church;
			church.getGeoFencesLastUpdate();
			church.getGeoFenceLocation();
			church.getGeoFenceNotifications();
			// Areas are captured before reset() so addAreaToChurch can reuse their objects after
			// the church is cleared.
			Map<String, AbstractArea> oldAreas = new HashMap<>();
			for (AbstractArea area : church.getAreas())
				oldAreas.put(area.getId(), area);
			church.reset();
			church.setUpdated(hcUpdated);
			// Load last update date for photos
			NodeList nodeList = docElement.getElementsByTagName("lastPhotosUpdate");
			if (nodeList.getLength() == 1) {
				Node elemUpdate = nodeList.item(0);
				church.setLastPhotosUpdate(ISO8601DateParser.parse(elemUpdate.getTextContent().trim()));
			} else
				church.setLastPhotosUpdate(null);
			// Only direct children of the root are dispatched here; nested tags are handled inside
			// their parent's case.
			nodeList = docElement.getChildNodes();
			// These two feed URLs are only recorded during the loop and fetched after areas are
			// fixed and the church is otherwise complete.
			String slideOutMenuUrl = null;
			String groupUrl = null;
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element elem = (Element) node;
				String nodeName = elem.getTagName();
				switch (nodeName) {
					case "name":
						church.setName(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "isOnline":
						church.setOnline(Boolean.parseBoolean(elem.getTextContent().trim()));
						break;
					case "contact":
						NodeList contactNodes = elem.getChildNodes();
						for (int k = 0; k < contactNodes.getLength(); k++) {
							Node contactNode = contactNodes.item(k);
							if (contactNode.getNodeType() == Node.ELEMENT_NODE) {
								Element contactElem = (Element) contactNode;
								String contactNodeName = contactElem.getTagName();
								switch (contactNodeName) {
									case "address1":
										church.setAddress1(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "address2":
										church.setAddress2(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "postal":
										church.setPostalCode(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "city":
										church.setCity(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "state":
										church.setState(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "country":
										church.setCountry(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "phone":
										church.setPhone(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "email":
										church.setEmail(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "appSupportEmail":
										church.setAppSupportEmail(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									case "appWebsiteUrl":
										church.setAppWebsiteUrl(XMLUtils.getFromXML(contactElem.getTextContent()).trim());
										break;
									default:
										break;
								}
							}
						}
						break;
					case "noPhysicalAddress":
						church.setNoPhysicalAddress(Boolean.parseBoolean(elem.getTextContent()));
						break;
					case "latitude":
						church.setLatitude(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "longitude":
						church.setLongitude(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "website":
						// Blank values are skipped, so whatever reset() left for website stays in
						// place.
						if (StringUtils.isNotBlank(elem.getTextContent()))
							church.setWebsite(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "appDownloadLink":
						if (StringUtils.isNotBlank(elem.getTextContent()))
							church.setAppDownloadLink(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "facebookUserName":
						church.setFacebookUser(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "twitterScreenName":
						church.setTwitterUser(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "youTubeUserName":
						church.setYouTubeUser(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "denomination":
						church.setDenomination(XMLUtils.getFromXML(elem.getTextContent()).trim());
						break;
					case "appImages":
						NodeList imgNodes = elem.getElementsByTagName("img");
						for (int k = 0; k < imgNodes.getLength(); k++) {
							Node imgNode = imgNodes.item(k);
							if (imgNode.getNodeType() == Node.ELEMENT_NODE) {
								Element imgElem = (Element) imgNode;
								String imgType = imgElem.getAttribute("type");
								// Relative image paths become absolute through getImageURL;
								// unknown image types are ignored.
								String imgUrl = getImageURL(church, imgElem.getAttribute("url"));
								switch (imgType) {
									case "logo":
										church.setLogoURL(imgUrl);
										break;
									case "banner":
										church.setBannerURL(imgUrl);
										break;
									case "aboutus":
										church.setAbouUsURL(imgUrl);
										break;
									case "contactus":
										church.setContactUsURL(imgUrl);
										break;
									case "navlogo":
										church.setNavLogoURL(imgUrl);
										break;
								}
							}
						}
						break;
					case "timestamps":
						try {
							NodeList timestampNodes = elem.getElementsByTagName("fl1");
							if (timestampNodes.getLength() == 1) {
								Node fl1Node = timestampNodes.item(0);
								String strFlurry = fl1Node.getTextContent();
								if (StringUtils.isNotBlank(strFlurry)) {
									// Maps the URL-safe alphabet back to standard Base64 and
									// restores the padding the feed strips. For example, a length
									// of 10 gives 10 % 4 = 2 and gets "==", reaching 12; a length
									// of 11 gets "=". Lengths with remainder 0 or 1 are left as
									// they are.
									strFlurry = strFlurry.replace('_', '/').replace('-', '+');
									switch (strFlurry.length() % 4) {
										case 3:
											strFlurry += "=";
											break;
										case 2:
											strFlurry += "==";
											break;
									}
									// A decode failure here is caught by the surrounding catch, so
									// the rest of the element is still processed.
									byte[] dataDec = Base64.decode(strFlurry, Base64.DEFAULT);
									strFlurry = new String(dataDec, "UTF-8");
									church.setFlurryAPIKey(strFlurry);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// no break: the services handling also runs on this element
					case "services":
						// Collects every descendant service element, not only direct children, and
						// builds the services area only when at least one was found.
						List<Service> services = new ArrayList<>();
						NodeList nodeListServices = elem.getElementsByTagName("service");
						for (int j = 0; j < nodeListServices.getLength(); j++) {
							Node nodeService = nodeListServices.item(j);
							if (nodeService.getNodeType() == Node.ELEMENT_NODE) {
								Element elemService = (Element) nodeService;
								Service service = new Service();
								service.setDay(XMLUtils.getFromXML(elemService.getAttribute("day")));
								service.setStart(XMLUtils.getFromXML(elemService.getAttribute("start")));
								service.setEnd(XMLUtils.getFromXML(elemService.getAttribute("end")));
								service.setTitle(XMLUtils.getFromXML(elemService.getAttribute("title")));
								services.add(service);
							}
						}
						if (services.size() > 0) {
							ServicesArea area = (ServicesArea) mContext.buildArea(church, ServicesArea.AREA_TYPE, "services", null);
							// The name attribute sets both titles, and a non-blank shortName then
							// replaces the short one. For example, name "Service Times" with
							// shortName "Times" gives title "Times" and long title "Service
							// Times".
							String title = elem.getAttribute("name");
							area.setTitle(title);
							area.setLongTitle(title);
							area.setServices(services);
							String shortTitle = elem.getAttribute("shortName");
							if (StringUtils.isNotBlank(shortTitle))
								area.setTitle(shortTitle);
							area.setFAIcon(0xF017);
							mContext.addAreaToChurch(church, area);
						}
						break;
					case "description":
						church.setDescription(Utils.getPreformattedFromXML(elem.getTextContent()));
						break;
					case "theme2":
						church.setThemeColorColor(Utils.decodeHexColor(mContext, elem, "themeColor", R.color.themeColor));
						church.setNavBarColor(Utils.decodeHexColor(mContext, elem, "navBarColor", R.color.navBarColor));
						church.setTabBarBackgroundColor(Utils.decodeHexColor(mContext, elem, "tabBarBackgroundColor", R.color.tabBarBackgroundColor));
						church.setTabBarActiveIconColor(Utils.decodeHexColor(mContext, elem, "tabBarActiveIconColor", R.color.tabBarActiveIconColor));
						church.setTabBarIconColor(Utils.decodeHexColor(mContext, elem, "tabBarIconColor", R.color.tabBarIconColor));
						if (elem.hasAttribute("useDrawerMenu_Android"))
							church.setUseDrawerMenu(Boolean.parseBoolean(elem.getAttribute("useDrawerMenu_Android")));
						church.setDisableSlideoutMenu(Boolean.parseBoolean(elem.getAttribute("disableSlideoutMenu")));
						break;
					case "options":
						if (elem.getAttribute("useExtBrowser_Android") != null)
							church.setUseExternalBrowser(Boolean.valueOf(elem.getAttribute("useExtBrowser_Android")));
						church.setDisplayServices(Boolean.parseBoolean(elem.getAttribute("displayServices")));
						church.setRecentActShowPopupOptions(Boolean.parseBoolean(elem.getAttribute("recentActShowPopupOptions")));
						church.setDisableGive(Boolean.parseBoolean(elem.getAttribute("disableGive_Android")));
						church.setAboutAppDescription(elem.getAttribute("aboutAppDescription"));
						// Areas are read only when exactly one areas element exists under options;
						// zero or several leave the church without feed-defined areas.
						if (elem.getElementsByTagName("areas").getLength() == 1) {
							Element elemAreas = (Element) elem.getElementsByTagName("areas").item(0);
							addAreaToChurch(church, oldAreas, elemAreas.getElementsByTagName("a"));
						}
						break;
					case "floatingGiveButton":
						church.setShowFloatingGiveButton(Boolean.parseBoolean(elem.getAttribute("showFloatingButton")));
						church.setFloatingGiveButtonIcon(elem.getAttribute("buttonIcon"));
						church.setTextToGiveLabel(elem.getAttribute("textToGiveLabel"));
						church.setFloatingButtonGiveLabel(elem.getAttribute("floatingButtonGiveLabel"));
						church.setTextToGiveNumber(elem.getAttribute("textToGiveNumber"));
						church.setFloatingButtonGiveURL(elem.getAttribute("floatingButtonGiveURL"));
						church.setGivingTabURL(elem.getAttribute("givingTabURL"));
						church.setGivegAreaId(elem.getAttribute("giveAreaId"));
						break;
					case "churchInfoExtras":
						// Unlike the sub-feed decoders, a JSON error here is not caught locally. A
						// missing feedInfos, for example, throws out of decodeChurch, and
						// loadChurch then returns null.
						JSONObject churchExtras = new JSONObject(elem.getTextContent());
						JSONObject feedInfos = churchExtras.getJSONObject("feedInfos");
						JSONObject notificationGroups = feedInfos.optJSONObject("notificationGroups");
						// Each sub-feed is used only when its count is above zero; a missing
						// object or a count of 0 skips it.
						if ((notificationGroups != null) && (notificationGroups.getInt("count") > 0)) {
							Date groupLastUpdate = ISO8601DateParser.parse(notificationGroups.getString("updated"));
							church.setNotificationGroupsLastUpdate(groupLastUpdate);
							groupUrl = notificationGroups.getString("url");
						}
						// The last time the group dialog was shown comes from local settings, not
						// from the feed, so it is set even when the feed has no groups.
						Date lastDialogUpdate = mContext.getSettingsUtils().getGroupPushNotificationsUpdateDate(church.getId());
						church.setNotificationGroupsLastDialog(lastDialogUpdate);
						JSONObject geoFenceNotifications = feedInfos.optJSONObject("geofenceNotifications");
						if ((geoFenceNotifications != null) && (geoFenceNotifications.getInt("count") > 0)) {
							Date geoFencesLastUpdate = ISO8601DateParser.parse(geoFenceNotifications.getString("updated"));
							church.setGeoFencesLastUpdate(geoFencesLastUpdate);
							// Geofences and app schemes are fetched right away, in the middle of
							// parsing, unlike the menu and group feeds that wait until the loop
							// ends.
							decodeGeoFences(church, geoFenceNotifications.getString("url"));
						}
						JSONObject slideoutMenu = feedInfos.optJSONObject("slideoutMenu");
						if (slideoutMenu != null) slideOutMenuUrl = slideoutMenu.getString("url");
						JSONObject appUrlSchemes = feedInfos.optJSONObject("appUrlSchemes");
						if ((appUrlSchemes != null) && (appUrlSchemes.getInt("count") > 0)) {
							String appUrlSchemesURL = appUrlSchemes.optString("url");
							if (appUrlSchemesURL != null)
								decodeAppUrlSchemes(church, appUrlSchemesURL);
						}
						break;
					case "multiCampus": {
						// The member list is cleared and refilled in place, so the list object the
						// church returns is kept.
						List<Church.MultiCampusMember> campus = church.getMembers();
						campus.clear();
						String menuTitle = elem.getAttribute("menuTitle").trim();
						String masterCampusId = elem.getAttribute("masterCampusId").trim();
						church.setMembersMenuTitle(menuTitle);
						church.setMasterCampusId(masterCampusId);
						Set<String> pushEnabled = mContext.getSettingsUtils().getAllMembersPushNotificationsEnabled();
						NodeList nodeListCampus = elem.getElementsByTagName("campus");
						for (int j = 0; j < nodeListCampus.getLength(); j++) {
							Element elemCampus = (Element) nodeListCampus.item(j);
							Church.MultiCampusMember mc = new Church.MultiCampusMember(elemCampus.getAttribute("id"), elemCampus.getAttribute("name"));
							// A campus has notifications on only when its id is in the stored
							// enabled set.
							mc.setEnabledNotifications(pushEnabled.contains(mc.getChurchId()));
							campus.add(mc);
						}
						// The multicampus initialization flag is only evaluated when more than one
						// campus is listed; with one or none it keeps its current value.
						if (campus.size() > 1)
							church.setInitializedMulticampus(mContext.getMulticampusUtils().isMulticampusInitialized(church));
						break;
					}
					default:
						break;
				}
			}
			// Area indexes and visibility are fixed only after every area, including the services
			// area, has been added.
			mContext.fixChurchAreasIndex(church);
			mContext.fixMoreAreasVisibility(church);
			// Allow push notifications by default
			Map<String, Boolean> churchNotifications = mContext.getSettingsUtils().getAllMembersPushNotificationsStatus();
			// A church with no stored preference gets notifications enabled; otherwise the stored
			// value applies.
			church.setEnabledNotifications(!churchNotifications.containsKey(church.getId()) || churchNotifications.get(church.getId()));
			if (slideOutMenuUrl != null)
				decodeSlideOutMenu(church, slideOutMenuUrl);
			if (groupUrl != null)
				decodeNotificationGroups(church, groupUrl);
			church.setLoaded();
			return church;
		} finally {
			is.close();
		}
	}

	/**
	 * Fetches the geofence feed bypassing the cache when online. Both arrays must be present, or
	 * nothing is added. Notifications already recorded as received are not added again, so each
	 * one is kept at most once.
	 */
	private void decodeGeoFences(Church church, String url) {
		try {
			String jsonData = getCachedString(url, true);
			if (jsonData != null) {
				JSONObject json = new JSONObject(jsonData);
				JSONArray geoFences = json.optJSONArray("geofences");
				JSONArray notifications = json.optJSONArray("notifications");
				if ((geoFences == null) || (notifications == null))
					return;
				for (int i = 0; i < geoFences.length(); i++) {
					GeoFenceLocation location = GeoFenceLocation.initFromJSON(church, geoFences.getJSONObject(i));
					if (location != null)
						church.addGeoFenceLocation(location);
				}
				for (int i = 0; i < notifications.length(); i++) {
					GeoFenceNotification notification = GeoFenceNotification.initFromJSON(church, notifications.getJSONObject(i));
					if ((notification != null) && (!mContext.getGeoFencesNotificationUtils().isGeofenceNotificationReceived(notification)))
						church.addGeoFenceNotification(notification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the group feed bypassing the cache when online. Each group's notification flag comes
	 * from the set of group ids stored for this church.
	 */
	private void decodeNotificationGroups(Church church, String url) {
		try {
			String jsonData = getCachedString(url, true);
			if (jsonData != null) {
				JSONObject json = new JSONObject(jsonData);
				JSONArray groups = json.optJSONArray("groups");
				Set<String> pushEnabled = mContext.getSettingsUtils().getChurchGroupNotifications(church.getId());
				for (int i = 0; i < groups.length(); i++) {
					NotificationGroup group = NotificationGroup.decodeGroup(groups.getJSONObject(i));
					if (group != null) {
						group.setEnabledNotifications(pushEnabled.contains(group.getId()));
						church.addNotificationGroup(group);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the church as using custom cards before fetching, so the flag is set even if the
	 * download or parsing fails. Labels are copied key by key, and cards that decodeCard rejects
	 * are skipped.
	 */
	private void decodeSlideOutMenu(Church church, String url) {
		church.initializedAsCustomCards();
		try {
			String jsonData = getCachedString(url, false);
			if (jsonData != null) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject labels = json.optJSONObject("labels");
				if (labels != null) {
					Iterator<String> iterator = labels.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = labels.getString(key);
						church.addTutorialLabel(key, value);
					}
				}
				JSONObject cardMenu = json.optJSONObject("cardMenu");
				if (cardMenu != null) {
					JSONArray cards = cardMenu.getJSONArray("cards");
					for (int i = 0; i < cards.length(); i++) {
						TutorialCard card = TutorialCard.decodeCard(cards.getJSONObject(i));
						if (card != null)
							church.addTutorialCard(card);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the body stream of a successful response. The caller owns the stream and must close
	 * it. Failures are logged with the URL and rethrown unchanged.
	 */
	private InputStream getCachedInputStream(String url, int maxStale) throws IOException {
		try {
			Response response = getHttpResponse(url, maxStale);
			if (response != null)
				return response.body().byteStream();
			else
				return null;
		} catch (Exception e) {
			Log.w(TAG, "Error downloading file " + url + ", " + e.getLocalizedMessage());
			throw e;
		}
	}

	/**
	 * A positive maxStale accepts a cached copy up to that many seconds stale, 0 forces the
	 * network, and a negative value allows only the cache. In OkHttp a cache-only request with no
	 * cached entry gets a 504 response, which fails the success check below and becomes an
	 * IOException.
	 */
	private Response getHttpResponse(String url, int maxStale) throws IOException {
		CacheControl cacheControl;
		if (maxStale > 0)
			cacheControl = new CacheControl.Builder().maxStale(maxStale, TimeUnit.SECONDS).build();
		else if (maxStale == 0)
			cacheControl = CacheControl.FORCE_NETWORK;
		else
			cacheControl = CacheControl.FORCE_CACHE;
		Request request = new Request.Builder().url(url).cacheControl(cacheControl).build();
		Response response = httpClient.newCall(request).execute();
		// The body is closed before throwing so the connection is released; callers only ever
		// receive successful responses.
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("Unexpected code " + response);
		}
		return response;
	}

	/**
	 * Parses the whole stream into a DOM. normalize() merges adjacent text nodes, so
	 * getTextContent on an element returns one joined string.
	 */
	public static Document getXMLFromStream(InputStream is) throws IOException, ParserConfigurationException, SAXException {
		Document doc = null;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		doc = dBuilder.parse(is);
		doc.getDocumentElement().normalize();
		return doc;
	}

	public static String post(String url) throws IOException {
		return post(url, null);
	}

	public static String post(String url, String body) throws IOException {
		return post(url, body, CONTENT_TYPE_HTML);
	}

	/**
	 * Sends the body as a fixed-length POST and returns the response text. A null body is sent as
	 * an empty one. The body is encoded with the platform's default charset by getBytes(). A
	 * malformed URL becomes an IllegalArgumentException. The connection is disconnected on every
	 * path.
	 */
	public static String post(String url, String body, String contentType) throws IOException {
		URL postURL;
		try {
			postURL = new URL(url);
			if (body == null)
				body = "";
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + url);
		}
		byte[] payload = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) postURL.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(payload.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);

			OutputStream out = conn.getOutputStream();
			out.write(payload);
			out.close();

			// Read the response
			int responseCode = conn.getResponseCode();
			// Only 2xx codes pass: 204 / 100 = 2 is accepted, while 302 / 100 = 3 throws.
			if (responseCode / 100 != 2) {
				throw new IOException("Post failed with error code " + responseCode);
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// Lines are joined without separators, so newlines in the response are lost.
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static String postJSON(String url, String body) throws IOException {
		return post(url, body, CONTENT_TYPE_JSON);
	}

	/**
	 * Both clear methods build the feed URL from a string resource and the church id, then drop
	 * that exact URL from the HTTP cache.
	 */
	public void clearAlertsCache(String churchId) {
		String url = mContext.getString(R.string.default_church_alerts_url, churchId);
		invalidateCachedFile(url);
	}

	public void clearRecentCache(String churchId) {
		String url = mContext.getString(R.string.default_church_recent_url, churchId);
		invalidateCachedFile(url);
	}

	/**
	 * When offline the value -1 means cache only. When online, a forced refresh gives 0, which
	 * means network only, and otherwise a cached copy up to 3600 seconds (one hour) stale is
	 * accepted.
	 */
	public InputStream getCachedInputStream(String url, boolean forceRefresh) throws IOException {
		int maxStale = -1;
		if (DeviceUtil.isOnline(mContext))
			maxStale = (forceRefresh) ? 0 : 3600;
		return getCachedInputStream(url, maxStale);
	}

	/**
	 * Reads the whole body as text, adding '\n' after each line, so any non-empty result ends in a
	 * newline. The stream is closed in the finally block.
	 */
	public String getCachedString(String url, boolean forceRefresh) throws IOException {
		InputStream is = getCachedInputStream(url, forceRefresh);
		if (is != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
				return sb.toString();
			} finally {
				is.close();
			}
		}
		is.close();
		return null;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Anything URLUtil does not accept as a URL is treated as a path and formatted into the
	 * default image URL together with the church id.
	 */
	public String getImageURL(Church church, String url) {
		if (!URLUtil.isValidUrl(url))
			url = mContext.getString(R.string.default_church_image_url, church.getId(), url);
		return url;
	}

	/**
	 * Removes the first cache entry whose URL matches exactly and also evicts it from Picasso's
	 * image cache. Blank URLs are ignored, and cache I/O errors are logged rather than thrown.
	 */
	public void invalidateCachedFile(String url) {
		if (StringUtils.isBlank(url)) return;
		try {
			Iterator<String> cacheIterator = cache.urls();
			while (cacheIterator.hasNext()) {
				String entry = cacheIterator.next();
				if (url.equals(entry)) {
					cacheIterator.remove();
					Picasso.get().invalidate(entry);
					break;
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "Error invalidating cache file " + url);
			e.printStackTrace();
		}
	}

	/**
	 * Loads the church info feed with the given staleness policy, where 0 means network only and a
	 * negative value means cache only. Returns null when the stream is missing or any step throws,
	 * and logs the error to Stats.
	 */
	public Church loadChurch(Church church, int maxStale) {
		String url = mContext.getConfig().getChurchInfoUrl(church.getId());
		try {
			InputStream is = getCachedInputStream(url, maxStale);
			if (is != null) {
				// The photo date is read before decoding because decodeChurch overwrites it.
				// Cached images are dropped only when both dates exist and the new one is later;
				// the church's images are then preloaded whether or not the decode changed
				// anything.
				final Date oldChurchPhotos = church.getLastPhotosUpdate();
				final Church newChurch = decodeChurch(church, is);
				if ((oldChurchPhotos != null) && (newChurch.getLastPhotosUpdate() != null) && (oldChurchPhotos.before(newChurch.getLastPhotosUpdate())))
					newChurch.invalidateImages();
				newChurch.preloadImages();
				return newChurch;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Stats.logError("ChurchLoad", "", e);
		}
		return null;
	}

	/**
	 * Tries each URL from the url_settings array in order. The first one that yields a parsable
	 * document fills cfg and returns. A failing URL is logged and the next is tried. If all fail,
	 * cfg comes back unchanged.
	 */
	public Config loadSettings(Config cfg, int maxStale) {
		final String[] urls = mContext.getResources().getStringArray(R.array.url_settings);
		for (String url : urls) {
			try (InputStream is = getCachedInputStream(url, maxStale)) {
				if (is != null) {
					Document doc = getXMLFromStream(is);
					Element docElement = doc.getDocumentElement();
					cfg.setBaseUrl(docElement.getAttribute("BaseAPIUrl"));
					String infoUrl = docElement.getAttribute("InfoUrl");
					infoUrl = infoUrl.replace("{id}", "%1$s");
					infoUrl = infoUrl.replace("http://", "https://");
					cfg.setInfoUrl(infoUrl);
					if (docElement.hasAttribute("SearchPageImageUrls")) {
						String searchBackgroundUrl = docElement.getAttribute("SearchPageImageUrls");
						// The attribute is a comma-separated list; each entry is trimmed, but
						// empty entries are kept.
						final String[] bckUrl = searchBackgroundUrl.split(",");
						for (int i = 0; i < bckUrl.length; i++)
							bckUrl[i] = bckUrl[i].trim();
						cfg.setSearchBackgrounds(bckUrl);
					}
					return cfg;
				}
			} catch (Exception e) {
				Log.e(TAG, "loadSettings()", e);
			}
		}
		return cfg;
	}

}
