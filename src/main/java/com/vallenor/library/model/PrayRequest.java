/*
 * Adds prayer-wall state to the shared feed entry: whether this device has committed to pray, a
 * pray count, a comment count and an in-memory list of comments.
 */
package com.vallenor.library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A prayer wall post.
 */
public class PrayRequest extends RecentEntry
{
	private boolean alreadyCommited;
	private int prayCount;
	/**
	 * Stored on its own: addComment does not change it, so it need not match the size of comments.
	 */
	private int commentCount;
	private final List<PrayComment> comments = new ArrayList<>();

	public PrayRequest(Church church)
	{
		super(church);
	}

	/**
	 * True when this device has already committed to pray for it.
	 */
	public boolean isAlreadyCommited()
	{
		return alreadyCommited;
	}

	public void setAlreadyCommited(boolean alreadyCommited)
	{
		this.alreadyCommited = alreadyCommited;
	}

	public int getPrayCount()
	{
		return prayCount;
	}

	public void setPrayCount(int prayCount)
	{
		this.prayCount = prayCount;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

	/**
	 * Returns the field's own list, so a caller that changes it changes this request's comments.
	 */
	public List<PrayComment> getComments()
	{
		return comments;
	}

	public void addComment(PrayComment comment)
	{
		comments.add(comment);
	}
}
