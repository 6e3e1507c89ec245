package com.vallenor.library.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.WebBrowserActivity;
import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ShareHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

import java.net.URISyntaxException;

public class WebBrowserFragment<I extends Entry> extends AbstractFragment {
	public static final String ARG_URL = "com.vallenor.library.fragment.WebBrowserFragment.ARG_URL";
	public static final String ARG_TITLE = "com.vallenor.library.fragment.WebBrowserFragment.ARG_TITLE";

	public static final String SET_PAGE_TITLE = "com.vallenor.library.fragment.WebBrowserFragment.SET_PAGE_TITLE";
	private static final String TAG = WebBrowserFragment.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Upper bound in milliseconds between a page start and the next requested navigation; a
	 * navigation inside this window is counted as an automatic redirect.
	 */
	private static final long AUTOMATIC_REDIRECT_THRESHOLD_MILIS = 1000;
	protected String title;
	protected WebView webView;
	private FrameLayout placeHolder;
	private ProgressBar waitSpinner;
	/**
	 * Time of the latest onPageStarted callback, read by shouldOverrideUrlLoading to detect
	 * redirects; it stays 0 until the first page starts.
	 */
	private long pageLoadedTimestamp = 0;
	/**
	 * Number of automatic redirects chained after the last user-driven navigation; onBackPressed
	 * steps back backCount + 1 history entries so those pages are skipped.
	 */
	private int backCount = 0;

	/**
	 * Stores the area id and URL as arguments, and setArguments then loads the area. No ARG_TITLE
	 * is stored, so getTitleArg yields null for fragments made here.
	 */
	public static WebBrowserFragment newInstance(String url, String areaId) {
		WebBrowserFragment webBrowserFragment = new WebBrowserFragment();
		Bundle args = new Bundle();
		args.putString(LibApplication.XTRA_AREA_ID, areaId);
		args.putString(WebBrowserFragment.ARG_URL, url);
		webBrowserFragment.setArguments(args);
		return webBrowserFragment;
	}


	/**
	 * Shares the blog entry named by the XTRA_ENTRY_ID argument as its title plus link, in both
	 * plain-text and HTML forms. The cast to BlogsArea holds because the share menu item is only
	 * inflated when area is a BlogsArea. A missing entry id, or an id not found in the area, makes
	 * this do nothing.
	 */
	private void onSendBlogPostDetails() {
		if (area != null) {

			final String entryId = getArguments().getString(LibApplication.XTRA_ENTRY_ID);
			if (entryId != null) {
				final BlogEntry entry = (BlogEntry) ((BlogsArea) area).getEntryById(entryId);
				if (entry != null) {

					final String text = entry.getTitle() + "\n\n" + entry.getGotoUrl();

					final Spanned textWithHtml = Utils.fromHtml(entry.getTitle() + "<br/><br/>" + entry.getGotoUrl());
					final String link = entry.getGotoUrl();

					final String subject = "";
					ShareHelper shareHelper = new ShareHelper(activity, R.string.text_share_us_title, subject, text, textWithHtml, text, link);
					shareHelper.share();
				}
			}
		}
	}

	protected int getLayoutResId() {
		return R.layout.fragment_webbrowser;
	}

	/**
	 * With no arguments bundle, the URL comes from the activity's intent extra; with a bundle that
	 * lacks ARG_URL, the result is null.
	 */
	protected String getUrlArg() {
		Bundle args = getArguments();
		return args != null ? args.getString(ARG_URL) : getActivity().getIntent().getStringExtra(WebBrowserActivity.XTRA_URL);
	}

	/**
	 * Runs once for each new WebView, after its settings are applied and before any URL is loaded,
	 * so interfaces added here are present for the first page.
	 */
	public void addJavaScriptInterfaces() {
		// add javascript interfaces in child classes
	}

	/**
	 * Same lookup order as getUrlArg; the result becomes the activity title in onResume.
	 */
	public String getTitleArg() {
		Bundle args = getArguments();
		return args != null ? args.getString(ARG_TITLE) : getActivity().getIntent().getStringExtra(WebBrowserActivity.XTRA_TITLE);
	}

	/**
	 * Called when web navigation has finished
	 */
	public void onPageFinished(WebView view, String url) {
	}

