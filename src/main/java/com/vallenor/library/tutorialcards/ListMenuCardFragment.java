/*
 * Builds a white ListView of menu rows each time the view is created. The rows are the church
 * areas flagged for the more menu or the more list (except the MoreArea), then the "alert" and
 * "settings" areas if they are not already listed, then the application's drawer bottom items, and
 * last the tutorial drawer helper's close-menu target. The items list is both the adapter's
 * backing list and what onItemClick reads, so list positions match rows. Tapping the alert or
 * settings row calls selectTopSubArea, any other area calls selectArea, and a click target runs
 * its own click listener if it has one.
 */
package com.vallenor.library.tutorialcards;

import android.graphics.Color;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.TutorialDrawerHelper;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.MoreArea;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the tutorial drawer: the church's menu areas, then the inbox and settings, the
 * application's extra drawer items and the item that closes the drawer.
 */
public class ListMenuCardFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = ListMenuCardFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * AbstractArea or BasicClickTarget rows.
	 */
	private final List<Object> items = new ArrayList<>();
	/**
	 * These identify the inbox and settings rows by reference (compared with == in getView and
	 * onItemClick); each is null when the church has no area of that type.
	 */
	private AbstractArea alertsArea, settingsArea;

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final ChurchActivity activity = (ChurchActivity) getActivity();
		final Church church = activity.getChurch();
		// onCreateView can run again for the same fragment instance after its view is destroyed,
		// so the rows are rebuilt rather than appended to the old ones.
		items.clear();
		for (AbstractArea area : church.getAreas()) {
			if ((area.isShowInMoreMenu() || area.isShowInMoreList()) && !(area instanceof MoreArea)) {
				items.add(area);
			}
		}
		alertsArea = church.getAreaByType("alert");
		settingsArea = church.getAreaByType("settings");
		// The contains check stops a second row for an area that already passed the filter above;
		// otherwise the area is added after the other areas.
		if (alertsArea != null && !items.contains(alertsArea)) items.add(alertsArea);
		if (settingsArea != null && !items.contains(settingsArea)) items.add(settingsArea);
		List<BasicClickTarget> bottomItems = LibApplication.getInstance().getDrawerBottomListItems(activity);
		if (bottomItems != null) items.addAll(bottomItems);
		BasicClickTarget close = activity.getTutorialDrawerHelper().getCloseMenuClickTarget();
		if (close != null) items.add(close);

		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new MenuListAdapter(inflater, church));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ChurchActivity activity = (ChurchActivity) getActivity();
		final Object item = items.get(position);
		// This test must come before the instanceof check, because both rows are areas and would
		// otherwise go to selectArea.
		if (item == alertsArea || item == settingsArea) {
			activity.selectTopSubArea((AbstractArea) item, null);
		} else if (item instanceof AbstractArea) {
			activity.selectArea((AbstractArea) item, null);
		} else if (((BasicClickTarget) item).getOnClickListener() != null) {
			((BasicClickTarget) item).getOnClickListener().onClick(view);
		}
	}

	private class MenuListAdapter extends ArrayAdapter<Object> {
		private final LayoutInflater inflater;
		private final Church church;

		MenuListAdapter(LayoutInflater inflater, Church church) {
			// ArrayAdapter keeps the given list, so each row is read from items.
			super(inflater.getContext(), R.layout.listitem_church_drawer, items);
			this.inflater = inflater;
			this.church = church;
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_church_drawer, parent, false);
			}
			final Object item = getItem(position);
			final Icon icon;
			final String title;
			// The inbox and settings rows use fixed font icons in place of their areas' own icons,
			// while keeping their areas' titles.
			if (item == alertsArea) {
				icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, TutorialDrawerHelper.INBOX_ICON_ID);
				title = alertsArea.getTitle();
			} else if (item == settingsArea) {
				icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, TutorialDrawerHelper.SETTINGS_ICON_ID);
				title = settingsArea.getTitle();
			} else if (item instanceof AbstractArea) {
				icon = ((AbstractArea) item).getIcon();
				title = ((AbstractArea) item).getTitle();
			} else {
				icon = ((BasicClickTarget) item).getIcon();
				title = ((BasicClickTarget) item).getTitle();
			}
			ImageView logo = convertView.findViewById(R.id.logo);
			logo.setImageDrawable(icon != null ? icon.getDrawable(Icon.SIZE.DRAWER_ITEM) : null);
			// The church's theme filter tints every row's icon.
			logo.setColorFilter(church.getThemeColorFilter());
			((TextView) convertView.findViewById(R.id.title)).setText(title);

			// The inbox row shows the count of unread notifications.
			TextView badget = convertView.findViewById(R.id.badget);
			final int count = item == alertsArea ? LibApplication.getInstance().getBadgetCount(church.getId()) : 0;
			// Visibility is set on every bind, so a recycled row does not keep the badge of the
			// row it last showed; rows other than the inbox have a count of 0 and hide it.
			badget.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			badget.setText(String.valueOf(count));
			return convertView;
		}
	}
}
