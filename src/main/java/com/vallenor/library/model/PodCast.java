package com.vallenor.library.model;

import java.util.Comparator;

/**
 * A sermon or podcast episode, with audio and/or video; its alternate URL is the notes page.
 */
public class PodCast extends RecentEntry
{
	/**
	 * Newest first; undated episodes last.
	 */
	public static final Comparator<PodCast> DATE_COMPARATOR = new Comparator<PodCast>()
	{
		@Override
		public int compare(PodCast a, PodCast b)
		{
			if (a.getDate() == null || b.getDate() == null)
				return a.getDate() == null ? (b.getDate() == null ? 0 : 1) : -1;
			return b.getDate().compareTo(a.getDate());
		}
	};

	public static final Comparator<PodCast> TITLE_ALPHA_COMPARATOR = new Comparator<PodCast>()
	{
		@Override
		public int compare(PodCast a, PodCast b)
		{
			String ta = a.getTitle() != null ? a.getTitle() : "";
			String tb = b.getTitle() != null ? b.getTitle() : "";
			return ta.compareToIgnoreCase(tb);
		}
	};

	public PodCast(Church church)
	{
		super(church);
	}

	public String getAuthorName()
	{
		return getAuthor();
	}

	public void setAuthorName(String authorName)
	{
		setAuthor(authorName);
	}
}
