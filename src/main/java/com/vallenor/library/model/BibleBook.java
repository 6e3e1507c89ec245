package com.vallenor.library.model;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.BibleArea;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A book of the Bible index; its id is the book id (e.g. "John"). Chapters are numbered from 1.
 */
public class BibleBook extends RecentEntry
{
	public static final Comparator<BibleBook> BOOK_COMPARATOR = new Comparator<BibleBook>()
	{
		@Override
		public int compare(BibleBook a, BibleBook b)
		{
			return Integer.compare(a.bookOrder, b.bookOrder);
		}
	};

	private final String damId;
	private final int bookOrder;
	private final int chapters;
	private final Map<Integer, BibleChapter> chapterById = new HashMap<>();

	public BibleBook(Church church, String damId, String bookId, String bookName, int bookOrder, int chapters)
	{
		super(church);
		this.damId = damId;
		this.bookOrder = bookOrder;
		this.chapters = chapters;
		setId(bookId);
		setTitle(bookName);
	}

	/**
	 * The version prefix of the chapter texts' dam_id.
	 */
	String getDamId()
	{
		return damId;
	}

	public int getNumberOfChapters()
	{
		return chapters;
	}

	/**
	 * Chapter n (from 1), or null when out of range.
	 */
	public synchronized BibleChapter getChapter(int n)
	{
		if (n < 1 || n > chapters)
			return null;
		BibleChapter chapter = chapterById.get(n);
		if (chapter == null)
		{
			chapter = new BibleChapter(this, n);
			chapterById.put(n, chapter);
		}
		return chapter;
	}

	/**
	 * The book before this one in the Bible order, or null for the first one.
	 */
	public BibleBook getPrevious()
	{
		BibleArea area = getArea();
		for (int order = bookOrder - 1; area != null && order >= 0; order--)
		{
			BibleBook book = area.getBookByOrder(order);
			if (book != null)
				return book;
		}
		return null;
	}

	/**
	 * The book after this one in the Bible order, or null for the last one.
	 */
	public BibleBook getNext()
	{
		BibleArea area = getArea();
		for (int order = bookOrder + 1; area != null && order <= area.getMaxOrder(); order++)
		{
			BibleBook book = area.getBookByOrder(order);
			if (book != null)
				return book;
		}
		return null;
	}

	private BibleArea getArea()
	{
		AbstractArea area = getChurch().getAreaById(getAreaId());
		return area instanceof BibleArea ? (BibleArea) area : null;
	}
}
