/*
 * Stylable feed area for blog posts. It creates BlogEntry items and, after the base class fills
 * them, sets the author from the first name inside a direct author child. Selecting a post records
 * a stat and asks the activity to open the post's goto URL, passing the entry id as an extra. A
 * hideDate flag is read from the area element.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.fragment.blogs.BlogFragment;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlogsArea extends AbstractStylableFeedArea<BlogEntry, BlogFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = BlogsArea.class.getSimpleName();

    public static final String AREA_TYPE = "blog";

    /**
     * False when the element has no hideDate attribute, because DOM getAttribute then gives an
     * empty string and parseBoolean("") is false.
     */
    private boolean hideDate;

    public BlogsArea(Church church, String areaName) {
        super(church, AREA_TYPE, areaName, LibApplication.getInstance().getString(R.string.default_church_blogs_url, church.getId()));
    }

    @Override
    protected BlogEntry createEntry(Church church, Element element) {
        return new BlogEntry(church);
    }

    @Override
    protected RecentEntry populateEntry(RecentEntry entry, Church church, Element e, String base, boolean checkIgnore) {
        super.populateEntry(entry, church, e, base, checkIgnore);
        if (entry != null) {
            BlogEntry blogEntry = (BlogEntry) entry;
            // Only direct children of the entry element are scanned, so an author element nested
            // deeper is not seen.
            NodeList list = e.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node item = list.item(i);
                if (item.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) item;

                    final String tagName = element.getTagName();
                    switch (tagName) {
                        case "author":
                            // getElementsByTagName searches all descendants; only the first name
                            // found is used, and an author without one leaves the author unset.
                            NodeList nameElements = element.getElementsByTagName("name");
                            if (nameElements.getLength() > 0) {
                                blogEntry.setAuthor(XMLUtils.getFromXML(nameElements.item(0).getTextContent()));
                            }
                            break;
                    }
                }
            }
        }

        return entry;
    }

    @Override
    protected void selectEntry(final ChurchActivity activity, BlogEntry blog, Bundle options) {
        // The stat is logged before navigation, so it is recorded even if opening the URL does
        // nothing.
        Stats.logItem(activity.getChurch(), this, blog);

        final Bundle extras = new Bundle();
        extras.putString("com.vallenor.XTRA_ENTRY_ID", blog.getId());
        // The entry's own external-browser flag decides how the URL opens.
        activity.goUrl(blog.getGotoUrl(), blog.getAreaId(), this, blog.getTitle(), blog.isUseExternalBrowser(), extras);
    }

    @Override
    public BlogFragment getFragment() {
        // A new fragment is created on each call, with this area's arguments.
        BlogFragment fragment = new BlogFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    public void initFromXML(Element element) {
        super.initFromXML(element);

        // Only the text "true", in any letter case, sets the flag.
        hideDate = Boolean.parseBoolean(element.getAttribute("hideDate"));
    }

    public boolean isHideDate() {
        return hideDate;
    }
}
