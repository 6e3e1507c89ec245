package com.vallenor.library.model;

/**
 * A photo album announced in the home feed.
 */
public class PhotoAlbum extends RecentEntry
{
	public PhotoAlbum(Church church)
	{
		super(church);
	}
}
