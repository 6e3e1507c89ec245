/*
 * Lets the user compose a prayer-wall request (title, optional author name, details) and post it
 * from the action bar. Two text watchers track whether the title and details are non-blank and
 * redraw the options menu when that changes, so onPrepareOptionsMenu enables the post item only
 * when both hold. Choosing post while online runs commitRequest, which rechecks the trimmed
 * fields, hides the keyboard for the focused field and submits on a background task that shows a
 * spinner and then toasts the outcome. A focus listener keeps currentView pointing at the focused
 * field.
 */
package com.vallenor.library;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.lang.ref.WeakReference;

public class PrayerWallPostEditActivity extends LibAbstractActivity {

	private static final String TAG = PrayerWallPostEditActivity.class
			.getSimpleName();

	/**
	 * Field that last gained focus, or null once it loses focus; used only to know which view to
	 * hide the soft keyboard from.
	 */
	private EditText currentView;

	private EditText titleView, authorNameView, detailsView;

	private View waitSpinner;

	private PrayerWallArea area;

	/**
	 * Mirror the non-blank state of the title and details fields; both are reset to false in
	 * onCreate, so posting stays disabled until text is typed into each.
	 */
	private boolean detailsValidated, titleValidated;

	private final TextWatcher titleValidator = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			boolean isValid = StringUtils.isNotBlank(s.toString());
			// Only a change of state redraws the menu, so typing more characters into an already
			// valid field does not invalidate it again.
			if (titleValidated != isValid) {
				titleValidated = isValid;
				supportInvalidateOptionsMenu();
			}
		}
	};

	private final TextWatcher detailsValidator = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			boolean isValid = StringUtils.isNotBlank(s.toString());
			if (detailsValidated != isValid) {
				detailsValidated = isValid;
				supportInvalidateOptionsMenu();
			}
		}
	};

	private final View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				currentView = (EditText) v;
			} else if (currentView == v) {
				currentView = null;
			}
		}
	};

	private static final boolean DEBUG = false;

	private void commitRequest() {
		String title = titleView.getText().toString().trim();
		String authorName = authorNameView.getText().toString().trim();
		String details = detailsView.getText().toString().trim();

		// Checked again on trimmed text; e.g. title "  " and details "x" trims the title to empty,
		// picks the no-title message, and nothing is posted.
		if (title.isEmpty() || details.isEmpty()) {

			int errorResId;
			if (title.isEmpty() && details.isEmpty()) {
				errorResId = R.string.prayerwall_post_edit_validation_error_no_title_and_details;
			} else if (title.isEmpty()) {
				errorResId = R.string.prayerwall_post_edit_validation_error_no_title;
			} else {
				errorResId = R.string.prayerwall_post_edit_validation_error_no_details;
			}
			errorToast(errorResId);
			return;
		}

		if (currentView != null) {
			Utils.hideSoftKeyboard(currentView, this);
		}

		// commit stuff
		final CommitAsyncTask asyncTask = new CommitAsyncTask();
		// Array order matters: doInBackground reads index 0 as title, 1 as author name and 2 as
		// details; the author name may be empty.
		asyncTask.execute(new String[] { title, authorName, details });
	}

	private class CommitAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Held weakly so the task does not keep the activity alive; it is set in onPreExecute on
		 * the UI thread.
		 */
		private WeakReference<PrayerWallPostEditActivity> activityRef;

		@Override
		protected Boolean doInBackground(String... params) {
			String title = params[0];
			String authorName = params[1];
			String details = params[2];
			// Any exception from the post is logged and turned into false, which onPostExecute
			// shows as the network error toast.
			try {
				return activityRef.get().app.getPrayerWallUtils()
						.postPrayRequest(church, title, authorName, details);
			} catch (Exception e) {
				Log.w(TAG, "Error in submitting the new pray request", e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Null once the activity has been collected, in which case the spinner and toasts are
			// skipped.
			final PrayerWallPostEditActivity activity = activityRef.get();
			if (activity != null) {
				activity.waitSpinner.setVisibility(View.GONE);
				if (result) {
					activity.infoToast(R.string.prayerwall_post_edit_thank_you);
					finish();
				} else {
					activity.warningToast(R.string.prayerwall_post_edit_error_network);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			final PrayerWallPostEditActivity activity = activityRef.get();
			if (activity != null) {
				activity.waitSpinner.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs before doInBackground, so activityRef is set before the background
			// thread reads it.
			this.activityRef = new WeakReference<PrayerWallPostEditActivity>(
					PrayerWallPostEditActivity.this);
			PrayerWallPostEditActivity.this.waitSpinner
					.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUpActivity(savedInstanceState, true);

		setContentView(R.layout.activity_prayerwall_post_edit);

		setUpIndicator();

		// The cast throws ClassCastException unless this activity is opened for a PrayerWallArea.
		area = (PrayerWallArea) getArea();

		setTitle(area.getTitle());

		// the rest is setting views
		titleView = findViewById(R.id.prayerwallTitle);
		authorNameView = findViewById(R.id.prayerwallAuthor);
		detailsView = findViewById(R.id.prayerwallDetails);

		titleView.setOnFocusChangeListener(onFocusListener);
		titleValidated = false;
		titleView.addTextChangedListener(titleValidator);
		authorNameView.setOnFocusChangeListener(onFocusListener);
		detailsView.setOnFocusChangeListener(onFocusListener);
		detailsValidated = false;
		detailsView.addTextChangedListener(detailsValidator);

		((TextView) findViewById(R.id.author_label)).setText(Utils
				.fromHtml(getString(R.string.activity_prayerwall_post_edit_author_label)));

		TextView titleLabel = findViewById(R.id.title_label);
		TextView authorLabel = findViewById(R.id.author_label);
		TextView detailsLabel = findViewById(R.id.details_label);
		getThemeHelper().setChurchThemeColor(titleLabel, authorLabel,
				detailsLabel);

		this.waitSpinner = findViewById(R.id.waitSpinner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_prayerwall_edit_post, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_post) {
			// When offline nothing is submitted, yet the item is still reported as handled, so it
			// is not passed to the superclass.
			if (DeviceUtil.isOnline(app)) {
				commitRequest();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_post);
		// The author name plays no part; only title and details must both have been seen
		// non-blank.
		boolean enabled = titleValidated && detailsValidated;
		item.setEnabled(enabled);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean shouldDisplayHomeUp() {
		return true;
	}

}
