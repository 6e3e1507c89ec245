/*
 * Stores one church event's times, preformatted date text, flags, registration link and place as
 * plain settable fields. Coordinates stay as the strings they were set with and become a map
 * position only when getLatLng is called, through Church.toLatLng. The setters do no checking, so
 * start, end and displayDate are free to disagree.
 */
package com.vallenor.library.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * A church event. A home-location event takes the church's coordinates.
 */
public class Event extends RecentEntry
{
	private Date start;
	private Date end;
	/**
	 * Text shown as given; nothing here builds it from start, end or allDay.
	 */
	private String displayDate;
	private boolean allDay;
	private boolean multiDay;
	private boolean homeLocation;
	private String registrationUrl;
	/**
	 * Kept as strings, so a blank or malformed value is stored unchanged and surfaces only through
	 * getLatLng.
	 */
	private String latitude;
	private String longitude;
	private String address;

	public Event(Church church)
	{
		super(church);
	}

	public Date getStart()
	{
		return start;
	}

	public void setStart(Date start)
	{
		this.start = start;
	}

	public Date getEnd()
	{
		return end;
	}

	public void setEnd(Date end)
	{
		this.end = end;
	}

	public String getDisplayDate()
	{
		return displayDate;
	}

	public void setDisplayDate(String displayDate)
	{
		this.displayDate = displayDate;
	}

	public boolean isAllDay()
	{
		return allDay;
	}

	public void setAllDay(boolean allDay)
	{
		this.allDay = allDay;
	}

	public void setMultiDay(boolean multiDay)
	{
		this.multiDay = multiDay;
	}

	public boolean isHomeLocation()
	{
		return homeLocation;
	}

	public void setHomeLocation(boolean homeLocation)
	{
		this.homeLocation = homeLocation;
	}

	public String getRegistrationUrl()
	{
		return registrationUrl;
	}

	public void setRegistrationUrl(String registrationUrl)
	{
		this.registrationUrl = registrationUrl;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * Null when the event has no usable coordinates.
	 */
	public LatLng getLatLng()
	{
		// Not cached: each call converts the current strings, so a later setLatitude or
		// setLongitude is seen by the next call.
		return Church.toLatLng(latitude, longitude);
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
