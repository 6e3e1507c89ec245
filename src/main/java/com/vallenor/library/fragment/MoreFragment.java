/*
 * Lists, in the church's own order, the areas flagged isShowInMoreList, in a ListView built in
 * code rather than from a layout. The adapter and the click handler share one list, so a clicked
 * position indexes that list directly. The list is refilled on every onCreateView. A tap goes to
 * the activity's selectRightSubArea. onStart logs the area view.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.MoreArea;
import com.vallenor.library.model.Icon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the areas that do not fit in the menu bar (isShowInMoreList). A tap opens the area from
 * the right; an area without a fragment is activated instead.
 */
public class MoreFragment extends AbstractFragment<MoreArea, ChurchActivity> implements AdapterView.OnItemClickListener {
    private static final String TAG = MoreFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * This list backs both MoreListAdapter and onItemClick, so the adapter's positions and the
     * list's indices always match.
     */
    private final List<AbstractArea> areas = new ArrayList<>();

    public static MoreFragment newInstance(Bundle args) {
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is cleared first so that a recreated view does not list each area twice.
        areas.clear();
        for (AbstractArea a : church.getAreas()) {
            if (a.isShowInMoreList()) {
                areas.add(a);
            }
        }
        // The view is created with the attached activity as its context, so it needs no layout
        // file.
        ListView listView = new ListView(activity);
        listView.setAdapter(new MoreListAdapter(inflater));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to areas because the list has no header rows. null is passed
        // as the second argument.
        activity.selectRightSubArea(areas.get(position), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Stats.logArea(church, area);
    }

    /**
     * A non-static inner class, so it reads activity, areas and church from the enclosing
     * fragment.
     */
    private class MoreListAdapter extends ArrayAdapter<AbstractArea> {
        private final LayoutInflater inflater;

        MoreListAdapter(LayoutInflater inflater) {
            // ArrayAdapter keeps the given list rather than a copy, so the adapter shows exactly
            // the areas gathered in onCreateView.
            super(activity, R.layout.listitem_church_drawer, areas);
            this.inflater = inflater;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_church_drawer, parent, false);
            }
            AbstractArea a = getItem(position);
            ImageView logo = convertView.findViewById(R.id.logo);
            // A null icon clears the drawable, so a recycled row never keeps the previous area's
            // icon.
            logo.setImageDrawable(a.getIcon() != null ? a.getIcon().getDrawable(Icon.SIZE.DRAWER_ITEM) : null);
            logo.setColorFilter(church.getThemeColorFilter());
            // The badge from the drawer row layout is always hidden in this list.
            convertView.findViewById(R.id.badget).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.title)).setText(a.getTitle());
            return convertView;
        }
    }
}
