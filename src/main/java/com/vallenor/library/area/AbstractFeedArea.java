/*
 * Loads an XML feed for an area and turns each entry element into an entry object, kept in feed
 * order in a list and by id in a map. loadEntries fetches a page through the application's cached
 * loader and processFeedXML parses it. For page 0 the entries are replaced unless the feed's
 * updated date is unchanged. createEntry builds each object, and populateEntry fills shared and
 * event fields from its children. The loaded, lastUpdate and forceRefresh fields link these calls
 * across pages and refreshes. showEntry opens an entry, first loading the feed on a background
 * task when nothing is loaded yet.
 */
package com.vallenor.library.area;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.SelectableChurchItemFragment;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @param <I>
 *            the type of the feed items
 * @param <F>
 *            the type of the fragment to provide
 * 
 */

public abstract class AbstractFeedArea<I extends Entry,F extends AbstractFragment> extends AbstractArea implements AbstractArea.OptionalFragmentProviderArea<F>
{
	/**
	 * Implemented by areas shown as a list plus a detail pane; hasFragment is true only for areas
	 * implementing it, and getFragment then returns a TwoPanelChurchFragment.
	 */
	public interface TwoPanelDisplay<F1 extends AbstractFragment, F2 extends AbstractFragment & SelectableChurchItemFragment>
	{
		public F2 getDetailFragment();
		public FragmentProviderArea<F2> getDetailFragmentProvider(Bundle args);
		public F1 getListFragment();
	}

	private static final String TAG = AbstractFeedArea.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	/**
	 * Loads the feed off the main thread when an entry is shown before any load, then shows the
	 * loaded instance with the same id. The activity is held weakly so a pending task does not
	 * keep a finished activity alive.
	 */
	private class EntryLoaderAsyncTask extends AsyncTask<Void, Void, I> {
			WeakReference<ChurchActivity> activityRef;	
			AbstractFeedArea<I,?> area;
			I entry;
			boolean returnHome;
			
			public EntryLoaderAsyncTask(ChurchActivity activity, AbstractFeedArea<I,?> area, I entry, boolean returnHome) {
				this.activityRef = new WeakReference<ChurchActivity>(activity);
				this.area= area;
				this.entry=entry;
				this.returnHome=returnHome;
			}
			
			@Override
			protected I doInBackground(Void... params) {
				// Page 0 is loaded only if nothing has been loaded yet; any failure yields null,
				// which showEntry logs as a null entry.
				try{
					if (!area.isLoaded())
						area.loadEntries();
					return area.getEntryById(entry.getId());
				}catch(Exception e){
					return null;
				}
			}
			
			@Override
			protected void onPostExecute(I result) {
				if (entry != null){
					ChurchActivity activity = activityRef.get();
					if (AbstractFragment.isLiveActivity(activity)) {
						area.showEntry(activity, result, returnHome);
					}
				}
			}
	}		
	private boolean showThumbnails;
	
	/**
	 * Decodes a content or alternate node. Handles feed link or third party
	 * link.
	 */
	private void decodeContentLink(RecentEntry entry, Element ele,
			String base,boolean checkIgnore)
	{
		if(checkIgnore && "true".equals(ele.getAttribute("ignore")))
			return;
		
		String rel = ele.getAttribute("rel");
		String type = ele.getAttribute("type");
		
		// Without a type, a related link becomes the alternate URL. Any other element with src or
		// href sets it only for a content element or rel alternate, and one with neither attribute
		// gives its text as content. E.g. a bare content element with text sets the content text,
		// while a link with rel "self" and an href is dropped.
		if(StringUtils.isBlank(type)){
			if(!"related".equals(rel)){
				if (ele.hasAttribute("src") || ele.hasAttribute("href")){
					if("content".equals(ele.getTagName()) || "alternate".equals(rel))
						entry.setOnceAlternateURL(decodeURL(base, ele));
				}else{
					entry.setOnceContentText(Utils.getPreformattedFromXML(ele.getTextContent()));
				}
				return;
			}
			entry.setOnceAlternateURL(decodeURL(base, ele));
			return;
		}else{
			// With a type, alternate and related links take the URL before any MIME check, so a
			// link with rel alternate and type text/html never becomes content.
			if("alternate".equals(rel) || "related".equals(rel)){
				entry.setOnceAlternateURL(decodeURL(base, ele));
				return;
			}
		}
		
		// Otherwise the MIME prefix picks the field, e.g. type "audio/mpeg" sets the audio URL and
		// application/octet-stream counts as video; other types are ignored.
		if (type.startsWith("text"))
		{
			if (ele.hasAttribute("src") || ele.hasAttribute("href"))
				entry.setOnceAlternateURL(decodeURL(base, ele));
			else
				entry.setContentText(Utils.getPreformattedFromXML(ele.getTextContent()));
		}
		else if (type.startsWith("image"))
		{
			entry.setOnceImageURL(decodeURL(base, ele));
		}
		else if (type.startsWith("audio"))
		{
			entry.setOnceAudioURL(decodeURL(base, ele));
		}
		else if (type.startsWith("video") || "application/octet-stream".equals(type))
		{
			entry.setOnceVideoURL(decodeURL(base, ele));
		}
	}

