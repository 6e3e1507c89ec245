package com.vallenor.library.model;

import com.vallenor.library.util.StringUtils;

import org.json.JSONObject;

/**
 * A push notification group a user can subscribe to, from the church's groups JSON:
 * {"groups":[{"id": ..., "name": ...}]}.
 */
public class NotificationGroup
{
	private final String id;
	private final String name;
	private boolean enabledNotifications;

	private NotificationGroup(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/**
	 * Null when the group has no id.
	 */
	public static NotificationGroup decodeGroup(JSONObject json)
	{
		String id = json.optString("id");
		if (StringUtils.isBlank(id))
			return null;
		return new NotificationGroup(id, json.optString("name", id));
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isEnabledNotifications()
	{
		return enabledNotifications;
	}

	public void setEnabledNotifications(boolean enabledNotifications)
	{
		this.enabledNotifications = enabledNotifications;
	}
}
