package com.vallenor.library.model;

import android.text.TextUtils;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.BibleArea;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chapter of a Bible book. Its text is fetched from the Bible text service on demand.
 */
public class BibleChapter
{
	private final BibleBook book;
	private final int id;
	private String wordAsHTML;

	BibleChapter(BibleBook book, int id)
	{
		this.book = book;
		this.id = id;
	}

	public BibleBook getBook()
	{
		return book;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * The chapter number.
	 */
	public String getTitle()
	{
		return String.valueOf(id);
	}

	public boolean isFirst()
	{
		return id == 1;
	}

	public boolean isLast()
	{
		return id == book.getNumberOfChapters();
	}

	public BibleChapter getPrevious()
	{
		return book.getChapter(id - 1);
	}

	public BibleChapter getNext()
	{
		return book.getChapter(id + 1);
	}

	public boolean isLoaded()
	{
		return wordAsHTML != null;
	}

	/**
	 * The verses, each led by its number in superscript.
	 */
	public String getWordAsHTML()
	{
		return wordAsHTML;
	}

	/**
	 * Reads the chapter's verse list: a JSON array of {"verse_id", "verse_text", ...}.
	 */
	public void loadFromServer(boolean force) throws IOException, JSONException
	{
		String url = BibleArea.getChapterUrl(book.getDamId(), book.getId(), id);
		String json = LibApplication.getInstance().getLoader().getCachedString(url, force);
		if (json == null)
			return;
		JSONArray verses = new JSONArray(json);
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < verses.length(); i++)
		{
			JSONObject verse = verses.getJSONObject(i);
			html.append("<sup>").append(TextUtils.htmlEncode(verse.optString("verse_id"))).append("</sup>&nbsp;")
					.append(TextUtils.htmlEncode(verse.optString("verse_text").trim())).append(' ');
		}
		wordAsHTML = html.toString();
	}
}
