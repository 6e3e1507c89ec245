/*
 * Builds the home news feed, which mixes entries that belong to the church's other areas. For each
 * feed element, createEntry picks a model class from the element's content type and records the
 * source area. populateEntry then lets the parent class fill the common fields and adjusts the
 * result for prayer requests, videos and notes. loadEntriesFromServer refreshes the current day
 * before each load, because note filtering during parsing depends on it. The area also answers to
 * the three alias types and shows its entries in a NewsFeedFragment.
 */
package com.vallenor.library.area;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.FacebookPost;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.InstagramPost;
import com.vallenor.library.model.Note;
import com.vallenor.library.model.PhotoAlbum;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Tweet;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class HomeArea extends AbstractFeedArea<RecentEntry,NewsFeedFragment> implements AbstractArea.FabAwareArea {

	public static final String AREA_TYPE = "home";
	public static final String CONTACT_AREA_TYPE = "home-contact";
	public static final String DETAILS_AREA_TYPE = "home-details";
	public static final String SERVICES_AREA_TYPE = "home-services";
	private static final String[] alias;

	static {
		// getTypeAlias returns this same array instance to every caller.
		alias = new String[] { DETAILS_AREA_TYPE, CONTACT_AREA_TYPE, SERVICES_AREA_TYPE };
	}

	private static final String TAG = "HomeArea";
	private static final boolean DEBUG = false;

	/**
	 * Day value from DateUtils.getDatePart, refreshed at the start of each load; notes dated after
	 * it are dropped in populateEntry.
	 */
	private long today;

	public HomeArea(Church church, String id) {
		// Feed URL comes from a string resource formatted with the church id.
		super(church, AREA_TYPE, id, LibApplication.getInstance().getString(R.string.default_church_recent_url, church.getId()));
		title = "Home";
		longTitle = "Home";
		setIcon(new Icon(Icon.TYPE.IMAGE, R.drawable.ic_more_home));
	}

	@Override
	protected RecentEntry createEntry(Church church, Element element) {
		RecentEntry ex = null;
		// The areaId attribute wins; c:area is read only when areaId is blank.
		String entryType = element.getAttribute("c:contentType");
		String areaId = element.getAttribute("areaId");
		if (StringUtils.isBlank(areaId)) areaId = element.getAttribute("c:area");

		// An entry whose area the church does not know is skipped by returning null, before its
		// type is even examined.
		AbstractArea area = church.getAreaById(areaId);
		if (area == null) {
			Log.w(TAG, "loadEntriesFromServer() Unknown areaId for entry type: " + entryType + ", area: " + areaId + ", title: " + element.getAttribute("title"));
			return null;
		}
		// The first matching content type wins; "podcast" and "sermon" both become PodCast, and
		// notes match NotesArea.AREA_TYPE. Any other type leaves ex null.
		if ("event".equals(entryType)) ex = new Event(church);
		else if ("video".equals(entryType)) ex = new Video(church);
		else if ("photoalbum".equals(entryType)) ex = new PhotoAlbum(church);
		else if ("podcast".equals(entryType) || "sermon".equals(entryType)) ex = new PodCast(church);
		else if ("blog".equals(entryType)) ex = new BlogEntry(church);
		else if ("prayerwall".equals(entryType)) ex = new PrayRequest(church);
		else if ("instagram".equals(entryType)) ex = new InstagramPost(church);
		else if ("facebook".equals(entryType)) ex = new FacebookPost(church);
		else if ("twitter".equals(entryType)) ex = new Tweet(church);
		else if ("alert".equals(entryType)) ex = new Alert(church);
		else if (NotesArea.AREA_TYPE.equals(entryType)) ex = new Note(church);

		// Unknown content types are logged and yield null, so the area id is only set on a real
		// entry.
		if (ex == null) {
			Log.w(TAG, "loadEntriesFromServer() Unknown entry type: " + entryType + ", area: " + areaId + ", title: " + element.getAttribute("title"));
		}
		if (ex != null) {
			ex.setAreaId(areaId);
		}
		return ex;
	}

	@Override
	protected RecentEntry populateEntry(RecentEntry ex, Church church, Element element, String base, boolean checkIgnore) {
		// The parent fills the common fields first, and it is called even when ex is null.
		super.populateEntry(ex, church, element, base, checkIgnore);
		if (ex != null) {
			if (ex instanceof PrayRequest) {
				// The prayer request id comes from c:id and is then the key, together with the
				// church id, for reading the locally stored commit state and pray count.
				ex.setId(element.getAttribute("c:id"));
				PrayerWallUtils prayerWallUtils = application.getPrayerWallUtils();
				((PrayRequest) ex).setAlreadyCommited(prayerWallUtils.isPrayerWallRequestCommitted(church.getId(), ex.getId()));
				((PrayRequest) ex).setPrayCount(prayerWallUtils.getPrayerWallPostCommits(church.getId(), (PrayRequest) ex));
			}
			else if (ex instanceof Video) {
				// For videos, the feed's alternate URL is moved to the video URL, and the
				// alternate URL is cleared.
				ex.setVideoURL(ex.getAlternateURL());
				ex.setAlternateURL(null);
			}
			else if (ex instanceof Note) {
				// Notes with no date, or with a day after today, are dropped; for example, a note
				// dated tomorrow has a larger day part than today and returns null.
				if (ex.getDate() == null || DateUtils.getDatePart(ex.getDate()) > today) {
					ex = null;
				}
			}
		}
		return ex;
	}

	@Override
	int loadEntriesFromServer(int pageNumber) throws IOException, ParserConfigurationException, JSONException, SAXException {
		// Must run before super's load, because populateEntry reads today while entries are parsed.
		today = DateUtils.getDatePart(new Date());
		return super.loadEntriesFromServer(pageNumber);
	}

	@Override
	public NewsFeedFragment getFragment() {
		return NewsFeedFragment.newInstance(getArguments());
	}

	@Override
	public String[] getTypeAlias() {
		return alias;
	}

	@Override
	public boolean hasFragment() {
		return true;
	}

	@Override
	public boolean isShowFloatingGiveButton() {
		// Whether the floating give button shows follows the church setting.
		return church.isShowFloatingGiveButton();
	}
}