	/**
	 * Uses src when present, else href, resolved against the feed's xml:base; a malformed result
	 * gives null rather than an exception.
	 */
	private String decodeURL(String base, Element ele)
	{
		try
		{
			return resolveURL(base, XMLUtils.getFromXML(ele.getAttribute((ele.hasAttribute("src")) ? "src" : "href")))
					.toString();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	/**
	 * Parses one feed page and returns how many entries it added. For page 0 it compares the
	 * feed's updated date with lastUpdate: an equal date returns the current count untouched,
	 * otherwise entries are cleared first. Later pages only append.
	 */
	protected int processFeedXML(Document doc, int loadIndex) throws MalformedURLException
	{
		int cnt = 0;
		Element feed = doc.getDocumentElement();
		String base = feed.getAttribute("xml:base");
		Date updated = parseDate(feed);
		if (loadIndex == 0)
		{
			// Skip if same lastUpdate date
			if (lastUpdate != null && lastUpdate.equals(updated))
				return getEntriesCount();
			// clearEntries nulls lastUpdate and resets loaded, so both must be assigned after it,
			// not before.
			clearEntries();
			this.lastUpdate = updated;
			this.loaded = true;
		}
		NodeList nlArticles = doc.getElementsByTagName(getEntryTagName());

		for (int i = 0; i < nlArticles.getLength(); i++)
		{
			Node node = nlArticles.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element articleNode = (Element) node;
				I newEntry = createEntry(church, articleNode);
				
				if (newEntry != null)
				{
					if (newEntry instanceof RecentEntry && StringUtils.isBlank(newEntry.getAreaId())){
						((RecentEntry)newEntry).setAreaId(getId());
					}
					// An entry is added and counted only when populateEntry returns non-null; the
					// version here returns its argument.
					RecentEntry rcEntry = populateEntry((RecentEntry)newEntry, church, articleNode, base, true);
					if (rcEntry!=null){
						addEntry((I)rcEntry);
						cnt++;
					}
				}
				else
				{
					Log.w(TAG,
							getClass().getSimpleName() + ".processFeedXML() Unknown activity entry: "
									+ articleNode.toString());
				}
			}
		}
		return cnt;
	}
	
	protected abstract I createEntry(Church church, Element articleNode);

	/**
	 * Fills fields from the element's direct children only; unknown tags are ignored, and each bad
	 * date is logged and left unset. The c:id attribute wins over an id child, and titleV2 wins
	 * over title in either order, since id and title only fill blanks.
	 */
	RecentEntry populateEntry(RecentEntry entry, Church church,Element articleNode, String base,
			boolean checkIgnore)
	{
		if (articleNode.hasAttribute("c:id"))
			entry.setId(XMLUtils.getFromXML(articleNode.getAttribute("c:id")));

		NodeList childNodes = articleNode.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++)
		{
			Node item = childNodes.item(j);
			if (item.getNodeType() == Node.ELEMENT_NODE)
			{
				Element e = (Element) item;
				switch (e.getTagName())
				{
					case "id":
						if (StringUtils.isBlank(entry.getId()))
							entry.setId(XMLUtils.getFromXML(e.getTextContent()));
						continue;
					case "titleV2":
						// always overrides the title
						entry.setTitle(XMLUtils.getFromXML(e.getTextContent()));
						continue;
					case "title":
						if (StringUtils.isBlank(entry.getTitle()))
							entry.setTitle(XMLUtils.getFromXML(e.getTextContent()));
						continue;
					case "published":
						try
						{
							entry.setDate(ISO8601DateParser.parse(XMLUtils.getFromXML(e.getTextContent())));
						}
						catch (Exception ex)
						{
							Log.w(TAG, "Invalid published date format: " + e.getTextContent());
						}
						continue;
					case "updated":
						try
						{
							entry.setUpdated(ISO8601DateParser.parse(XMLUtils.getFromXML(e.getTextContent())));
						}
						catch (Exception ex)
						{
							Log.w(TAG, "Invalid updated date format: " + e.getTextContent());
						}
						continue;
					case "summary":
						entry.setSummary(Utils.getPreformattedFromXML(e.getTextContent()));
						continue;
					case "link":
					case "content":
						decodeContentLink(entry, e, base,checkIgnore);
						continue;
					case "c:event":
						if (entry instanceof Event){
							Event eventEntry = (Event)entry;
							try{
								eventEntry.setStart(ISO8601DateParser.parse(XMLUtils.getFromXML(e.getAttribute("start"))));
							}
							catch (Exception ex)
							{
								Log.w(TAG, "Invalid event start date format: " + e.getAttribute("start"));
							}
							if (e.hasAttribute("end"))
								try
								{
									eventEntry.setEnd(ISO8601DateParser.parse(XMLUtils.getFromXML(e.getAttribute("end"))));
								}
								catch (Exception ex)
								{
									Log.w(TAG, "Invalid event end date format: " + e.getAttribute("end"));
								}
							if(e.hasAttribute("shortDisplay"))
								eventEntry.setDisplayDate(XMLUtils.getFromXML(e.getAttribute("shortDisplay")));
							
							if(e.hasAttribute("isAllDay"))
								eventEntry.setAllDay(Boolean.parseBoolean(XMLUtils.getFromXML(e.getAttribute("isAllDay"))));
							
							if(e.hasAttribute("isMultiDay"))
								eventEntry.setMultiDay(Boolean.parseBoolean(XMLUtils.getFromXML(e.getAttribute("isMultiDay"))));
							
							if(e.hasAttribute("isHomeLocation"))
								eventEntry.setHomeLocation(Boolean.parseBoolean(XMLUtils.getFromXML(e.getAttribute("isHomeLocation"))));
								
							if(e.hasAttribute("registrationUrl"))
								eventEntry.setRegistrationUrl(XMLUtils.getFromXML(e.getAttribute("registrationUrl")));
							
							// location: the church's own or the given coordinates
							if(eventEntry.isHomeLocation()){
								eventEntry.setLatitude(church.getLatitude());
								eventEntry.setLongitude(church.getLongitude());
							}else if(e.hasAttribute("lat") && e.hasAttribute("lng")){
								eventEntry.setLatitude(XMLUtils.getFromXML(e.getAttribute("lat")));
								eventEntry.setLongitude(XMLUtils.getFromXML(e.getAttribute("lng")));								
							}
							
							if(e.hasAttribute("address"))
								eventEntry.setAddress(XMLUtils.getFromXML(e.getAttribute("address")));
						}
						continue;
				}
			}
		}
		return entry;
	}

