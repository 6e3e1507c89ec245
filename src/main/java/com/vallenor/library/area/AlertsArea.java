/*
 * Feed area for a church's alerts. It creates Alert entries, and after the base class fills each
 * one it sets its read flag from the app's alert notification state. It supplies list and detail
 * fragments for a two-panel display, stays out of the more menu, and counts unread alerts.
 */
package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.alerts.AlertDetailFragment;
import com.vallenor.library.fragment.alerts.AlertsFragment;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;

import org.w3c.dom.Element;

public class AlertsArea extends AbstractFeedArea<Alert, TwoPanelChurchFragment> implements AbstractFeedArea.TwoPanelDisplay<AlertsFragment, AlertDetailFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = AlertsArea.class.getSimpleName();

    public static final String AREA_TYPE = "alert";

    public static final String AREA_INBOX_TYPE = "inbox";
    public static final String AREA_SHOW_INBOX_TYPE = "show-inbox";

    /**
     * Extra type names returned by getTypeAlias, besides AREA_TYPE.
     */
    private static final String[] alias = { AREA_INBOX_TYPE, AREA_SHOW_INBOX_TYPE };

    public AlertsArea(Church church, String areaName) {
        // The feed URL comes from a string resource filled with the church id.
        super(church, AREA_TYPE, areaName, LibApplication.getInstance().getString(R.string.default_church_alerts_url, church.getId()));
    }

    @Override
    protected Alert createEntry(Church church, Element element) {
        return new Alert(church);
    }

    @Override
    protected RecentEntry populateEntry(RecentEntry entry, Church church, Element e, String base, boolean checkIgnore) {
        // The base class fills the fields, and the read flag is then set on the same entry object
        // that is returned.
        super.populateEntry(entry, church, e, base, checkIgnore);
        if (entry != null) {
            Alert alert = (Alert) entry;
            // Load flag for read state
            alert.setRead(LibApplication.getInstance().getAlertsNotificationUtils().isAlertRead(alert.getId(), church));
        }

        return entry;
    }

    @Override
    public AlertDetailFragment getDetailFragment() {
        return AlertDetailFragment.newInstance(getArguments());
    }

    @Override
    public FragmentProviderArea<AlertDetailFragment> getDetailFragmentProvider(final Bundle args) {
        // The provider keeps args and builds a new detail fragment on each getFragment call.
        return new FragmentProviderArea<AlertDetailFragment>() {
            @Override
            public AlertDetailFragment getFragment() {
                return AlertDetailFragment.newInstance(args);
            }
        };
    }

    @Override
    public AlertsFragment getListFragment() {
        return AlertsFragment.newInstance(getArguments());
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }

    @Override
    public void initFromXML(Element element) {
        super.initFromXML(element);
        // Drop the entries kept in memory
        clearEntries();
    }

    @Override
    public boolean isShowInMoreMenu() {
        return false;
    }

    /**
     * Counts entries whose read flag is false. For example, 5 alerts with 2 read gives 3; no
     * entries, or a null list, gives 0.
     */
    public int getUnreadCount() {
        int unread = 0;

        if (getEntries() != null) {
            for (Alert alert : getEntries())
                unread += (alert.isRead()) ? 0 : 1;
        }

        return unread;
    }

}
