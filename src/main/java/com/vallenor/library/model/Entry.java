package com.vallenor.library.model;

import android.os.Bundle;

import java.util.Date;
import java.util.Map;

/**
 * An item of an area's feed.
 */
public interface Entry
{
	String getId();

	String getTitle();

	String getAreaId();

	Date getDate();

	String getSummary();

	/**
	 * Arguments locating this entry: church, area and entry ids.
	 */
	Bundle getArguments();

	Map<String, String> getStatLogParamters();
}
