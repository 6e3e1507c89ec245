package com.vallenor.library.model;

/**
 * A Facebook post of the home feed.
 */
public class FacebookPost extends RecentEntry
{
	public FacebookPost(Church church)
	{
		super(church);
	}
}
