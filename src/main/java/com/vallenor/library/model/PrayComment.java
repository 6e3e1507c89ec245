/*
 * Holds one comment on a prayer request: an id, its text and a creation date, each set and read
 * through plain accessors with no checks or parsing of the values.
 */
package com.vallenor.library.model;

import java.util.Date;

/**
 * A comment on a prayer request.
 */
public class PrayComment
{
	private String id;
	private String comment;
	private Date creationdate;

	public void setId(String id)
	{
		this.id = id;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public Date getCreationdate()
	{
		return creationdate;
	}

	public void setCreationdate(Date creationdate)
	{
		this.creationdate = creationdate;
	}
}
