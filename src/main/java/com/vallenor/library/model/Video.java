package com.vallenor.library.model;

/**
 * A video entry; the author comes from the feed's author/name.
 */
public class Video extends RecentEntry
{
	public Video(Church church)
	{
		super(church);
	}
}
