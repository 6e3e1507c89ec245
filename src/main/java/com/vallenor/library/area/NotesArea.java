/*
 * Loads notes from a JSON feed rather than XML. loadEntriesFromServer fetches the feed through the
 * application's cached loader and compares the root "updated" value with lastUpdate. It reparses
 * only when that value changed, clearing the entries and decoding each item with decodeItem.
 * decodeItem keeps only notes dated today or earlier and indexes them by HTML URL for
 * getNoteByUrl. showEntry opens a note's HTML URL in WebBrowserActivity.
 */
package com.vallenor.library.area;

import android.content.Intent;
import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.WebBrowserActivity;
import com.vallenor.library.fragment.notes.NotesFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ISO8601DateParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class NotesArea extends AbstractFeedArea<Note, NotesFragment> {
	public static final String AREA_TYPE = "notedoc";
	/**
	 * The notes feed is JSON, not XML, so createEntry is unused and entries come from decodeItem.
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = "NotesArea";
	/**
	 * Keyed by the htmlUrl value and cleared together with the entries. optString gives "" when
	 * htmlUrl is missing, so such notes share one key, and a later duplicate replaces an earlier
	 * one.
	 */
	private final Map<String, Note> indexByUrl = new HashMap<>();
	/**
	 * Day part of the current date, set per load before items are decoded.
	 */
	private long today;

	public NotesArea(Church church, String id) {
		super(church, AREA_TYPE, id, LibApplication.getInstance().getString(R.string.default_church_notes_url, church.getId()));
	}

	private Note decodeItem(JSONObject jo) throws JSONException {
		Note nt = new Note(church);
		Date date = null;
		if (jo.has("pubDate")) {
			try {
				// An unparsable pubDate is ignored, which leaves date null and drops the note.
				date = ISO8601DateParser.parse(jo.getString("pubDate"));
			}
			catch (Exception e) {
			}
		}
		// Only notes whose day is not after today are kept; for example, a pubDate of tomorrow
		// gives null.
		if( date != null && DateUtils.getDatePart(date) <= today ) {
			nt.setDate(date);
			// id and title are required; a missing one throws JSONException, which ends the loop
			// in loadEntriesFromServer while keeping the notes already added.
			nt.setId(jo.getString("id"));
			nt.setTitle(jo.getString("title"));
			nt.setSubtitle(jo.optString("subtitle"));
			nt.setAuthor(jo.optString("author"));
			nt.setAlternateURL(jo.optString("htmlUrl"));
			nt.setImageURL(jo.optString("imageUrl"));
			if (jo.has("updated")) {
				try {
					nt.setUpdated(ISO8601DateParser.parse(jo.optString("updated")));
				}
				catch (Exception e) {
				}
			}
			nt.setAreaId(getId());

			indexByUrl.put(nt.getAlternateURL(), nt);
		}
		else {
			nt = null;
		}
		return nt;
	}

	@Override
	protected Note createEntry(Church church, Element element) {
		return null;
	}

	@Override
	protected int loadEntriesFromServer(int pageNumber) {
		int loaded = 0;
		String url = feedURLFor(pageNumber);
		// Page 0, or a pending forceRefresh, bypasses the loader cache. forceRefresh
		// is used once and then reset.
		boolean refresh = pageNumber == 0;
		refresh = refresh || this.forceRefresh;
		this.forceRefresh = false;
		IOUtils loader = getApplication().getLoader();
		try {
			Date newUpdated = null;
			// A null result from the loader adds nothing and returns 0.
			String json = loader.getCachedString(url, refresh);
			if( json != null) {
				JSONObject joRoot = new JSONObject(json);
				// The root must have "updated"; a missing or bad value goes to the catch block and
				// 0 is returned.
				newUpdated = ISO8601DateParser.parse(joRoot.getString("updated"));
				today = DateUtils.getDatePart(new Date());

				// With an unchanged timestamp, the current entry count is reported and the list
				// and contentChanged are left alone.
				if (this.lastUpdate != null && this.lastUpdate.equals(newUpdated)) {
					/* Only if the list changed the below steps are required! */
					loaded = getEntriesCount();
				}
				else {
					this.clearEntries();

					this.lastUpdate = newUpdated;
					this.contentChanged = true;

					JSONArray list = joRoot.getJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject jo = list.getJSONObject(i);
						Note nt = decodeItem(jo);
						if (nt != null) {
							addEntry(nt);
							loaded++;
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return loaded;
	}

	@Override
	public void clearEntries() {
		super.clearEntries();
		indexByUrl.clear();
	}

	/**
	 * <p>Please note that this call does nothing for this type of area.</p>
	 */
	@Override
	public void clearEntriesForRefresh() {
	}

	@Override
	public NotesFragment getFragment() {
		return NotesFragment.newInstance(this.getArguments());
	}

	/**
	 * Returns null for unknown URLs, or before any load has run.
	 */
	public Note getNoteByUrl( String url ) {
		return indexByUrl.get(url);
	}

	@Override
	public boolean hasFragment() {
		return true;
	}

	@Override
	public void initFromXML(Element element) {
		super.initFromXML(element);
	}

	@Override
	public void showEntry(ChurchActivity activity, Note entry, boolean loadHomeIfNecessary) {
		// A null entry does nothing; the return-home flag goes into the entry's own bundle only
		// when one exists.
		if (entry != null) {
			Bundle args = entry.getArguments();
			if (args != null) {
				if( loadHomeIfNecessary ) {
					args.putBoolean("com.vallenor.XTRA_ENTRY_RETURN_HOME", true);
				}
			}
		} else {
			return;
		}

		Intent showEntry = new Intent(activity, WebBrowserActivity.class);
		showEntry.putExtra("com.vallenor.XTRA_AREA_ID", this.getId());
		showEntry.putExtra("com.vallenor.library.WebBrowserActivity.XTRA_URL", entry.getAlternateURL());
		activity.startActivity(showEntry);
	}
}
