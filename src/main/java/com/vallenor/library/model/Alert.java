package com.vallenor.library.model;

/**
 * An inbox message. Its alternate link is the action offered with it.
 */
public class Alert extends RecentEntry
{
	private boolean read;

	public Alert(Church church)
	{
		super(church);
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	public CharSequence getContentHTML()
	{
		return getContentOrSummaryHTML();
	}
}
