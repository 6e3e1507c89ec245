package com.vallenor.library.model;

import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.externalapps.Call;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.externalapps.SMS;

/**
 * A plain click target: a titled menu entry with an icon and a listener, or a target built from a
 * URL.
 */
public class BasicClickTarget implements ClickTarget
{
	/**
	 * Opens an area.
	 */
	public static class AreaClickTarget extends BasicClickTarget
	{
		public AreaClickTarget(ChurchActivity activity, AbstractArea area)
		{
			super(area.getTitle(), area.getIcon(), null);
			gotoItemType = GOTOITEMTYPE.Area;
			areaId = area.getId();
			areaType = area.getType();
		}
	}

	private String title;
	private final Icon icon;
	private final View.OnClickListener onClickListener;
	GOTOITEMTYPE gotoItemType = GOTOITEMTYPE.None;
	String areaId;
	String areaType;
	private String gotoUrl;

	public BasicClickTarget(String title, Icon icon, View.OnClickListener onClickListener)
	{
		this.title = title;
		this.icon = icon;
		this.onClickListener = onClickListener;
	}

	/**
	 * Classifies the URL as LinkArea does ("app://id" opens area id; phone, SMS and email links
	 * are normalized). Never null: a null or unknown URL gives a None target.
	 */
	public static BasicClickTarget buildClickTargerFromURL(Church church, String url)
	{
		BasicClickTarget target = new BasicClickTarget(null, null, null);
		target.gotoItemType = LinkArea.getLinkType(church, url);
		target.gotoUrl = url;
		switch (target.gotoItemType)
		{
			case Area:
				target.areaId = url.substring(LinkArea.APP_SCHEMA_PREFIX.length());
				AbstractArea area = church.getAreaById(target.areaId);
				if (area != null)
					target.areaType = area.getType();
				break;
			case PhoneNumber:
				target.gotoUrl = Call.normalizeUrl(url);
				break;
			case SMSNumber:
				target.gotoUrl = SMS.normalizeUrl(url);
				break;
			case Email:
				target.gotoUrl = Email.normalizeUrl(url);
				break;
		}
		return target;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public View.OnClickListener getOnClickListener()
	{
		return onClickListener;
	}

	@Override
	public GOTOITEMTYPE getGotoItemType()
	{
		return gotoItemType;
	}

	@Override
	public String getAreaId()
	{
		return areaId;
	}

	@Override
	public String getAreaType()
	{
		return areaType;
	}

	@Override
	public String getGotoItemId()
	{
		return null;
	}

	@Override
	public String getGotoUrl()
	{
		return gotoUrl;
	}

	@Override
	public boolean isUseExternalBrowser()
	{
		return false;
	}
}
