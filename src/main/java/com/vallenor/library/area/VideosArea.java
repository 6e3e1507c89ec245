/*
 * Reads a church's video feed into Video entries and supplies the list and detail fragments that
 * show them in two panels. The constructor formats the feed URL from a string resource with the
 * church id. createEntry makes an empty Video bound to the church, and populateEntry lets the base
 * class fill the common fields before adding the author name. getDetailFragmentProvider defers
 * building a detail fragment from a bundle given at call time.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.videos.VideoDetailFragment;
import com.vallenor.library.fragment.videos.VideosFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideosArea extends AbstractStylableFeedArea<Video, TwoPanelChurchFragment> implements AbstractFeedArea.TwoPanelDisplay<VideosFragment, VideoDetailFragment> {

    public static final String AREA_TYPE = "video";
    public static final String VIDEO_DETAIL_AREA_TYPE = "video-detail";
    /**
     * Extra area type this area also answers to, so video detail requests map here.
     */
    private static final String[] alias = {VIDEO_DETAIL_AREA_TYPE};
    private final static String TAG = VideosArea.class.getSimpleName();
    private final static boolean DEBUG = false;

    public VideosArea(Church church, String localId) {
        super(church, AREA_TYPE, localId, LibApplication.getInstance().getString(R.string.default_church_videos_url, church.getId()));
    }

    @Override
    protected Video createEntry(Church church, Element element) {
        return new Video(church);
    }

    @Override
    protected RecentEntry populateEntry(RecentEntry entry, Church church, Element element, String base, boolean checkIgnore) {
        // Common fields are filled first, so the author set below is added on top of what the base
        // class wrote.
        super.populateEntry(entry, church, element, base, checkIgnore);

        if (entry != null) {
            Video result = (Video) entry;

            // Only the entry's direct child elements are checked, and only author is handled.
            NodeList children = element.getChildNodes();
            for (int u = 0; u < children.getLength(); u++) {
                Node childNode = children.item(u);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element childElement = (Element) childNode;

                    switch (childElement.getTagName()) {
                        case "author":
                            // name elements are matched at any depth under author; only the first
                            // is used, and an author with no name leaves the author unchanged.
                            NodeList authorNames = childElement.getElementsByTagName("name");
                            if (authorNames.getLength() > 0) {
                                result.setAuthor(XMLUtils.getFromXML(authorNames.item(0).getTextContent()));
                            }
                            break;

                        default:
                            break;
                    }


                }
            }

        }
        return entry;

    }


    @Override
    public VideosFragment getListFragment() {
        return VideosFragment.newInstance(getArguments());
    }

    @Override
    public VideoDetailFragment getDetailFragment() {
        return VideoDetailFragment.newInstance(getArguments());
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }

    @Override
    public FragmentProviderArea<VideoDetailFragment> getDetailFragmentProvider(final Bundle bundle) {
        // The bundle is captured now, and each getFragment call builds a new VideoDetailFragment
        // from it.
        return new FragmentProviderArea<VideoDetailFragment>() {
            @Override
            public VideoDetailFragment getFragment() {
                return VideoDetailFragment.newInstance(bundle);
            }
        };
    }
}
