package com.vallenor.library.model;

import android.os.Bundle;

import com.vallenor.library.LibApplication;

/**
 * A photo of an album. Its arguments locate the album (as the entry of the photos area) and the
 * photo's index in it.
 */
public class Photo extends RecentEntry
{
	private final String albumId;
	private final int index;
	private String thumbnailURL;

	public Photo(Church church, String albumId, int index)
	{
		super(church);
		this.albumId = albumId;
		this.index = index;
		setId(albumId + "/" + index);
	}

	public String getThumbnailURL()
	{
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL)
	{
		this.thumbnailURL = thumbnailURL;
	}

	@Override
	public Bundle getArguments()
	{
		Bundle args = super.getArguments();
		args.putString(LibApplication.XTRA_ENTRY_ID, albumId);
		args.putInt(LibApplication.XTRA_ENTRY_INDEX, index);
		return args;
	}
}
