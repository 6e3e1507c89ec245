package com.vallenor.library.area;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.externalapps.Call;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.externalapps.SMS;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.media.Media;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.util.StringUtils;

import org.w3c.dom.Element;

public class LinkArea extends AbstractArea implements AbstractArea.OptionalFragmentProviderArea<WebBrowserFragment>, ClickTarget, Media.MediaProvider {

	public static final String APP_SCHEMA_PREFIX = "app://";
	public static final String FACEBOOK_AREA_TYPE = "facebook";
	public static final String GIVE_AREA_TYPE = "give";
	public static final String INSTAGRAM_AREA_TYPE = "instagram";
	public static final String LINK_AREA_TYPE = "link";
	public static final String SPOTIFY_AREA_TYPE = "spotify";
	public static final String TWITTER_AREA_TYPE = "twitter";

	private static final boolean DEBUG = false;
	private static final String TAG = "LinkArea";

	/**
	 * url must not be null, because startsWith is called on it first. A link is external if it
	 * does not start with "http", is a YouTube video, ends in .pdf, has a host on the block list,
	 * or is not classified as WebUrl. Only when none of these apply does the area's own setting
	 * decide, then the church's setting if it is not null, and otherwise the result is false.
	 */
	public static boolean checkUseExternalBrowser(String url, AbstractArea area, Church church) {
		boolean external = url.startsWith("http") == false;
		external |= Media.isYoutubeVideo(url) | url.endsWith(".pdf")
				|| isBlackListedUrl(url)
				|| getLinkType(church, url) != GOTOITEMTYPE.WebUrl;

		if( external == false) {
			if (area != null) {
				external = area.isUseExternalBrowser() ;
			}
			else if (church != null && church.isUseExternalBrowser() != null) {
				external = church.isUseExternalBrowser();
			}
		}
		return external;
	}

	public static String fixURls(String gotoUrl) {
		if( gotoUrl != null) {
			String s = "https://www.youtube.com/embed/live_stream?channel=";
			if( gotoUrl.startsWith(s)) {
				int length = gotoUrl.trim().length();
				String id = gotoUrl.substring(s.length(), length);
				gotoUrl = "https://www.youtube.com/channel/" + id + "/live";
			}
		}
		return gotoUrl;
	}

	public static GOTOITEMTYPE getLinkType(Church church, String url) {
		GOTOITEMTYPE linkType = GOTOITEMTYPE.None;
		if( url != null) {
			if (Call.isValidUrl(url)) {
				linkType = GOTOITEMTYPE.PhoneNumber;
			}
			else if (SMS.isValidUrl(url)) {
				linkType = GOTOITEMTYPE.SMSNumber;
			}
			else if (Email.isValidUrl(url)) {
				linkType = GOTOITEMTYPE.Email;
			}
			else if (Media.isYoutubeVideo(url) || Media.isVimeoVideo(url)) {
				linkType = GOTOITEMTYPE.Video;
			}
			else if (url.startsWith(APP_SCHEMA_PREFIX)) {
				linkType = GOTOITEMTYPE.Area;
			}
			else if (church != null && church.getExternalAppForUrl(url) != null) {
				linkType = GOTOITEMTYPE.ExternalApp;
			}
			if( linkType == GOTOITEMTYPE.None && URLUtil.isValidUrl(url)) {
				linkType = GOTOITEMTYPE.WebUrl;
			}
		}
		return linkType;
	}

	/**
	 * The lowercased host is matched by substring against a fixed set of hosts. Blank URLs, and
	 * URLs without a host, are never on the list.
	 */
	private static boolean isBlackListedUrl(String url) {
		boolean blacklisted = false;
		if( StringUtils.isNotBlank(url) ) {
			Uri uri = Uri.parse(url);
			if (uri != null && uri.getHost() != null) {
				String host = uri.getHost().toLowerCase();
				blacklisted = host.contains("tithe.ly");
				blacklisted |= host.contains("paypal.com");
				blacklisted |= host.contains("paypal.me");
			}
		}
		return blacklisted;
	}

	/**
	 * <p>Tells whether the page should be requested with a desktop user agent. This is the case for
	 * every URL except those on interactio.io hosts.</p>
	 */
	public static boolean useFakeDesktopUserAgent(String url) {
		// Defaults to true for blank URLs and for URLs without a host.
		boolean value = true;
		if( StringUtils.isNotBlank(url) ) {
			Uri uri = Uri.parse(url);
			if (uri != null && uri.getHost() != null) {
				String host = uri.getHost().toLowerCase();
				value = !host.contains("interactio.io");
			}
		}
		return value;
	}

	protected String areaId;
	protected String linkUrl;

	/**
	 * Computed in initFromXML; a Video link that must open externally is turned into WebUrl there.
	 */
	private GOTOITEMTYPE linkType;

	private Media media;

	/**
	 * Social types are forced in-app and give/spotify are forced external, through super so that
	 * the override below is bypassed. Any other type returns early and keeps the inherited
	 * default.
	 */
	public LinkArea(Church church, String type, String id) {
		super(church, type, id);
		boolean external;
		if (INSTAGRAM_AREA_TYPE.equals(type) || FACEBOOK_AREA_TYPE.equals(type) || TWITTER_AREA_TYPE.equals(type)) {
			external = false;
		}
		else if (GIVE_AREA_TYPE.equals(type) || SPOTIFY_AREA_TYPE.equals(type)) {
			external = true;
		}
		else {
			return;
		}
		super.setUseExternalBrowser(external);
	}

