/*
 * Stylable feed area for church events. The feed is paged by query parameters: a fixed page size
 * of 20 and an offset once entries exist. formatEventStartDate turns an event's start and end into
 * display text. The class also supplies list and detail fragments for a two-panel display, plus
 * type aliases for the event map and event detail names.
 */
package com.vallenor.library.area;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.TwoPanelChurchFragment;
import com.vallenor.library.fragment.events.EventDetailFragment;
import com.vallenor.library.fragment.events.EventsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.DateUtils;

import org.w3c.dom.Element;

public class EventsArea extends AbstractStylableFeedArea<Event, TwoPanelChurchFragment> implements AbstractFeedArea.TwoPanelDisplay<EventsFragment, EventDetailFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = EventsArea.class.getSimpleName();

    public static final String AREA_TYPE = "event";

    public static final String EVENT_MAP_AREA_NAME = "event_map";
    public static final String EVENT_DETAIL_AREA_NAME = "event_detail";

    /**
     * Extra type names returned by getTypeAlias, besides AREA_TYPE.
     */
    private static final String[] alias = { EVENT_DETAIL_AREA_NAME, EVENT_MAP_AREA_NAME };

    public EventsArea(Church church, String areaName) {
        super(church, AREA_TYPE, areaName, LibApplication.getInstance().getString(R.string.default_church_events_url, church.getId()));
    }

    @Override
    protected Event createEntry(Church church, Element element) {
        return new Event(church);
    }

    @Override
    protected String feedURLFor(int pageNumber) {
        // Every request asks for 20 events, which matches the step used for the offset.
        Uri.Builder uriBuilder = Uri.parse(getFeedURL()).buildUpon().appendQueryParameter("count", "20");

        // This tests whether the area holds entries yet, not pageNumber. A first-page request carries
        // no offset.
        if (!this.isEntriesEmpty()) {
            // For example, page 3 gives offset=60. If no entries are loaded yet, even page 3
            // carries no offset.
            uriBuilder.appendQueryParameter("offset", "" + (pageNumber * 20));
        }

        return uriBuilder.toString();
    }

    /**
     * With no start the result is empty text. A start alone gives a short date, wrapped in the
     * all-day text when all-day. Otherwise it depends on whether both dates fall on the same day.
     */
    public String formatEventStartDate(Context context, Event event) {
        if (event.getStart() != null) {
            if (event.getEnd() == null) {
                if (event.isAllDay()) {
                    return context.getString(R.string.events_item_date_all_day, DateUtils.formatEventStartShortDate(context, event.getStart()));
                } else {
                    return DateUtils.formatEventStartShortDate(context, event.getStart());
                }
            } else {
                // Only the date parts are compared, so an event from 9:00 to 17:00 on one day
                // takes the same-day form.
                long startDatePart = DateUtils.getDatePart(event.getStart());
                long endDatePart = DateUtils.getDatePart(event.getEnd());
                boolean allDay = event.isAllDay();
                if (startDatePart == endDatePart) {
                    if (allDay) {
                        return context.getString(R.string.events_item_date_all_day, DateUtils.formatEventStartShortDate(context, event.getStart()));
                    } else {
                        String start = DateUtils.formatEventStartShortDateTime(context, event.getStart());
                        String end = DateUtils.formatShortTime(context, event.getEnd());
                        // The same-day form shows a start date and time, then only the end time.
                        return context.getString(R.string.events_item_date_same_day_two_hours, start, end);
                    }
                } else {
                    String start, end;
                    if (allDay) {
                        start = DateUtils.formatEventStartShortDate(context, event.getStart());
                        // For a multi-day all-day event, only the end date is wrapped in the
                        // all-day text.
                        end = context.getString(R.string.events_item_date_all_day, DateUtils.formatEventEndShortDate(context, event.getEnd()));
                    } else {
                        start = DateUtils.formatEventStartShortDateTime(context, event.getStart());
                        end = DateUtils.formatEventEndShortDateTime(context, event.getEnd());
                    }
                    return context.getString(R.string.events_item_date_multiday, start, end);
                }
            }
        }

        return "";
    }

    @Override
    public EventDetailFragment getDetailFragment() {
        return EventDetailFragment.newInstance(getArguments());
    }

    @Override
    public FragmentProviderArea<EventDetailFragment> getDetailFragmentProvider(final Bundle args) {
        // The provider keeps args and builds a new detail fragment on each getFragment call.
        return new FragmentProviderArea<EventDetailFragment>() {
            @Override
            public EventDetailFragment getFragment() {
                return EventDetailFragment.newInstance(args);
            }
        };
    }

    @Override
    public EventsFragment getListFragment() {
        return EventsFragment.newInstance(getArguments());
    }

    @Override
    public String[] getTypeAlias() {
        return alias;
    }
}
