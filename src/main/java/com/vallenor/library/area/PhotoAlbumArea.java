/*
 * Represents one photo album inside a photos area and also acts as an entry of that area. The
 * constructor takes the parent's church and type, builds an album-specific feed URL from the
 * church id and the album id, and records the parent's id. processFeedXML turns the
 * newline-separated image paths inside each list element into Photo entries. Their image and
 * thumbnail URLs are resolved against the document's xml:base.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.Photo;
import com.vallenor.library.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PhotoAlbumArea extends AbstractFeedArea<Photo, AbstractFragment> implements Entry {

	private static final boolean DEBUG = false;
	private static final String TAG = "PhotoAlbumArea";

	/**
	 * Parent area id, returned by getAreaId and passed as the area argument, while this album's
	 * own id is passed as the entry id.
	 */
	private String area;
	private Date date;
	private String imageURL;
	private String summary;

	public PhotoAlbumArea(PhotosArea photosArea, String id, String title) {
		super(photosArea.getChurch(), photosArea.getType(), id, LibApplication.getInstance().getString(R.string.default_church_photo_album_url, photosArea.getChurch().getId(), id));
		setTitle(title);
		setArea(photosArea.getId());
	}

	private void setArea(String parentArea) {
		this.area = parentArea;
	}

	@Override
	protected int processFeedXML(Document doc, int pageNumber) throws MalformedURLException {
		int count = 0;
		Element eGroup = doc.getDocumentElement();
		// xml:base must be an absolute URL; otherwise a MalformedURLException reaches the caller.
		URL baseURL = new URL(eGroup.getAttribute("xml:base"));

		NodeList nl = doc.getElementsByTagName("list");
		for( int ns = 0 ; ns < nl.getLength() ; ns++ ) {
			Element eList = (Element) nl.item(ns);
			// Unescapes &amp; and &quot;, drops tabs and splits on CR or LF; the empty pieces left
			// by CRLF line ends are skipped as blank.
			String[] urls = eList.getTextContent().replaceAll("&amp;", "&").replaceAll("&quot;", "\"").replace("\t", "").split("[\n\r]");
			for( int j = 0 ; j < urls.length ; j++ ) {
				String img = urls[j].trim();
				if( StringUtils.isNotBlank(img)) {
					// The index is the photo's position among the album's photos.
					Photo photo = new Photo(getChurch(), getId(), count);
					photo.setAreaId(getAreaId());
					photo.setImageURL(new URL(baseURL, img).toString());
					String thumb = img.replaceAll("\\.png$", ".jpg");
					photo.setThumbnailURL(new URL(baseURL, "thumbs/" + thumb).toString());

					addEntry(photo);
					// count runs across all list elements, so photo indexes stay unique for the
					// whole album.
					count++;
				}
			}
		}

		return count;
	}

	@Override
	protected Photo createEntry(Church church, Element item) {
		return null;
	}

	@Override
	protected Date parseDate(Element item) {
		// Every item gets the current time as its date.
		return new Date();
	}

	@Override
	public String getAreaId() {
		return this.area;
	}

	@Override
	public Bundle getArguments() {
		Bundle args = super.getArguments();
		args.putString("com.vallenor.XTRA_AREA_ID", this.area);
		args.putString("com.vallenor.XTRA_ENTRY_ID", this.getId());
		return args;
	}

	@Override
	public Date getDate() {
		return date;
	}

	public String getImageURL() {
		return imageURL;
	}

	@Override
	public Map<String, String> getStatLogParamters() {
		// Stat logging records the album id and title.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", this.getId());
		params.put("title", this.getTitle());
		return params;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setImageURL(String url) {
		this.imageURL = url;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
