package com.vallenor.library.model;

/**
 * An Instagram post of the home feed.
 */
public class InstagramPost extends RecentEntry
{
	public InstagramPost(Church church)
	{
		super(church);
	}
}