	/**
	 * Gives the same URL for every page here; subclasses in this package can override it to give
	 * each page its own URL.
	 */
	String feedURLFor(int loadIndex)
	{
		return getFeedURL();
	}

	/**
	 * With a non-blank base, the trimmed uri is resolved by java.net.URL rules, so "media/a.mp3"
	 * under a base path ending "/feed/" becomes that host's "/feed/media/a.mp3". Without a base
	 * the uri must be absolute, or MalformedURLException is thrown.
	 */
	URL resolveURL(String base, String uri) throws MalformedURLException
	{
		return StringUtils.isNotBlank(base) ? new URL(new URL(base), uri.trim()) : new URL(
				uri.trim());
	}

	/**
	 * A missing or empty updated child gives null, and a null date never matches lastUpdate in
	 * processFeedXML, so such feeds are always reparsed.
	 */
	protected Date parseDate(Element feed)
	{
		String updated = XMLUtils.getFirstChildrenValue(feed, "updated");
		return (updated != null && !updated.isEmpty()) ? ISO8601DateParser.parse(XMLUtils.getFromXML(updated)) : null;
	}

	private String feedURL;
	/**
	 * addEntry, setEntries and clearEntries keep the list and the map in step. With duplicate ids
	 * the list holds both entries and the map holds the later one.
	 */
	private List<I> entries = new ArrayList<I>();
	private Map<String,I> indexById = new HashMap<String,I>();
	protected boolean loaded;
	protected Date lastUpdate;
	protected boolean contentChanged;
	/**
	 * True at start so the first load of any page skips the cache.
	 */
	protected boolean forceRefresh = true;

	AbstractFeedArea(Church church,String type, String id, String uri){
		super(church, type, id);
		this.feedURL = uri;
	}
	
	protected void selectEntry(ChurchActivity activity, I item, Bundle args)
	{
		activity.selectAreaItem(this, item, args);
	}

	void addEntry(I entry)
	{
		entries.add(entry);
		indexById.put(entry.getId(), entry);
	}

	/**
	 * A refresh is requested for page 0 and once after forceRefresh is set; with no stream nothing
	 * is parsed and 0 is returned. The stream is closed in finally even when parsing throws.
	 */
	int loadEntriesFromServer(int loadIndex) throws IOException, ParserConfigurationException, JSONException, SAXException
	{
		int cnt = 0;
		String url = feedURLFor(loadIndex);
		// The first page, and the first load after a refresh request, skip the cache.
		// The flag is consumed on every call.
		boolean refresh = loadIndex == 0 || forceRefresh;
		forceRefresh = false;
		InputStream cachedStream = getApplication().getLoader().getCachedInputStream(url, refresh);
		if (cachedStream != null)
		{
			try
			{
				Document xml = IOUtils.getXMLFromStream(cachedStream);
				cnt = processFeedXML(xml, loadIndex);
			}
			finally
			{
				cachedStream.close();
			}
		}
		return cnt;
	}

