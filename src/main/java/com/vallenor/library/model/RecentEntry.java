/*
 * Holds the fields every feed entry shares and turns them into what other code asks for:
 * HTML-rendered text, a Media for the video, a Bundle of navigation arguments and stat-log
 * parameters. The church given to the constructor is fixed for the entry's life and is used to
 * resolve the entry's area, which supplies the area type and the browser choice. Plain setters
 * overwrite a value, while the setOnce variants keep the first non-blank one, so the order in
 * which values are set decides which link wins.
 */
package com.vallenor.library.model;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.media.Media;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the feed entries (news, events, podcasts, videos...). A tap on an entry opens it in its
 * area, so as a click target it is an AreaItem.
 */
public abstract class RecentEntry implements Entry, ClickTarget, Media.MediaProvider
{
	/**
	 * Final and set only by the constructor; getArguments and both area lookups dereference it, so
	 * a null church fails there.
	 */
	private final Church church;
	private String id;
	private String title;
	private String areaId;
	private Date date;
	private Date updated;
	private String summary;
	private String contentText;
	private String author;
	private String alternateURL;
	private String imageURL;
	private String audioURL;
	private String videoURL;

	public RecentEntry(Church church)
	{
		this.church = church;
	}

	public Church getChurch()
	{
		return church;
	}

	@Override
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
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

	@Override
	public String getAreaId()
	{
		return areaId;
	}

	public void setAreaId(String areaId)
	{
		this.areaId = areaId;
	}

	@Override
	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public void setUpdated(Date updated)
	{
		this.updated = updated;
	}

	@Override
	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	/**
	 * Renders the raw summary through Utils.fromHtml on every call; nothing is cached.
	 */
	public CharSequence getSummaryHTML()
	{
		return Utils.fromHtml(summary);
	}

	public String getContentText()
	{
		return contentText;
	}

	public void setContentText(String contentText)
	{
		this.contentText = contentText;
	}

	/**
	 * The "setOnce" setters keep the first non-blank value: the first matching link of a feed
	 * entry wins.
	 */
	public void setOnceContentText(String contentText)
	{
		if (StringUtils.isBlank(this.contentText))
			this.contentText = contentText;
	}

	/**
	 * Content wins only when it has non-blank text; otherwise the summary is returned even if it
	 * is null. E.g. contentText " " and summary "Hi" give "Hi".
	 */
	public String getContentOrSummary()
	{
		return StringUtils.isNotBlank(contentText) ? contentText : summary;
	}

	public CharSequence getContentOrSummaryHTML()
	{
		return Utils.fromHtml(getContentOrSummary());
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getAlternateURL()
	{
		return alternateURL;
	}

	public boolean hasAlternateURL()
	{
		return StringUtils.isNotBlank(alternateURL);
	}

	public void setAlternateURL(String alternateURL)
	{
		this.alternateURL = alternateURL;
	}

	/**
	 * Same first-non-blank rule as setOnceContentText: after "a" is kept, a later "b" is ignored,
	 * but a blank first value can still be replaced.
	 */
	public void setOnceAlternateURL(String alternateURL)
	{
		if (StringUtils.isBlank(this.alternateURL))
			this.alternateURL = alternateURL;
	}

	public String getImageURL()
	{
		return imageURL;
	}

	public boolean hasImageURL()
	{
		return StringUtils.isNotBlank(imageURL);
	}

	public void setImageURL(String imageURL)
	{
		this.imageURL = imageURL;
	}

	public void setOnceImageURL(String imageURL)
	{
		if (StringUtils.isBlank(this.imageURL))
			this.imageURL = imageURL;
	}

	public String getAudioURL()
	{
		return audioURL;
	}

	public boolean hasAudioURL()
	{
		return StringUtils.isNotBlank(audioURL);
	}

	/**
	 * Audio has only this setter, so once a non-blank URL is stored it cannot be replaced.
	 */
	public void setOnceAudioURL(String audioURL)
	{
		if (StringUtils.isBlank(this.audioURL))
			this.audioURL = audioURL;
	}

	public String getVideoURL()
	{
		return videoURL;
	}

	public boolean hasVideoURL()
	{
		return StringUtils.isNotBlank(videoURL);
	}

	public void setVideoURL(String videoURL)
	{
		this.videoURL = videoURL;
	}

	public void setOnceVideoURL(String videoURL)
	{
		if (StringUtils.isBlank(this.videoURL))
			this.videoURL = videoURL;
	}

	/**
	 * The video of this entry, or null without a video URL.
	 */
	@Override
	public Media getMedia()
	{
		// Builds a new Media on each call, holding only the video URL.
		if (!hasVideoURL())
			return null;
		Media media = new Media();
		media.setUrl(videoURL);
		return media;
	}

	@Override
	public Bundle getArguments()
	{
		// Keys the church, area and entry; the entry key gets getGotoItemId, which is the entry's
		// own id.
		Bundle args = new Bundle();
		args.putString(LibApplication.XTRA_CHURCH_ID, church.getId());
		args.putString(LibApplication.XTRA_AREA_ID, getAreaId());
		args.putString(LibApplication.XTRA_ENTRY_ID, getGotoItemId());
		return args;
	}

	@Override
	public Map<String, String> getStatLogParamters()
	{
		// Either value is null when the id or title was never set; HashMap accepts null values.
		Map<String, String> params = new HashMap<>();
		params.put("id", getId());
		params.put("title", getTitle());
		return params;
	}

	// ClickTarget

	@Override
	public GOTOITEMTYPE getGotoItemType()
	{
		return GOTOITEMTYPE.AreaItem;
	}

	@Override
	public String getAreaType()
	{
		// Looks the area up in the entry's church by areaId; an unknown area gives a null type
		// rather than an error.
		AbstractArea area = church.getAreaById(getAreaId());
		return area != null ? area.getType() : null;
	}

	@Override
	public String getGotoItemId()
	{
		return getId();
	}

	/**
	 * The entry's link (e.g. a blog post's page).
	 */
	@Override
	public String getGotoUrl()
	{
		return alternateURL;
	}

	/**
	 * As the entry's area says.
	 */
	@Override
	public boolean isUseExternalBrowser()
	{
		// With no matching area this returns false.
		AbstractArea area = church.getAreaById(getAreaId());
		return area != null && area.isUseExternalBrowser();
	}
}