	@Override
	void setUseExternalBrowser(boolean useExternalBrowser) {
		if( GIVE_AREA_TYPE.equals(getAreaType()) && !SPOTIFY_AREA_TYPE.equals(getAreaType()) ) {
			return;
		}
		super.setUseExternalBrowser(useExternalBrowser);
	}

	@Override
	public boolean activate(ChurchActivity activity, Bundle bundle) {
		// Logs the visit and lets the activity handle the link like any click target; it reports
		// success in every case.
		Stats.logArea(activity.getChurch(), this);
		activity.handleClick(this, false);
		return true;
	}

	@Override
	public String getAreaId() {
		return areaId;
	}

	@Override
	public String getAreaType() {
		if (linkType == GOTOITEMTYPE.Area) {
			AbstractArea area = this.church.getAreaById(areaId);
			if (area != null) {
				return area.getType();
			}
		}
		return null;
	}

	@Override
	public Bundle getArguments() {
		Bundle args = super.getArguments();
		// Both keys carry the same URL, so either the browser activity or the fragment can read
		// it, and the page title is not taken from the loaded page.
		args.putString("com.vallenor.library.WebBrowserActivity.XTRA_URL", this.linkUrl);
		args.putString("com.vallenor.library.fragment.WebBrowserFragment.ARG_URL", this.linkUrl);
		args.putBoolean("com.vallenor.library.fragment.WebBrowserFragment.SET_PAGE_TITLE", false);
		return args;
	}

	@Override
	public WebBrowserFragment getFragment() {
		WebBrowserFragment result = null;
		// Returns null whenever hasFragment says the link is not shown in-app.
		if (hasFragment()) {
			result = new WebBrowserFragment();
			result.setArguments(getArguments());
		}
		return result;
	}

	@Override
	public String getGotoItemId() {
		return null;
	}

	@Override
	public GOTOITEMTYPE getGotoItemType() {
		return linkType;
	}

	@Override
	public String getGotoUrl() {
		return linkUrl;
	}

	@Override
	public Media getMedia() {
		// Built once and cached, and only for Video links. Since those come from a YouTube or
		// Vimeo match, streaming video is the expected type.
		if( media == null && linkType == GOTOITEMTYPE.Video) {
			boolean vimeoVideo = Media.isVimeoVideo(linkUrl);
			boolean youtubeVideo = Media.isYoutubeVideo(linkUrl);
			Media.TYPE mediaType = (vimeoVideo || youtubeVideo) ? Media.TYPE.MEDIA_TYPE_STREAMING_VIDEO : Media.TYPE.MEDIA_TYPE_VIDEO;

			media = new Media();
			media.setType(mediaType);
			media.setUrl(linkUrl);
		}

		return media;
	}

	@Override
	public boolean hasFragment() {
		boolean result = false;
		// Area links defer to their target: an optional provider is asked, otherwise any fragment
		// provider counts. A missing target fails both instanceof checks and gives false. Web
		// links are shown in-app only when checkUseExternalBrowser says not external.
		switch (getGotoItemType()) {
			case Area:
				AbstractArea area = this.church.getAreaById(getAreaId());
				if (area instanceof OptionalFragmentProviderArea) {
					result = ((OptionalFragmentProviderArea) area).hasFragment();
				}
				else {
					result = area instanceof FragmentProviderArea;
				}
				break;
			case Video:
			case PhoneNumber:
			case ExternalApp:
			case SMSNumber:
			case None:
			case Email:
				result = false;
				break;
			default:
				if( checkUseExternalBrowser(this.linkUrl, this, this.church) == false) {
					result = true;
				}
				break;
		}
		return result;
	}

	@Override
	public void initFromXML(Element element) {
		super.initFromXML(element);
		// The URL is rewritten before classification, so live-stream embeds are classified in
		// their final form.
		this.linkUrl = fixURls(element.getAttribute("url"));
		this.linkType = getLinkType(church, this.linkUrl);

		// An explicit attribute is applied first, then ORed with the computed rule, so a computed
		// external result cannot be turned off by the attribute.
		if( element.hasAttribute("extBrowserLink_Android") ) setUseExternalBrowser(Boolean.parseBoolean(element.getAttribute("extBrowserLink_Android")));
		setUseExternalBrowser(isUseExternalBrowser() || checkUseExternalBrowser(linkUrl, this, church));

		// Phone, SMS, email and external-app links are normalized, and the flag is cleared through
		// super, because other apps handle them rather than a browser.
		switch (this.linkType) {
		case PhoneNumber:
			this.linkUrl = Call.normalizeUrl(this.linkUrl);
			super.setUseExternalBrowser(false);
			break;
			
		case SMSNumber:
			this.linkUrl = SMS.normalizeUrl(this.linkUrl);
			super.setUseExternalBrowser(false);
			break;

		case Email:
			this.linkUrl = Email.normalizeUrl(this.linkUrl);
			super.setUseExternalBrowser(false);
			break;
			
		case Video:
			// A video that must open externally is treated as a plain web link from here on.
			if( isUseExternalBrowser() ) {
				this.linkType = GOTOITEMTYPE.WebUrl;
			}
			break;

		case ExternalApp:
			// The lookup cannot be null here, because the same URL already matched an external app
			// in getLinkType.
			this.linkUrl = church.getExternalAppForUrl(this.linkUrl).normalizeUrl(linkUrl);
			super.setUseExternalBrowser(false);
			break;

		case Area:
			this.areaId = this.linkUrl.substring(APP_SCHEMA_PREFIX.length());
			break;
		}

		if (this.linkUrl != null) {
			// Trimming runs last, after classification and normalization have used the untrimmed
			// URL.
			this.linkUrl = this.linkUrl.trim();
		}
	}
}