	String getEntryTagName()
	{
		return "entry";
	}

	boolean isEntriesEmpty()
	{
		return entries.isEmpty();
	}

	public void clearEntries()
	{
		entries.clear();
		indexById.clear();
		loaded = false;
		lastUpdate = null;
	}

	/**
	 * Clears entries only if no feed update date is known yet.
	 */
	public void clearEntriesForRefresh()
	{
		// Once a feed date is known the entries are kept, so the next page-0 load can skip an
		// unchanged feed or replace them itself.
		if (lastUpdate == null)
		{
			clearEntries();
		}
	}

	public List<I> getEntries()
	{
		return entries;
	}

	public int getEntriesCount()
	{
		return entries.size();
	}

	public I getEntry(int index)
	{
		return entries.size() > index ? entries.get(index) : null;
	}

	public I getEntryById(String id)
	{
		return indexById.get(id);
	}

	public String getFeedURL()
	{
		return feedURL;
	}

	/**
	 * Provides a {@link TwoPanelChurchFragment} when this area implements
	 * {@link TwoPanelDisplay}; other subclasses should override this method.
	 */
	@Override
	public F getFragment()
	{
		// Areas that are not TwoPanelDisplay and do not override this get null and a logged
		// warning.
		if(hasFragment()){
			AbstractFragment fragment = new TwoPanelChurchFragment();
			fragment.setArguments(getArguments());
			return (F) fragment;
		}else{
			Log.w(TAG, getClass().getSimpleName() + ".instantiateFragment() Area should be TwoPanelDisplay or child class should override this method!!");
			return null;
		}		
	}

	public Date getLastUpdate()
	{
		return lastUpdate;
	}

	@Override
	public boolean hasFragment()
	{
		return this instanceof TwoPanelDisplay;
	}

	@Override
	public void initFromXML(Element ele)
	{
		super.initFromXML(ele);
		
		// A non-blank url replaces the feed URL, with each "{id}" replaced by the church id, e.g.
		// ".../feeds/{id}" for church "42" gives ".../feeds/42".
		String url = ele.getAttribute("url");
		if (StringUtils.isNotBlank(url)){
			setFeedURL(url.replace("{id}", this.church.getId()));	
		}
		this.showThumbnails = Boolean.parseBoolean(ele.getAttribute("showThumbnails"));
	}

	
	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Calls loadEntries(0);
	 * 
	 * @see #loadEntries(int)
	 */
	public int loadEntries() throws IOException, ParserConfigurationException, JSONException, SAXException {
		return loadEntries(0);
	}

	public int loadEntries(int loadIndex) throws IOException, ParserConfigurationException,
			JSONException, SAXException
	{
		// loaded is set even when nothing was added, such as with no cached stream or an unchanged
		// feed.
		int cnt = loadEntriesFromServer(loadIndex);
		loaded = true;
		return cnt;
	}

	/**
	 * Keeps the given list itself rather than a copy and rebuilds the id map from it; later
	 * duplicate ids win.
	 */
	public void setEntries(List<I> entries)
	{
		this.entries = entries;
		indexById.clear();
		for (I entry : entries)
			indexById.put(entry.getId(), entry);
	}

	/**
	 * Setting the same non-blank URL again keeps the loaded entries; a blank current URL always
	 * takes the new one and clears.
	 */
	void setFeedURL(String url)
	{
		// reset entries when the feed URL changes
		if (StringUtils.isBlank(feedURL) || !StringUtils.equals(feedURL, url))
		{
			this.feedURL = url;
			clearEntries();
		}
	}

	
	/**
	 * If nothing is loaded yet, the task loads page 0 and calls back here with the instance found
	 * by id. Otherwise the entry's own arguments, or a new Bundle, get the return-home flag when
	 * requested, and the activity selects the entry.
	 */
	public void showEntry(ChurchActivity activity, I entry, boolean returnHome)
	{
		if (entry != null){
			if (!loaded) {
				new EntryLoaderAsyncTask(activity,this,entry,returnHome).execute();
				return;
			}
			
			Bundle b = entry.getArguments();
			b = b != null ? b : new Bundle();
			if (returnHome)
				b.putBoolean("com.vallenor.XTRA_ENTRY_RETURN_HOME", true);
			selectEntry(activity, entry, b);
		}else{
			Log.w(TAG, getClass().getSimpleName()+".showEntry() called with NULL entry.");
			new Exception().printStackTrace();
		}
	}

	public boolean showThumbnails()
	{
		return showThumbnails;
	}
}