	/**
	 * Example: on page A the user taps a link to B, so backCount is reset to 0. B starts, and 300
	 * ms later it asks for C, so backCount becomes 1. Back then calls goBackOrForward(-2) and
	 * lands on A. If the history is too short for that jump, the superclass decides.
	 */
	@Override
	public boolean onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			if (backCount == 0) {
				if (webView.canGoBackOrForward(-1)) {
					webView.goBack();
					return true;
				}
				return false;
			} else if (webView.canGoBackOrForward(-backCount - 1)) {
				webView.goBackOrForward(-backCount - 1);
				return true;
			}
		}
		return super.onBackPressed();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The share menu exists only for blog areas; setArguments enables the options menu in that
		// same case.
		if (area instanceof BlogsArea) {
			inflater.inflate(R.menu.menu_blog_detail, menu);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(getLayoutResId(), container, false);

		title = getTitleArg();
		waitSpinner = view.findViewById(R.id.waitSpinnerProgressBar);

		// Tints the spinner with the church theme color. mutate() gives this drawable its own
		// state, so the tint does not carry over to other users of the same resource.
		if (church != null) {

			final Drawable drawable = waitSpinner.getIndeterminateDrawable();
			if (drawable != null) {
				Drawable wrappedDrawable = drawable.mutate();
				DrawableCompat.setTint(wrappedDrawable, church.getThemeColor());
				waitSpinner.setProgressDrawable(wrappedDrawable);
			}
		}

		final String url = getUrlArg();

		placeHolder = view.findViewById(R.id.webViewPlaceholder);

		// webView outlives onDestroyView, so on a recreated view this branch is skipped and the
		// existing page is kept; the else branch only hides the spinner, because no load is
		// started.
		if (webView == null) {
			webView = new WebView(activity);
			webView.setLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			final WebSettings settings = webView.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			settings.setJavaScriptEnabled(true);
			// The user agent is chosen from the first URL only; later navigations reuse this
			// WebView and its settings.
			if (LinkArea.useFakeDesktopUserAgent(url)) {
				settings.setUserAgentString(IOUtils.FAKE_DESKTOP_USER_AGENT);
			}
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setGeolocationEnabled(true);
			// Geolocation data is kept under the app's files directory.
			settings.setGeolocationDatabasePath(application.getFilesDir().getPath() + "/databases/");
			settings.setDomStorageEnabled(true);
			settings.setSaveFormData(true);

			addJavaScriptInterfaces();


			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					waitSpinner.setVisibility(View.GONE);
					WebBrowserFragment.this.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					// Marks the start of this load; a navigation requested less than
					// AUTOMATIC_REDIRECT_THRESHOLD_MILIS later is counted as a redirect.
					pageLoadedTimestamp = System.currentTimeMillis();

					waitSpinner.setVisibility(View.VISIBLE);
				}

				/**
				 * Report an error to the host application. These errors are unrecoverable
				 * (i.e. the main resource is unavailable).
				 *
				 * @param view        The WebView that is initiating the callback.
				 * @param errorCode   The error code corresponding to an ERROR_* value.
				 * @param description A String describing the error.
				 * @param failingUrl  The url that failed to load.
				 */
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					waitSpinner.setVisibility(View.GONE);
					// The error description from this older callback is shown in an error toast.
					activity.errorToast(getString(R.string.webbrowser_undetermined_error, description));
				}


				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Routes every navigation through the fragment's method, which always returns
					// true, so the WebView never loads a link by itself; loads happen through
					// webView.loadUrl there.
					return WebBrowserFragment.this.shouldOverrideUrlLoading(view, url);
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {

				/**
				 * Notify the host application that web content is requesting permission to access the specified
				 * resources and the permission currently isn't granted or denied. The user is asked each
				 * time; the answer is not retained.
				 * @param origin        The origin of the web content attempting to access the specified resources
				 * @param callback      The callback to be invoked to grant or deny origin permission access
				 */
				@Override
				public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
					// The grant button first runs the activity's location permission check: its
					// first callback grants the origin and its second denies it. Cancel denies
					// directly.
					activity.showDialog(new AlertDialog.Builder(activity)
							.setTitle(R.string.dialog_permissions_rationale_title)
							.setMessage(getString(R.string.webbrowser_geolocation_prompt, origin))
							.setPositiveButton(R.string.dialog_permissions_rationale_grant, (dialog, which) -> activity.checkLocationPermission(
									() -> callback.invoke(origin, true, false), () -> callback.invoke(origin, false, false)))
							.setNegativeButton(R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false)));
				}

				@Override
				public void onProgressChanged(WebView webView, int progress) {
					super.onProgressChanged(webView, progress);
					// Copied to a local and null-checked because progress callbacks can arrive
					// after the fragment has lost its activity; the toolbar spinner is cleared
					// only at 100 percent.
					LibAbstractActivity localActivity = activity;
					if (localActivity == null) return;
					if (progress == 100) {
						localActivity.setToolbarProgressBarIndeterminateVisibility(false);
					}
				}
			});

			// The toolbar spinner switched on here is cleared by onProgressChanged when progress
			// reaches 100.
			if (StringUtils.isNotBlank(url)) {
				activity.setToolbarProgressBarIndeterminateVisibility(true);
				webView.loadUrl(url);
			}
		} else {
			waitSpinner.setVisibility(View.GONE);
		}
		// onDestroyView removed the WebView from the previous placeholder, because a view that
		// still has a parent cannot be added again.
		placeHolder.addView(webView);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Detaching the WebView here lets onCreateView re-add the same instance later. Loading is
		// stopped and the toolbar spinner cleared, and exceptions are only logged so the
		// superclass call still runs.
		if (webView != null) {
			try {
				placeHolder.removeAllViews();
				webView.stopLoading();
				if (activity != null) {
					activity.setToolbarProgressBarIndeterminateVisibility(false);
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.menu_share_blog) {
			onSendBlogPostDetails();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("EmptyCatchBlock")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause is called by reflection, and any failure, including a null webView, is
		// ignored; onResume does the same for WebView.onResume.
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("EmptyCatchBlock")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {
		super.onResume();
		// Applies the title each time the fragment resumes, when one was given.
		if (StringUtils.isNotBlank(title)) {
			activity.setTitle(title);
		}
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView's back/forward history into the fragment's state bundle;
		// onViewStateRestored reads it back.
		webView.saveState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}


	@Override
	public void setArguments(@Nullable final Bundle args) {
		super.setArguments(args);
		// loadArea runs every time arguments are set, so the BlogsArea check sees the area for
		// these arguments.
		loadArea();
		if (area instanceof BlogsArea) {
			super.setHasOptionsMenu(true);
		}
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		final Context context = activity;
		if (context == null || StringUtils.isBlank(url)) {
			return true;
		}

		if (url.startsWith("intent://")) {
			try {
				Context viewContext = view.getContext();
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

				if (intent != null) {
					// With the BROWSABLE category added and the component and selector cleared,
					// the intent can only reach activities whose intent filters accept browsable
					// links.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					view.stopLoading();

					PackageManager packageManager = viewContext.getPackageManager();
					ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (info != null) {
						viewContext.startActivity(intent);
						return true;
					} else {
						// No activity handles the intent, so its browser_fallback_url extra, if
						// any, is loaded instead; without one, the blank check below returns here.
						url = intent.getStringExtra("browser_fallback_url");
					}
				}
			} catch (URISyntaxException e) {
				Log.w(TAG, e);
				return true;
			}
		}

		if (StringUtils.isBlank(url)) return true;

		// Otherwise the URL loads in this WebView. Example: a page started at t=10000 and a
		// request at t=10400 gives 400 < 1000, so backCount goes up by one; a request at t=15000
		// resets it to 0.
		if (LinkArea.checkUseExternalBrowser(url, area, church)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The external viewer starts only if some activity can handle it; otherwise the link
			// is dropped.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intent);
			}
		} else {
		    // fix for redirects
            backCount = (System.currentTimeMillis() - pageLoadedTimestamp < AUTOMATIC_REDIRECT_THRESHOLD_MILIS) ? backCount + 1 : 0;
            activity.setToolbarProgressBarIndeterminateVisibility(true);
            webView.loadUrl(url);
		}
		return true;
	}
}
