/*
 * Turns a church's photo-album feed into a list of album areas and supplies the fragments that
 * display them in two panels. The constructor formats the feed URL from a string resource with the
 * church id. processFeedXML reads each album element into a PhotoAlbumArea that has its date, feed
 * URL, image URL and summary set, and adds it with addEntry. getListFragment and getDetailFragment
 * build their fragments from this area's arguments, while getDetailFragmentProvider defers
 * building a detail fragment from a given bundle.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.photos.PhotosAlbumFragment;
import com.vallenor.library.fragment.photos.PhotosFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.XMLUtils;

import java.net.MalformedURLException;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PhotosArea extends AbstractFeedArea<PhotoAlbumArea, TwoPanelChurchFragment> implements AbstractFeedArea.TwoPanelDisplay<PhotosFragment, PhotosAlbumFragment> {
    public static final String AREA_TYPE = "photoalbum";
    public static final String PHOTOALBUM_DETAIL_AREA_TYPE = "photoalbum-detail";
    public static final String PHOTOALBUM_VIEWER_AREA_TYPE = "photoalbum-viewer";
    /**
     * Extra area types this area also answers to, so both detail and viewer requests for albums
     * map here.
     */
    private static final String[] alias = {PHOTOALBUM_DETAIL_AREA_TYPE, PHOTOALBUM_VIEWER_AREA_TYPE};

    private final static String TAG = PhotosArea.class.getSimpleName();
    private final static boolean DEBUG = false;


    public PhotosArea(Church church, String localId) {
        super(church, AREA_TYPE, localId, LibApplication.getInstance().getString(R.string.default_church_photo_albums_url, church.getId()));
    }

    @Override
    protected int processFeedXML(Document document, int pageNumber) throws MalformedURLException {

        Element documentDomElement = document.getDocumentElement();

        // Base from the root element, applied to each album's relative feed and image addresses
        // through resolveURL.
        String baseUrl = documentDomElement.getAttribute("xml:base");

        // Searches the whole document, so album elements at any depth are taken, in document
        // order.
        NodeList albumsElements = document.getElementsByTagName("album");
        int count = 0;
        for (int j = 0; j < albumsElements.getLength(); j++) {

            Node albumNode = albumsElements.item(j);
            if (albumNode.getNodeType() == Node.ELEMENT_NODE) {

                Element albumElement = (Element) albumNode;
                String itemId = XMLUtils.getFromXML(albumElement.getAttribute("itemId"));
                String title = XMLUtils.getFromXML(albumElement.getAttribute("title"));

                PhotoAlbumArea album = new PhotoAlbumArea(this, itemId, title);

                String dateString = XMLUtils.getFromXML(albumElement.getAttribute("updated"));
                Date updated = ISO8601DateParser.parse(dateString);

                album.setDate(updated);
                album.setFeedURL(resolveURL(baseUrl, XMLUtils.getFromXML(albumElement.getAttribute("feedUrl"))).toString());
                album.setImageURL(resolveURL(baseUrl, XMLUtils.getFromXML(albumElement.getAttribute("imageUri"))).toString());
                // getTextContent joins the text of every descendant node of the album element, so
                // nested text also ends up in the summary.
                album.setSummary(albumElement.getTextContent());

                addEntry(album);
                count++;
            }
        }

        // The count covers only albums added from this document; pageNumber has no effect on how
        // it is parsed.
        return count;
    }

    @Override
    protected PhotoAlbumArea createEntry(Church church, Element albumElement) {
        return null;
    }

    @Override
    protected Date parseDate(Element element) {
        return new Date();
    }

    @Override
    public PhotosFragment getListFragment() {
        return PhotosFragment.newInstance(getArguments());
    }

    @Override
    public PhotosAlbumFragment getDetailFragment() {
        return PhotosAlbumFragment.newInstance(getArguments());
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }

    @Override
    public FragmentProviderArea<PhotosAlbumFragment> getDetailFragmentProvider(final Bundle bundle) {
        // The bundle is captured now, and each getFragment call builds a new PhotosAlbumFragment
        // from it.
        return new FragmentProviderArea<PhotosAlbumFragment>() {
            @Override
            public PhotosAlbumFragment getFragment() {
                return PhotosAlbumFragment.newInstance(bundle);
            }
        };
    }

}
