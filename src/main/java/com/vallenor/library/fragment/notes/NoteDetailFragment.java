/*
 * Shows a selected note's web page in the inherited WebView and keeps the user's fill-in answers
 * for each note. When a page finishes loading, the page's stored answers come back through the
 * "notesInterface" bridge from settings. When the user switches notes, when the fragment stops, or
 * before emailing, the answers are read back from the page with getFillinNotes and stored in
 * settings under a per-note-id key. The save button asks the page for a URL and the answers, then
 * a background task posts them and writes the response to a local file. The email button prompts
 * for an address, remembers it, and hands it to a page function. A media helper drives a
 * play/pause button, and keyboard visibility animates the whole button group out and back in.
 */
package com.vallenor.library.fragment.notes;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.MediaPlayerHelper;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.SelectableChurchItemFragment;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.json.JSONObject;

public class NoteDetailFragment extends WebBrowserFragment<Note> implements SelectableChurchItemFragment<Note>, MediaPlayerHelper.MediaPlayerListener {

	private static final boolean DEBUG = false;

	private static final String TAG = NoteDetailFragment.class.getSimpleName();

	/**
	 * The note on screen. It also holds a note selected before the WebView existed, which
	 * onCreateView then replays through onItemSelected.
	 */
	private Note note = null;
	private MediaPlayerHelper mediaPlayerHelper;

	private View selectItemPane;
	private View contentPane;

	/**
	 * Set whenever a new note's URL is loaded, so that onPageFinished clears the back history once
	 * and the new page becomes the first entry.
	 */
	private boolean clearHistory = false;
	
	private ImageButton playerButton;
	private Unregistrar unregistrar;
	
	private View buttonsGroup;
	private Button emailNotesButton;
	private Button saveNotesButton;

	/**
	 * The open animation shows and enables the buttons when it starts. The close animation hides
	 * and disables them only when it ends.
	 */
	private Animation openAnimation;
	private Animation closeAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = super.onCreateView(inflater, container, savedInstanceState);

		selectItemPane = res.findViewById(R.id.select_item);

		contentPane = res.findViewById(R.id.content);
		buttonsGroup = contentPane.findViewById(R.id.notes_button_group);

		emailNotesButton = buttonsGroup.findViewById(R.id.email_notes_button);
		emailNotesButton.setOnClickListener(emailNotesClickListener);

		playerButton = buttonsGroup.findViewById(R.id.player_button);
		playerButton.setOnClickListener(playerClickListener);

		saveNotesButton = buttonsGroup.findViewById(R.id.save_notes_button);
		saveNotesButton.setOnClickListener(saveNotesClickListener);

		activity.getThemeHelper().setComplementaryChurchButtonTheme(emailNotesButton, saveNotesButton);

		// The player button stays hidden until updatePlaybackState reports that playback is
		// playing or paused.
		playerButton.setVisibility(View.GONE);

		openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_fab);
		closeAnimation = AnimationUtils.loadAnimation(activity, R.anim.close_fab);

		openAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				buttonsGroup.setVisibility(View.VISIBLE);
				saveNotesButton.setEnabled(true);
				playerButton.setEnabled(true);
				emailNotesButton.setEnabled(true);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				buttonsGroup.setVisibility(View.GONE);
				saveNotesButton.setEnabled(false);
				playerButton.setEnabled(false);
				emailNotesButton.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Until a note is selected, the placeholder pane is shown and the content pane is hidden.
		selectItemPane.setVisibility(View.VISIBLE);
		contentPane.setVisibility(View.GONE);

		// Each new view gets its own helper. onItemSelected connects it to the service and onStop
		// disconnects it.
		mediaPlayerHelper = new MediaPlayerHelper(application, this);

		mediaPlayerHelper.setCurrentActivity(activity);

		// A note set before the view existed was kept but not loaded; it is selected afresh.
		if (note != null) {
			Note selected = note;
			note = null;
			onItemSelected(selected);
		}

		return res;
	}

	@Override
	public void onStop() {
		mediaPlayerHelper.disconnectFromSever();

		// Keeps the current answers before the fragment stops. The store happens later, in the
		// evaluateJavascript callback.
		if (note != null) {
			callStoreNotes(note);
		}

		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Registered here and removed in onPause, so the buttons react to the keyboard only
			// while the fragment is resumed. If registration throws, unregistrar stays null and
			// onPause skips it.
			unregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), keyboardVisibilityListener);
		} catch (Exception e) {
			// Ignore
		}
	}

	@Override
	public void onPause() {
		if (unregistrar != null) {
			try {
				unregistrar.unregister();
			} catch (Exception e) {
				// Ignore
			}
			unregistrar = null;
		}

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Forgets the note together with the view, so a recreated view shows the placeholder
		// unless a note is selected again.
		this.note = null;
	}

	/**
	 * Same as onItemSelected, so it is safe to call before the view exists; the note is then only
	 * remembered.
	 */
	public void setNote(Note note) {
		onItemSelected(note);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_notedetail_webbrowser;
	}

	@Override
	public Note getSelectedItem() {
		return note;
	}

	@Override
	public void addJavaScriptInterfaces() {
		super.addJavaScriptInterfaces();

		// The page script calls this object by the name "notesInterface", as in the JavaScript
		// built in onPageFinished.
		webView.addJavascriptInterface(new WebViewInterface(), "notesInterface");
	}

	@Override
	public void onConnect() {
	}

	@Override
	public void updateMetadata(MediaMetadataCompat metadata) {
	}

	@Override
	public void updatePlaybackState(PlaybackStateCompat state) {
		// Returns early when the fragment is not attached. The button state is read from the
		// helper's isPlaying and isPaused, not from the state argument.
		if(!isAdded()) {
			return;
		}

		if (mediaPlayerHelper.isPlaying()) {
			setPlayerPlaying();
		} else if (mediaPlayerHelper.isPaused()){
			setPlayerPaused();
		} else {
			playerButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemSelected(Note note) {
		// Loads a page only when the WebView exists, the note is non-null, and the note is a
		// different instance; the comparison is by reference. In every other case the note is only
		// recorded at the end. For example, selecting the same object again reloads nothing, and
		// passing null just clears the field.
		if (webView != null && note != null && this.note != note) {
			Stats.logItem(church, area, note);

			selectItemPane.setVisibility(View.GONE);
			contentPane.setVisibility(View.VISIBLE);

			if (this.note != null) {
				// The old note is passed in so its answers are stored under the old id, even
				// though this.note is replaced further down.
				callStoreNotes(this.note);
			}

			// The buttons stay disabled until onPageFinished re-enables them for the new page.
			saveNotesButton.setEnabled(false);
			playerButton.setEnabled(false);
			emailNotesButton.setEnabled(false);

			webView.stopLoading();
			webView.loadUrl(note.getAlternateURL());

			clearHistory = true;

			mediaPlayerHelper.connectToService();
		}

		this.note = note;
	}

	@Override
	public String getTitle() {
		// The explicit title wins, then the note's title, then the superclass title.
		String res = this.title;
		if (res != null) {
			return res;
		}

		if (note != null) {
			return note.getTitle();
		}

		return super.getTitle();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (clearHistory) {
			clearHistory = false;

			webView.clearHistory();
		}

		if (note != null) {
			// The note id goes into a single-quoted script string. The page calls hideButton, then
			// fetches the stored answers through getStoredNotes and passes them to
			// populateFillinNotes. getStoredNotes gives "" when the note has nothing stored.
			String js = String.format("hideButton();populateFillinNotes(notesInterface.getStoredNotes('%1$s'));", note.getId());
			webView.evaluateJavascript(js, null);

			saveNotesButton.setEnabled(true);
			playerButton.setEnabled(true);
			emailNotesButton.setEnabled(true);
		}
	}

	/**
	 * While paused the button shows a play icon, and while playing it shows a pause icon. The
	 * theme is reapplied each time the image changes.
	 */
	private void setPlayerPaused() {
		playerButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
		activity.getThemeHelper().setComplementaryChurchButtonTheme(playerButton);
		playerButton.setVisibility(View.VISIBLE);
	}
	private void setPlayerPlaying() {
		playerButton.setImageResource(R.drawable.ic_baseline_pause_24);
		activity.getThemeHelper().setComplementaryChurchButtonTheme(playerButton);
		playerButton.setVisibility(View.VISIBLE);
	}

	// Hides the buttons while the keyboard is shown
	protected final KeyboardVisibilityEventListener keyboardVisibilityListener = new KeyboardVisibilityEventListener() {
		@Override
		public void onVisibilityChanged(boolean isVisible) {
			// When the keyboard appears, the close animation hides the group at its end. When the
			// keyboard goes away, the open animation shows the group at its start.
			buttonsGroup.startAnimation(isVisible ? closeAnimation : openAnimation);
		}
	};

	private final View.OnClickListener emailNotesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (note != null) {
				// The field is prefilled with the last address that was stored, or empty if none
				// was stored.
				final EditText emailEditText = new EditText(activity);
				emailEditText.setText(retrieveNotesEmail());
				emailEditText.setSingleLine();
				emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

				FrameLayout container = new FrameLayout(activity);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Sets a 10dp margin on the left and right, converted to pixels.
				params.leftMargin = params.rightMargin = (int)(LibApplication.dipToPixels(10));
				emailEditText.setLayoutParams(params);
				container.addView(emailEditText);

				container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				// These button listeners are placeholders. The positive button's real handler is
				// set after show, so the dialog stays open when the address is invalid instead of
				// closing as AlertDialog buttons normally do.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setView(container)
					.setTitle(R.string.sermon_notes_email_dialog_title)
					.setPositiveButton(R.string.sermon_notes_email_dialog_send, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.setNegativeButton(R.string.sermon_notes_email_dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});

				final AlertDialog dialog = activity.createDialog(builder);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						Utils.focusEditText(emailEditText, activity);
					}
				});

				dialog.show();

				activity.themeDialog(dialog);

				// getButton returns the button only after the dialog has been shown, which is why
				// this step comes after show.
				Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String email = emailEditText.getText().toString().trim();
						if(Utils.isEmailValid(email)) {
							storeNotesEmail(email);

							// The answers are stored first, then the page's email function runs.
							// Both are scripts evaluated on the same WebView.
							callStoreNotes(note);
							callEmailNotes(email);

							dialog.dismiss();
						} else {
							showBadEmailDialog();
						}
					}
				});
			}
		}
	};

	/**
	 * Shown on top of the email dialog, which stays open so the user can correct the address.
	 */
	private void showBadEmailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.sermon_notes_email_dialog_error_title)
				.setMessage(R.string.sermon_notes_email_dialog_error_message)
				.setCancelable(true);

		activity.showDialog(builder);
	}

	private final View.OnClickListener saveNotesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (note != null) {
				callSaveNotesUrl();
			}
		}
	};

	private final View.OnClickListener playerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (note != null) {
				// When play() returns false, pause() is called instead.
				if(!mediaPlayerHelper.play()) {
					mediaPlayerHelper.pause();
				}
			}
		}
	};

	private void callSaveNotesUrl() {
		// WebView hands back the script's result serialized as JSON. doSaveNotes therefore
		// receives an object string with "url" and "json" keys, which the background task parses.
		webView.evaluateJavascript("JSON.parse(JSON.stringify({'url': getSaveMDUserNotesUrl(), 'json': getFillinNotes()}));", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String results) {
				doSaveNotes(results);
			}
		});
	}

	private void callStoreNotes(final Note note) {
		// getFillinNotes returns a string, which is parsed here so the callback receives the
		// answers as JSON text. That text is what getStoredNotes later gives back to
		// populateFillinNotes.
		webView.evaluateJavascript("JSON.parse(getFillinNotes())" + ";", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String results) {
				doStoreNotes(note.getId(), results);
			}
		});
	}

	private void callEmailNotes(String email) {
		// The address is inserted into a single-quoted script string literal.
		String js = String.format("sendUserNotesToEmailFinal('%1$s');", email);

		webView.evaluateJavascript(js, null);
	}

	private void storeNotesEmail(String email) {
		SharedPreferences.Editor editor = application.getSettings().edit();
		editor.putString(PREFS_SERMON_NOTES_EMAIL, email);
		editor.apply();
	}

	private String retrieveNotesEmail() {
		// Defaults to "" when no address has been stored, so the dialog field starts empty.
		String res = "";

		SharedPreferences settings = application.getSettings();
		res = settings.getString(PREFS_SERMON_NOTES_EMAIL, res);

		return res;
	}

	private static final String PREFS_SERMON_NOTES_DATA = "PREFS_SERMON_NOTES_DATA";
	/**
	 * The per-note key. For example, note id 42 gives "PREFS_SERMON_NOTES_DATA_42". doStoreNotes
	 * and getStoredNotes both build the key this way.
	 */
	private static final String PREFS_SERMON_NOTES_DATA_NOTE_ID = PREFS_SERMON_NOTES_DATA + "_%1$s";
	
	private static final String PREFS_SERMON_NOTES_EMAIL = "PREFS_SERMON_NOTES_EMAIL";

	private void doSaveNotes(final String data) {
		// The task starts only through the storage-permission check. The runnable reads the note
		// field when it runs, not when the click happened.
		activity.checkStoragePermission(new Runnable() {
			@Override
			public void run() {
				NoteDownloaderAsynTask asynTask = new NoteDownloaderAsynTask(activity, note, data);
				asynTask.execute();
			}
		});
	}

	private void doStoreNotes(String id, String data) {
		// The same key format is used for reading in getStoredNotes.
		String key = String.format(PREFS_SERMON_NOTES_DATA_NOTE_ID, id);

		SharedPreferences.Editor editor = LibApplication.getInstance().getSettings().edit();
		editor.putString(key, data);

		editor.apply();
	}

	/**
	 * Holds the activity through a weak reference. doInBackground returns null on success or an
	 * error message otherwise, and onPostExecute turns that into an info toast or a warning toast.
	 */
	private static class NoteDownloaderAsynTask extends AsyncTask<Void, String, String> {

		private final WeakReference<LibAbstractActivity> activityRef;
		private final String data;
		private final Note note;

		public NoteDownloaderAsynTask(LibAbstractActivity activity, Note note, String data) {
			this.activityRef = new WeakReference<LibAbstractActivity>(activity);
			this.note = note;
			this.data = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			Application application = LibApplication.getInstance();

			LibAbstractActivity activity = activityRef.get();

			// If the activity is gone, the download is skipped and the generic error message is
			// returned.
			if(AbstractFragment.isLiveActivity(activity)) {
				try {
					JSONObject json = new JSONObject(data);

					// optString yields "" for a key that is missing.
					String url = json.optString("url");
					String jsonData = json.optString("json");

					File result = DownloadsArea.getSermonNotesLocalFile(note, url);
					File parentFolder = result.getParentFile();

					try {
						// If creating the folders throws, the error message includes the folder
						// path.
						parentFolder.mkdirs();
					} catch(Exception e) {
						e.printStackTrace();

						return application.getString(R.string.podcast_donwload_error_creating_folders, parentFolder.getAbsolutePath());
					}

					// onProgressUpdate shows this as an info toast on the UI thread.
					publishProgress(new String[] { activity.getString(R.string.sermon_notes_download_start_message) });

					// The answers are posted to the page-supplied URL, and the response body is
					// written to the note's local file. Any exception falls through to the generic
					// error message.
					String response = IOUtils.postJSON(url, jsonData);

					try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(result))) {
						writer.write(response);
					}

					return null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return application.getString(R.string.sermon_notes_download_error_message);
		}

		@Override
		protected void onPostExecute(String downloadMessage) {
			LibAbstractActivity activity = activityRef.get();
			if(AbstractFragment.isLiveActivity(activity)) {
				if (downloadMessage == null) {
					activity.infoToast(R.string.sermon_notes_download_success_message);
				} else {
					activity.warningToast(downloadMessage);
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			LibAbstractActivity activity = activityRef.get();
			if(AbstractFragment.isLiveActivity(activity)) {
				if(values.length > 0) {
					activity.infoToast(values[0]);
				}
			}
		}
	}

	/**
	 * Methods the page script calls by name. WebView runs JavascriptInterface methods on a
	 * background thread, not the UI thread.
	 */
	private class WebViewInterface {
		@JavascriptInterface
		public void saveNotes(String args) {
			doSaveNotes(args);
		}

		@JavascriptInterface
		public void storeNotes(String id, String args) {
			doStoreNotes(id, args);
		}

		@JavascriptInterface
		public String getStoredNotes(String id) {
			SharedPreferences settings = application.getSettings();

			String key = String.format(PREFS_SERMON_NOTES_DATA_NOTE_ID, id);

			return settings.getString(key, "");
		}
	}
}
