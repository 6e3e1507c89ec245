/*
 * A feed area of sermons: each feed element becomes a PodCast filled by the parent's
 * populateEntry, and this class adds the speaker name from the element's author child. For display
 * it pairs a list fragment with a detail fragment, both built from the area's arguments. It can
 * also hand out a provider that builds a detail fragment from any bundle.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.podcasts.PodCastDetailFragment;
import com.vallenor.library.fragment.podcasts.PodCastsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sermons (podcasts) shown as a list with a detail panel.
 */
public class PodCastsArea extends AbstractStylableFeedArea<PodCast, TwoPanelChurchFragment> implements AbstractFeedArea.TwoPanelDisplay<PodCastsFragment, PodCastDetailFragment> {

    public static final String AREA_TYPE = "podcast";
    private final static String TAG = PodCastsArea.class.getSimpleName();
    private final static boolean DEBUG = false;

    public PodCastsArea(Church church, String localId) {
        // The feed URL defaults to a string resource with the church id filled in.
        super(church, AREA_TYPE, localId, LibApplication.getInstance().getString(R.string.default_church_podcasts_url, church.getId()));
    }

    @Override
    protected PodCast createEntry(Church church, Element element) {
        // Returns an empty PodCast; the element is read later in populateEntry.
        return new PodCast(church);
    }

    @Override
    protected RecentEntry populateEntry(RecentEntry entry, Church church, Element element, String base, boolean checkIgnore) {
        super.populateEntry(entry, church, element, base, checkIgnore);
        // A null entry is returned unchanged, with no author lookup.
        if (entry != null) {
            // The speaker comes from the first name element inside a direct author child.
            NodeList children = element.getChildNodes();
            // Only direct children named author count, but name is found at any depth inside one;
            // with two authors that each have a name, A then B, the later one wins and B is kept.
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE && "author".equals(((Element) child).getTagName())) {
                    NodeList names = ((Element) child).getElementsByTagName("name");
                    if (names.getLength() > 0) {
                        ((PodCast) entry).setAuthorName(XMLUtils.getFromXML(names.item(0).getTextContent()));
                    }
                }
            }
        }
        return entry;
    }

    @Override
    public PodCastsFragment getListFragment() {
        return PodCastsFragment.newInstance(getArguments());
    }

    @Override
    public PodCastDetailFragment getDetailFragment() {
        return PodCastDetailFragment.newInstance(getArguments());
    }

    @Override
    public FragmentProviderArea<PodCastDetailFragment> getDetailFragmentProvider(final Bundle bundle) {
        return new FragmentProviderArea<PodCastDetailFragment>() {
            @Override
            public PodCastDetailFragment getFragment() {
                // Each call builds a new fragment from the captured bundle, not from the area's
                // arguments.
                return PodCastDetailFragment.newInstance(bundle);
            }
        };
    }
}
