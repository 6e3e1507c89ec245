package com.vallenor.library.model;

/**
 * A blog post; its link is the post's page.
 */
public class BlogEntry extends RecentEntry
{
	public BlogEntry(Church church)
	{
		super(church);
	}
}
