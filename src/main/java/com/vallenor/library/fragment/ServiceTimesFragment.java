/*
 * Fills a read-only ListView with one row per service of the fragment's ServicesArea and logs the
 * area each time the fragment starts. ServiceAdapter inflates the row layout only for new rows and
 * keeps the row's three text views in a MyHolder stored as the view's tag. It then fills the day,
 * title and time range for the row's position.
 */
package com.vallenor.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.model.Service;

import java.util.List;

/**
 * Fragment listing the service times of a services area.
 */
public class ServiceTimesFragment extends AbstractFragment<ServicesArea, ChurchActivity> {
	private static final String TAG = ServiceTimesFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

	public ServiceTimesFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_service_times, container, false);
		ListView listView = v.findViewById(R.id.list);
		// The adapter keeps the list it was given, so rows read the area's services list directly.
		ServiceAdapter adapter = new ServiceAdapter(activity, R.layout.listitem_service, getArea().getServices());
		// Set the Array Adapter as the ListView's adapter.
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		Stats.logArea(church, area);
	}

	/**
	 * Caches a row's views so findViewById runs only when a row is first inflated, not each time a
	 * recycled row is rebound.
	 */
	static class MyHolder {
		TextView dayView = null;
		TextView titleView = null;
		TextView startView = null;
	}

	public class ServiceAdapter extends ArrayAdapter<Service> {
		private final Context mycontext;

		private final LayoutInflater inflation;

		private final List<Service> services;

		public ServiceAdapter(Context context, int textViewResourceId,
		                      List<Service> objects) {
			super(context, textViewResourceId, objects);
			mycontext = context;
			inflation = LayoutInflater.from(context);
			services = objects;
		}

		/**
		 * Every row reports itself disabled, so rows cannot be clicked or selected.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			View v = convertView;
			MyHolder holder;
			if (v == null) {
				v = inflation.inflate(R.layout.listitem_service, null);

				holder = new MyHolder();

				holder.dayView = v.findViewById(R.id.serviceDay);
				holder.titleView = v.findViewById(R.id.serviceTitle);
				holder.startView = v.findViewById(R.id.serviceStart);

				// The theme colour is applied only on inflation; recycled rows already carry it.
				ServiceTimesFragment.this.activity.getThemeHelper().setChurchThemeColor(holder.dayView);
				v.setTag(holder);
			} else {
				// A recycled row gets back the holder that setTag stored when it was inflated.
				holder = (MyHolder) v.getTag();
			}

			Service service = services.get(position);

			// Abbreviates the day, e.g. "Sunday" becomes "SUN"; the day string needs at least
			// three characters, and a shorter one throws StringIndexOutOfBoundsException.
			holder.dayView.setText(service.getDay().substring(0, 3).toUpperCase());
			holder.titleView.setText(service.getTitle());
			// Joins start and end, e.g. "09:00" and "10:30" give "09:00 - 10:30".
			String start = String.format("%1$s - %2$s", service.getStart(), service.getEnd());
			holder.startView.setText(start);
			return v;

		}
	}
}
