package com.vallenor.library.model;

/**
 * A sermon notes document; its alternate URL is the notes page.
 */
public class Note extends RecentEntry
{
	private String subtitle;

	public Note(Church church)
	{
		super(church);
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
}
