/*
 * Loads a church's prayer-wall posts page by page and turns each post into a PrayRequest with its
 * comments and local pray state. The constructor takes the posts URL from the app config, using
 * the church id or "0" when there is no church, and caches the localized anonymous label. Paging
 * happens in feedURLFor, which adds count and offset parameters. For each post, populateEntry lets
 * the base class fill the shared fields first, then reads the post's own child elements, and
 * finally overlays the committed flag and pray count from PrayerWallUtils. After each server load,
 * the stored commit counts for the church are reset.
 */
package com.vallenor.library.area;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallPostFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PrayComment;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PrayerWallArea extends AbstractFeedArea<PrayRequest, TwoPanelChurchFragment> implements AbstractArea.SupportsLoadMore, AbstractFeedArea.TwoPanelDisplay<PrayerWallFragment, PrayerWallPostFragment> {

    public static final String AREA_TYPE = "prayerwall";
    public static final String PRAYERWALL_DETAIL_AREA_TYPE = "prayerwall-detail";
    private static final String[] alias = {PRAYERWALL_DETAIL_AREA_TYPE};

    private final static String TAG = PrayerWallArea.class.getSimpleName();
    private final static boolean DEBUG = false;

    /**
     * Localized label for posts without an author, read once in the constructor.
     */
    private final String anonymnous;

    public PrayerWallArea(Church church, String localId) {
        super(church, AREA_TYPE, localId, LibApplication.getInstance().getConfig().getPrayerWallPostsGetUrl(church != null ? church.getId() : "0"));
        this.anonymnous = LibApplication.getInstance().getString(R.string.text_anonymous);
    }

    @Override
    protected PrayRequest createEntry(Church church, Element element) {
        return new PrayRequest(church);
    }

    /**
     * Builds one comment from the direct child elements of a comment element: id, preformatted
     * body and creation date. Other tags are skipped. A creation date that fails to parse is
     * logged and left unset, so a bad date does not drop the comment.
     */
    private PrayComment decodePrayComments(Church church, PrayRequest result, Element commentElement) {

        PrayComment comment = new PrayComment();


        NodeList commentChildren = commentElement.getChildNodes();
        for (int u = 0; u < commentChildren.getLength(); u++) {
            Node commentChildNode = commentChildren.item(u);

            if (commentChildNode.getNodeType() == Node.ELEMENT_NODE) {
                Element commentChildElement = (Element) commentChildNode;

                String nodeName = commentChildElement.getTagName();

                switch (nodeName) {
                    case "id":
                        comment.setId(XMLUtils.getFromXML(commentChildElement.getTextContent()));
                        break;

                    case "body":
                        comment.setComment(Utils.getPreformattedFromXML(commentChildElement.getTextContent()));
                        break;

                    case "creationdate":
                        try {
                            Date parsed = ISO8601DateParser.parse(XMLUtils.getFromXML(commentChildElement.getTextContent()));
                            comment.setCreationdate(parsed);
                        } catch (Exception e) {
                            Log.w(TAG, "Invalid event.c:updated date format: " + commentChildElement.getTextContent());
                        }
                        break;

                    default:
                        break;
                }
            }
        }


        return comment;

    }

    @Override
    protected RecentEntry populateEntry(RecentEntry entry, Church church, Element element, String base, boolean checkIgnore) {
        // The base class fills the shared entry fields first; the loop below then adds or
        // overrides the prayer-specific ones.
        super.populateEntry(entry, church, element, base, checkIgnore);


        if (entry != null) {
            PrayRequest result = (PrayRequest) entry;

            NodeList children = element.getChildNodes();
            for (int u = 0; u < children.getLength(); u++) {
                Node childNode = children.item(u);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element childElement = (Element) childNode;

                    // Only the post's direct child elements are examined; tags not listed here are
                    // ignored.
                    switch (childElement.getTagName()) {

                        case "creationdate":

                            // An unparsable creation date is logged and skipped, so the post keeps
                            // whatever date it already had.
                            try {
                                Date parsed = ISO8601DateParser.parse(XMLUtils.getFromXML(childElement.getTextContent()));
                                result.setDate(parsed);
                            } catch (Exception e) {
                                Log.w(TAG, "Invalid event.c:updated date format: " + childElement.getTextContent());
                            }


                            break;

                        case "author":
                            result.setAuthor(XMLUtils.getFromXML(childElement.getTextContent()));
                            break;

                        case "body":
                            result.setContentText(Utils.getPreformattedFromXML(childElement.getTextContent()));
                            break;

                        case "praycount":

                            // Integer.parseInt is not guarded here, so a non-numeric praycount
                            // throws NumberFormatException out of populateEntry. totalcomments
                            // below behaves the same way.
                            result.setPrayCount(Integer.parseInt(XMLUtils.getFromXML(childElement.getTextContent())));
                            break;

                        case "totalcomments":

                            result.setCommentCount(Integer.parseInt(XMLUtils.getFromXML(childElement.getTextContent())));
                            break;

                        case "comments":

                            // getElementsByTagName matches comment elements at any depth under
                            // comments, in document order, so the cast to Element is always valid.
                            NodeList commentNodes = childElement.getElementsByTagName("comment");
                            for (int j = 0; j < commentNodes.getLength(); j++) {

                                Node commentNode = commentNodes.item(j);
                                Element commentElement = (Element) commentNode;

                                result.addComment(decodePrayComments(church, result, commentElement));
                            }
                            break;

                        default:
                            break;
                    }

                }
            }


            // A missing or empty author is replaced by the localized anonymous label, so the UI
            // always gets a non-empty author.
            if (result.getAuthor() == null || result.getAuthor().length() == 0) {
                result.setAuthor(anonymnous);
            }

            PrayerWallUtils prayerWallUtils = application.getPrayerWallUtils();
            // These local values are applied after parsing, so the pray count read from the feed
            // is replaced by the value PrayerWallUtils returns for this post.
            result.setAlreadyCommited(prayerWallUtils.isPrayerWallRequestCommitted(church.getId(), result.getId()));
            result.setPrayCount(prayerWallUtils.getPrayerWallPostCommits(church.getId(), result));

        }

        return entry;


    }

    @Override
    protected String feedURLFor(int pageNumber) {


        // Each request asks for 20 posts. For example, page 2 with entries already loaded gives
        // count=20&offset=40, while a first load with no entries sends only count=20.
        Uri.Builder urlBuilder = Uri.parse(getFeedURL())
                .buildUpon().appendQueryParameter("count", "20");

        // the offset is only sent once the area holds entries
        if (!isEntriesEmpty()) {
            urlBuilder.appendQueryParameter("offset", "" + (pageNumber * 20));
        }

        return urlBuilder.toString();

    }

    @Override
    protected Date parseDate(Element element) {
        // Entry dates for this feed come from the dateEST attribute.
        return ISO8601DateParser.parse(element.getAttribute("dateEST"));
    }

    @Override
    protected int loadEntriesFromServer(int pageNumber) throws IOException, ParserConfigurationException, JSONException, SAXException {
        int result = super.loadEntriesFromServer(pageNumber);

        // Runs only after the base load has returned without throwing, so stored commit counts for
        // this church are cleared once per successful page load.
        LibApplication.getInstance().getPrayerWallUtils().resetPrayerWallPostCommits(this.church.getId());
        return result;

    }

    @Override
    protected String getEntryTagName() {
        return "post";
    }

    @Override
    public PrayerWallFragment getListFragment() {
        return PrayerWallFragment.newInstance(getArguments());
    }

    @Override
    public PrayerWallPostFragment getDetailFragment() {
        return PrayerWallPostFragment.newInstance(getArguments());
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }

    @Override
    public void setFeedURL(String url) {

    }

    @Override
    public FragmentProviderArea<PrayerWallPostFragment> getDetailFragmentProvider(final Bundle bundle) {
        // The bundle is captured now, and each getFragment call builds a new post fragment from
        // it.
        return new FragmentProviderArea<PrayerWallPostFragment>() {
            @Override
            public PrayerWallPostFragment getFragment() {
                return PrayerWallPostFragment.newInstance(bundle);
            }
        };
    }
}
