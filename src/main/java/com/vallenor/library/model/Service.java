/*
 * Holds one weekly service as four strings read and written through plain accessors: day, start,
 * end and title, all kept exactly as given, with no parsing or validation.
 */
package com.vallenor.library.model;

/**
 * A weekly service time.
 */
public class Service
{
	private String day;
	private String start;
	private String end;
	private String title;

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
