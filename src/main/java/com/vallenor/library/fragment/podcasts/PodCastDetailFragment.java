/*
 * Shows one podcast in detail: a media preview, title, author, date and summary, plus play, notes,
 * download and share buttons. onCreateView builds every button disabled and registers two
 * DownloadManager receivers on the activity, and onDestroyView unregisters them. onItemSelected
 * fills the views and enables each button according to which URLs the podcast has. Download state
 * is shared by onClick, the completion receiver and setupDownloadStatus through two fields:
 * lastDownload, the tracked DownloadManager id, and downloaded. An existing local file means the
 * download is finished.
 */
package com.vallenor.library.fragment.podcasts;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.PodCastAudioPlayerActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.databinding.PodCastDetailBinding;
import com.vallenor.library.fragment.AbstractItemChurchFragment;
import com.vallenor.library.media.ImageFragment;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.Note;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.ShareHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;

import java.io.File;

public class PodCastDetailFragment extends AbstractItemChurchFragment<PodCast, PodCastsArea, ChurchActivity> implements View.OnClickListener {
	
	private static final String TAG = PodCastDetailFragment.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private static final Icon playIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf028); 
	private static final Icon notesIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf044); 
	
	private PodCast mPodCast;
	private PodCastDetailBinding binding;
	/**
	 * The child fragment currently placed in mediaContainer, or null. onItemSelected replaces it
	 * on each selection, and onCreateView restores it after recreation.
	 */
	private Fragment mediaFragment;
	/**
	 * Looked up in onCreateView; onClick checks it for null and falls back to opening the URL.
	 */
	private NotesArea notesArea;
	
	private DownloadManager downloadManager;
	/**
	 * Id of the download this fragment follows, or -1 when none. Each queryStatus call overwrites
	 * it, and any value other than -1 is handled as a download still pending.
	 */
	private long lastDownload = -1;
	/**
	 * Set when the local file exists or a download has just been enqueued; the download tap uses
	 * it to choose between delete/cancel and starting a new download.
	 */
	private boolean downloaded = false;

	/**
	 * Half alpha makes disabled buttons look dimmed as well as ignore taps; varargs lets several
	 * buttons be set at once.
	 */
	private void enableButton(boolean enable, View... view) {
		for (View v : view) {
			v.setAlpha(enable ? 1.0f : 0.5f);
	    	v.setEnabled(enable);
		}
	}
	
    /**
     * The arguments go through setArguments, so the fragment framework keeps them when it
     * recreates the fragment.
     */
    public static PodCastDetailFragment newInstance(Bundle arguments) {
		final PodCastDetailFragment f = new PodCastDetailFragment();
		f.setArguments(arguments);
		f.setDefaultHasOptionsMenu(true);
		return f;
	}

	/**
	 * Loaded in onCreateView; setupDownloadStatus and setDownloadButtonIcon swap the download
	 * button between these two icons.
	 */
	private Drawable downloadDrawable, deletewDrawable;


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = PodCastDetailBinding.inflate(inflater, container, false);
		
		downloadDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_file_download_black_20dp);
		deletewDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_delete_black_20dp);
		
		binding.playButton.setCompoundDrawablesWithIntrinsicBounds(null, 
				playIcon.getDrawable(Icon.SIZE.PLAYER_BUTTON),
                null, 
                null);
		
		binding.notesButton.setCompoundDrawablesWithIntrinsicBounds(null, 
				notesIcon.getDrawable(Icon.SIZE.PLAYER_BUTTON),
                null, 
                null);
		
		Drawable shareDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_share_black_24dp);
		binding.shareBar.shareButtonIcon.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, null, null, null);
		
		ThemeHelper theme = activity.getThemeHelper();
		theme.setChurchButtonTheme(binding.playButton, binding.notesButton, binding.downloadButton, binding.shareBar.shareButtonIcon);
		
		// Buttons stay disabled until onItemSelected enables them for the selected podcast.
		enableButton(false, 
				binding.playButton, 
				binding.notesButton, 
				binding.downloadButton,
				binding.shareBar.shareButton,
				binding.shareBar.shareButton);
		

		// The completion receiver does not check the download id, so any completed DownloadManager
		// download triggers a refresh of this fragment's download state.
		downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(mOnCompleteListener, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        activity.registerReceiver(mOnNotificationClickListener, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		
		binding.playButton.setOnClickListener(this);
		binding.notesButton.setOnClickListener(this);
		binding.downloadButton.setOnClickListener(this);
		binding.shareBar.shareButton.setOnClickListener(this);
		
		// After recreation the child fragment manager has already restored the preview. Keeping a
		// reference lets onItemSelected remove it if the next podcast has no media.
		if (savedInstanceState != null) {
			mediaFragment = getChildFragmentManager().findFragmentById(R.id.mediaContainer);
		}

		this.notesArea = (NotesArea) church.getAreaByType(NotesArea.AREA_TYPE);

		return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
	}


	/**
	 * Delegates to DownloadsArea; every caller stores the result back into lastDownload.
	 */
	private long queryStatus(long downloadId) {
		
		return DownloadsArea.queryStatus(downloadManager, downloadId);
	}

	/**
	 * Resets the button to its "download" state. The theme is applied again after the drawable
	 * swap, matching the order used in onCreateView.
	 */
	private void setDownloadButtonIcon() {
		
		binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, 
				downloadDrawable,
                null, 
                null);
		binding.downloadButton.setText(R.string.podcast_donwload);
		activity.getThemeHelper().setChurchButtonTheme(binding.downloadButton);
	}
	
    private final BroadcastReceiver mOnCompleteListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes without cancelling, so a completion only updates the button.
			lastDownload = queryStatus(lastDownload);
			setupDownloadStatus(false);
		}
    	
    };

	/**
	 * Only the user's tap passes cancelPending, so a refresh leaves a pending download running.
	 */
	private void setupDownloadStatus(boolean cancelPending) {
		// The receivers are bound to the activity's lifetime rather than this fragment's
		// attachment, so a broadcast can arrive while the fragment is not added; the views and
		// resources are not touched then.
		if (!isAdded()) {
			return;
		}
		// Nothing to show before a selection or without audio; in that case onItemSelected has
		// left the button disabled.
		if (mPodCast == null || !mPodCast.hasAudioURL()) {
			return;
		}
		// A local file takes priority over any tracked id, and the button becomes "delete".
		if (DownloadsArea.getSermonLocalFile(mPodCast).exists()) {
			downloaded = true;
			binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, 
					deletewDrawable,
	                null, 
	                null);
			binding.downloadButton.setText(R.string.podcast_delete);
			activity.getThemeHelper().setChurchButtonTheme(binding.downloadButton);
		} else {
			// Tap trace: a pending download is tracked, so lastDownload != -1 and cancelPending is
			// true. If remove reports exactly one entry removed, the id is cleared and the status
			// is evaluated again. Any other count leaves the button unchanged.
			lastDownload = queryStatus(lastDownload);
			if (lastDownload == -1) {
				downloaded = false;
				setDownloadButtonIcon();
			} else if (cancelPending) {
				// unfinished download: cancel it and evaluate the status again
				if (downloadManager.remove(lastDownload) == 1) {
					lastDownload = -1;
					setupDownloadStatus(true);
				}
			} else {
				// Only the label changes; the icon stays as it was.
				binding.downloadButton.setText(R.string.podcast_downloading);
			}
		}
	}


	/**
	 * The player activity receives the podcast's own argument bundle as extras.
	 */
	public void doPlayAudio() {
		if (mPodCast != null) {
			final Intent intent = new Intent(activity, PodCastAudioPlayerActivity.class);
			intent.putExtras(mPodCast.getArguments());
			startActivity(intent);
		}
	}

	public void doPlayVideo() {
		if (mPodCast != null) {
			activity.playVideo(mPodCast);
		}
	}

    @Override
	public PodCast getSelectedItem() {
		return mPodCast;
	}

    @Override
	public void onClick(View v) {
		// Taps before any podcast is selected are ignored.
		if (mPodCast == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.playButton) {
			if (mPodCast.hasAudioURL() && mPodCast.hasVideoURL()) {
				// With both media types, the play choice opens the context menu. The menu is
				// registered in onItemSelected, built in onCreateContextMenu and handled in
				// onContextItemSelected. Posting it lets the current click finish first.
				binding.playButton.post(() -> binding.playButton.showContextMenu());
			} else if (mPodCast.hasAudioURL()) {
				doPlayAudio();
			} else if (mPodCast.hasVideoURL()) {
				doPlayVideo();
			}
		} else if (id == R.id.notesButton) {
			// A note already loaded under the same alternate URL opens inside the app; otherwise
			// the URL opens through the activity.
			if (notesArea != null && notesArea.isLoaded()) {
				Note notaDoc = notesArea.getNoteByUrl(mPodCast.getAlternateURL());
				if (notaDoc != null) {
					notesArea.showEntry(activity, notaDoc, false);
					return;
				}
			}
			activity.goUrl(mPodCast.getAlternateURL(), null, getArea());
		} else if (id == R.id.downloadButton) {
			// The download action is passed to checkStoragePermission as a Runnable instead of
			// running directly.
			activity.checkStoragePermission(new Runnable() {
				@Override
				public void run() {
					// downloaded covers two cases. If nothing is tracked, the file is deleted and
					// the refresh shows "download"; if the file is already gone, nothing changes.
					// If a download is tracked, the refresh with cancelPending removes it.
					if (downloaded) {
						if (lastDownload == -1) {
							File target = DownloadsArea.getSermonLocalFile(mPodCast);
							if (target.exists()) {
								target.delete();
							} else {
								return;
							}
						} else {
							lastDownload = queryStatus(lastDownload);
						}
						setupDownloadStatus(true);
					} else {
			    	    Uri dwd = Uri.parse(mPodCast.getAudioURL());
			    	    File target = DownloadsArea.getSermonLocalFile(mPodCast);
			    	    File parentFolder = target.getParentFile();
			    	    try {
			    	    	parentFolder.mkdirs();
			    	    } catch (Exception e) {
		        	    	activity.warningToast(getString(R.string.podcast_donwload_error_creating_folders, parentFolder.getAbsolutePath()));
	        	            return;
			    	    }
			    	   
			    	    // Wi-Fi or mobile data is allowed, but not roaming. The file goes under
			    	    // the public Downloads directory using the relative path from
			    	    // DownloadsArea, and the returned id becomes the tracked download.
			    	    lastDownload = downloadManager.enqueue(new DownloadManager.Request(dwd)
			    	    	.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
			    	    	.setAllowedOverRoaming(false)
			    		    .setTitle(getString(R.string.podcast_download, getString(R.string.app_name)))
			    	    	.setDescription(mPodCast.getTitle())
			    	    	.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
			        			DownloadsArea.getSermonLocalFullPath(mPodCast)));
			    		// Set at once, so a second tap takes the cancel path while the download is
			    		// running.
			    		downloaded = true;
			    		binding.downloadButton.setText(R.string.podcast_downloading);
			    	    // The request is enqueued even when offline; the toast only informs the
			    	    // user.
			    	    if (!DeviceUtil.isOnline(activity)) {
			    	    	activity.infoToast(R.string.download_no_connection);
			    	    }
					}
				}
			});
		} else if (id == R.id.shareButton) {
			// HTML and plain text are built side by side from the same parts. For example, with
			// both URLs the text is summary, then video, then audio, and link is the video URL;
			// with audio only, link is the audio URL.
			String title = mPodCast.getTitle();
			StringBuilder textHTML = new StringBuilder(getString(R.string.fragment_podcast_share_podcast_title_html, mPodCast.getSummary()));
			StringBuilder textText = new StringBuilder(getString(R.string.fragment_podcast_share_podcast_title_text, mPodCast.getSummary()));
			String link = null;
			if (mPodCast.hasVideoURL()) {
				textHTML.append(getString(R.string.fragment_podcast_share_podcast_video_html, mPodCast.getVideoURL()));
				textText.append(getString(R.string.fragment_podcast_share_podcast_video_text, mPodCast.getVideoURL()));
				link = mPodCast.getVideoURL();
			}
			if (mPodCast.hasAudioURL()) {
				textHTML.append(getString(R.string.fragment_podcast_share_podcast_audio_html, mPodCast.getAudioURL()));
				textText.append(getString(R.string.fragment_podcast_share_podcast_audio_text, mPodCast.getAudioURL()));
				if (link == null) {
					link = mPodCast.getAudioURL();
				}
			}
			Spanned textHTMLParsed = Utils.fromHtml(textHTML.toString());
			String textTextParsed = textText.toString();
			new ShareHelper(
					activity,
					R.string.text_share_us_title,
					title,
					textTextParsed,
					textHTMLParsed,
					textTextParsed,
					link).share();
		}
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the two play items are handled here; all others go to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_play_video) {
    		doPlayVideo();
            return true;
        }
        if (itemId == R.id.menu_play_audio) {
    		doPlayAudio();
            return true;
        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	MenuInflater inflater = new MenuInflater(getActivity());
    	// The player menu is inflated only for the play button.
    	if (v.getId() == R.id.playButton) {
	        inflater.inflate(R.menu.menu_podcast_context_player, menu);
    	}
    }
    
    @Override
    public void onDestroyView() {
        // These calls match the two registrations in onCreateView, one pair for each view
        // creation.
        activity.unregisterReceiver(mOnCompleteListener);
        activity.unregisterReceiver(mOnNotificationClickListener);
        super.onDestroyView();
    }
    
    /**
     * Registered and unregistered with the other receiver, but it does nothing when a broadcast
     * arrives.
     */
    private final BroadcastReceiver mOnNotificationClickListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
    	
    };


    @Override
	public void onItemSelected(PodCast entry) {
		// Compared by reference, so selecting the same object again does not log a second time.
		if (entry != mPodCast) {
			Stats.logItem(church, area, entry);
			// The tracked download belongs to the previous podcast; it goes on untracked.
			lastDownload = -1;
		}
		mPodCast = entry;
		showDetail();

		// A video preview takes priority over an image. With neither, the old preview is removed
		// and the container is hidden.
		Fragment newMediaFragment = null;
		if (mPodCast.hasVideoURL()) {
			newMediaFragment = mPodCast.getMedia().getPreviewFragment(activity);
		} else if (mPodCast.hasImageURL()) {
       		newMediaFragment = ImageFragment.getInstance(mPodCast.getImageURL(), false, ImageView.ScaleType.CENTER_CROP);
		}
		if (newMediaFragment != null) {
			binding.mediaContainer.setVisibility(View.VISIBLE);
			// commitAllowingStateLoss lets the swap run even after the fragment state has been
			// saved.
			getChildFragmentManager().
				beginTransaction().
				replace(R.id.mediaContainer, newMediaFragment).
				commitAllowingStateLoss();
 		} else {
			if (mediaFragment != null) {
				getChildFragmentManager().
				beginTransaction().
				remove(mediaFragment).
				commitAllowingStateLoss();
			}
			binding.mediaContainer.setVisibility(View.GONE);
		}
		mediaFragment = newMediaFragment;
    	
    	binding.title.setText(mPodCast.getTitle());
    	// A null author shows as empty text instead of the previous podcast's author.
    	binding.authorName.setText(mPodCast.getAuthorName() != null ? 
    			mPodCast.getAuthorName() : "");
    	binding.date.setText(DateUtils.formatMediumDate(activity, mPodCast.getDate()));
		
		// Counts 0, 1 or 2. For example, audio only gives 1: no context menu, and play goes
		// straight to doPlayAudio.
		final int mediaCount = (mPodCast.hasAudioURL() ? 1 : 0) + (mPodCast.hasVideoURL() ? 1 : 0);
		if (mediaCount > 1) {
			registerForContextMenu(binding.playButton);
			// Registering for a context menu makes the view long-clickable. Turning that off means
			// the menu opens only through onClick.
			binding.playButton.setLongClickable(false);
		} else {
			unregisterForContextMenu(binding.playButton);
		}
		enableButton(mediaCount > 0, binding.playButton);
		enableButton(mPodCast.hasAlternateURL(), binding.notesButton);
		enableButton(mPodCast.hasAudioURL(), binding.downloadButton);
    	// Runs after the download button is enabled.
    	setupDownloadStatus(false);
		enableButton(true, binding.shareBar.shareButton);

	    // A blank summary clears the text so the previous podcast's summary does not remain.
	    if (StringUtils.isNotBlank(mPodCast.getSummary())) {
	        binding.summary.setText(mPodCast.getSummaryHTML());
	    } else {
            binding.summary.setText("");
	    }
	}

}
