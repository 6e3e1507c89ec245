/*
 * Shows a web page in a WebBrowserFragment, titling the screen from the XTRA_TITLE extra or else
 * the area's title. For a notes area it uses a notes-detail layout and hands the fragment the note
 * whose URL matches XTRA_URL, either at once when the area is loaded or after NotesAreaLoader
 * loads the entries on a background thread. Back presses go to the fragment first and finish the
 * activity only if the fragment does not consume them.
 */
package com.vallenor.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.fragment.notes.NoteDetailFragment;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.StringUtils;

import java.lang.ref.WeakReference;

public class WebBrowserActivity extends LibAbstractActivity {

	private static final boolean DEBUG = false;
	private static final String TAG = WebBrowserActivity.class.getSimpleName();
	
	public static final String XTRA_URL = "com.vallenor.library.WebBrowserActivity.XTRA_URL";
	public static final String XTRA_TITLE = "com.vallenor.library.WebBrowserActivity.XTRA_TITLE";

	
	private WebBrowserFragment webBrowserFragment; 
	
	/**
	 * Static so it holds no implicit activity reference; area and fragment are held weakly, so
	 * either may be gone when the task finishes.
	 */
	private static class NotesAreaLoader extends AsyncTask
			<Void, Void, Integer> {
		
		final WeakReference<NotesArea> areaRef;
		final WeakReference<WebBrowserFragment> fragmentRef;
		final String url;

		public NotesAreaLoader(NotesArea area, WebBrowserFragment fragment, String url) {
			areaRef = new WeakReference<NotesArea>(area);
			fragmentRef = new WeakReference<WebBrowserFragment>(fragment);
			this.url = url;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
			NotesArea area = areaRef.get();
				if (area != null) {
					return area.loadEntries();
				}
			} catch (Exception e) {
				// loading failed, report no entries
			}
			// A failed load and a collected area both yield 0, which onPostExecute treats as
			// nothing to show.
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Integer result) {
			NotesArea area = areaRef.get();
			WebBrowserFragment fragment = fragmentRef.get();
			// The note is set only when at least one entry loaded and the fragment is still live,
			// so a closed screen is not updated.
			if (result > 0 && area != null && fragment != null &&
					fragment.isLiveFragment()) {
				Note note = area.getNoteByUrl(url);
				((NoteDetailFragment)fragment).setNote(note);
			}
		}

		
	}

	@Override
	public void finish() {
		final ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
		rootView.removeAllViews();
		super.finish();

	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to handle back; only when it returns false does the
		// activity close.
		if (webBrowserFragment == null || !webBrowserFragment.onBackPressed()) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AbstractArea area = getArea();
		Intent intent = getIntent();
		// Notes areas pick the notes-detail layout and trigger the note lookup below.
		boolean isChild = area instanceof NotesArea;
		setContentView(isChild ? R.layout.activity_notesdetail_webbrowser : R.layout.activity_webbrowser);

		setUpIndicator();

		
		String title = intent
				.getStringExtra(XTRA_TITLE);
		// An explicit title extra wins; the area's title is used only when the extra is blank or
		// missing, and if both are blank the title is left as it was.
		if (StringUtils.isBlank(title) && area != null) {
			title = area.getTitle();
		}
		if (StringUtils.isNotBlank(title)) {
			setTitle(title);
		}

		webBrowserFragment = (WebBrowserFragment) getSupportFragmentManager()
				.findFragmentById(R.id.webbrowser_fragment);
		// The fragment comes from the layout, so it is looked up rather than created, and the
		// intent extras are passed on as its arguments.
		webBrowserFragment.setArguments(getIntent().getExtras());
		webBrowserFragment.setArea(area);
		
		if (isChild) {
			String url = intent
					.getStringExtra(XTRA_URL);

			NotesArea notesArea = (NotesArea) area;
			
			if (notesArea.isLoaded()) {
				Note note = notesArea.getNoteByUrl(url);
				((NoteDetailFragment)webBrowserFragment).setNote(note);
			} else {
				new NotesAreaLoader(notesArea, webBrowserFragment, url).execute();
			}
		}

	}

	@Override
	public boolean shouldDisplayHomeUp() {
		return true;
	}

}
