package com.vallenor.library.model;

/**
 * A tweet of the home feed.
 */
public class Tweet extends RecentEntry
{
	public Tweet(Church church)
	{
		super(church);
	}
}
