/*
 * Shows one alert in detail: its date, title, HTML body, an optional link button and a banner
 * image. onItemSelected fills the views each time an alert is chosen, marks it read and rebuilds
 * the click target from the alert's alternate URL. The options menu toggles the read state.
 * markAlertRead invalidates the menu, so onPrepareOptionsMenu swaps the icon and title to match.
 * Clicks on the link or image are ignored until an alert has been selected.
 */
package com.vallenor.library.fragment.alerts;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.ImageViewerActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.databinding.AlertDetailBinding;
import com.vallenor.library.externalapps.ExternalApp;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.DateUtils;

/**
 * Fragment to display an Alert details
 */
public class AlertDetailFragment extends AbstractItemChurchFragment<Alert, AlertsArea, ChurchActivity> implements View.OnClickListener {

	private static final boolean DEBUG = false;
	private static final String TAG = AlertDetailFragment.class.getSimpleName();
	/**
	 * The alert on screen; it is null until onItemSelected runs.
	 */
	private Alert mAlert;
	private AlertDetailBinding binding;
	/**
	 * Built from the alert's alternate URL in onItemSelected and used when the link button is
	 * clicked.
	 */
	private BasicClickTarget clickTarget;
	private BannerHelper banner;

	/**
	 * Stores the flag through the application's alert notification helper, then invalidates the
	 * menu so its read/unread item is rebuilt.
	 */
	private void markAlertRead(boolean read) {
		application.getAlertsNotificationUtils().setAlertRead(mAlert, read);
		activity.invalidateOptionsMenu();
	}

	/**
	 * Creates a new instance of this detail fragment
	 *
	 * @param args fragment arguments
	 * @return New instance of the AlertDetailFragment class
	 */
	public static AlertDetailFragment newInstance(Bundle args) {
		AlertDetailFragment fragment = new AlertDetailFragment();
		fragment.setArguments(args);
		// Turns the options menu on by default for this fragment.
		fragment.setDefaultHasOptionsMenu(true);
		return fragment;
	}

	@Override
	public Alert getSelectedItem() {
		return mAlert;
	}

	@Override
	public void onClick(View v) {
		if (mAlert != null) {
			if (v.getId() == R.id.link) {
				activity.handleClick(clickTarget, false);
			} else if (v.getId() == R.id.image) {
				ImageViewerActivity.showImage(activity, mAlert.getImageURL(), getArea().getTitle());
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_alert_detail, menu);
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		binding = AlertDetailBinding.inflate(inflater, container, false);

		// Created once per view; onItemSelected uses it to show the alert image.
		banner = new BannerHelper(activity);

		activity.getThemeHelper().setChurchThemeColor(binding.date);
		activity.getThemeHelper().setComplementaryChurchButtonTheme(binding.link);

		// Hands the inflated root to the superclass overload.
		return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
	}

	@Override
	public void onItemSelected(Alert alert) {
		// This is a reference comparison, so selecting the same object again is not logged a
		// second time.
		if (alert != mAlert) {
			Stats.logItem(church, area, alert);
		}
		mAlert = alert;

		showDetail();

		markAlertRead(true);

		binding.date.setText(DateUtils.formatMediumDateTime(activity, alert.getDate()));
		binding.title.setText(alert.getTitle());

		binding.description.setText(alert.getContentHTML());
		binding.description.setMovementMethod(LinkMovementMethod.getInstance());
		// The button title depends on the target type. Web links get a fixed label, while external
		// apps and in-app areas get a label formatted with their name when one is found. Any other
		// type keeps the title set by the builder.
		clickTarget = BasicClickTarget.buildClickTargerFromURL(church, alert.getAlternateURL());
		switch (clickTarget.getGotoItemType()) {
			case WebUrl:
				clickTarget.setTitle(getString(R.string.alerts_open_link));
				break;
			case ExternalApp: {
				final ExternalApp externalApp = church.getExternalAppForUrl(clickTarget.getGotoUrl());
				if (externalApp != null) {
					clickTarget.setTitle(getString(R.string.dialog_notifications_groups_disabled_open_settings, externalApp.getName()));
				}
			}
			break;
			case Area: {
				final AbstractArea areaById = church.getAreaById(clickTarget.getAreaId());
				if (areaById != null) {
					clickTarget.setTitle(getString(R.string.dialog_notifications_groups_disabled_open_settings, areaById.getTitle()));
				}
			}
		}

		// Type None means the URL gave no target, so the button is hidden.
		if (clickTarget.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
			binding.link.setVisibility(View.VISIBLE);
			binding.link.setOnClickListener(this);
			binding.link.setText(clickTarget.getTitle());
		} else {
			binding.link.setVisibility(View.GONE);
		}

		banner.setBanner(getView(), alert.getImageURL());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.menu_alert_mark_unread) {
			if (mAlert != null) {
				// Toggles the state: a read alert becomes unread, and an unread one becomes read.
				markAlertRead(!mAlert.isRead());
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (mAlert != null) {
			final MenuItem markAsReadMenuItem = menu.findItem(R.id.menu_alert_mark_unread);
			// For a read alert the item offers mark unread; otherwise it offers mark read.
			markAsReadMenuItem
					.setIcon(mAlert.isRead() ? R.drawable.ic_markunread_black_24dp : R.drawable.ic_drafts_black_24dp)
					.setTitle(mAlert.isRead() ? R.string.menu_alerts_mark_unread : R.string.menu_alerts_mark_read);
		}
		super.onPrepareOptionsMenu(menu);
	}
}
