/*
 * Static helpers that decide where sermon audio and sermon notes are stored locally, in a
 * subfolder of the device's public Downloads directory. File names are built from the item's title
 * and id, and audio files keep the extension from their audio URL. queryStatus asks
 * DownloadManager about a download and returns -1 once it no longer needs tracking. The area
 * itself shows a settings fragment.
 */
package com.vallenor.library.area;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.vallenor.library.fragment.SettingsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Note;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.Utils;

import java.io.File;

public class DownloadsArea extends AbstractArea implements AbstractArea.FragmentProviderArea<SettingsFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = DownloadsArea.class.getSimpleName();

    private static final String AREA_TYPE = "downloads";

    /**
     * Subfolder name used both for the File under Downloads and as the prefix of the relative
     * path.
     */
    private static final String SERMON_LOCAL_DIR = "podcasts";
    private static final String SERMON_NOTES_LOCAL_DIR = "sermonNotes";

    /**
     * Private, so other classes cannot create this area directly.
     */
    private DownloadsArea(Church church, String name) {
        super(church, AREA_TYPE, name);
    }

    public static File getSermonLocalFile(PodCast sermon) {
        if (sermon != null) {
            // The folder is created if missing; the returned File is only a path, and the file
            // itself is not created.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), SERMON_LOCAL_DIR);

            if (!file.exists()) {// Create directory if does not exist
                file.mkdirs();
            }

            String localFilename = getSermonLocalFilename(sermon);
            return new File(file, localFilename);
        } else {
            return null;
        }
    }

    private static String getSermonLocalFilename(PodCast sermon) {
        // The extension is the text after the last dot in the audio URL's file name, so "talk.mp3"
        // gives ".mp3". A file name with no dot gives no extension.
        String fileName = Uri.parse(sermon.getAudioURL()).getLastPathSegment();
        String[] tokens = (fileName != null ? fileName : "").split("\\.");
        // A file name with several dots keeps only the last part, so "talk.final.mp3" gives
        // ".mp3". A null last segment counts as empty and gives no extension.
        String ext = (tokens.length > 1) ? "." + tokens[tokens.length - 1] : "";
        // The title and id are joined with an underscore and sanitized before the extension is
        // added.
        return Utils.satinizeFilename(sermon.getTitle() + "_" + sermon.getId()) + ext;
    }

    public static String getSermonLocalFullPath(PodCast sermon) {
        String localFilename = getSermonLocalFilename(sermon);
        // The relative path "podcasts/<name>" uses the same folder and name as getSermonLocalFile.
        return SERMON_LOCAL_DIR + "/" + localFilename;
    }


    private static String getSermonNoteLocalFilename(Note note) {
        // Note files always end in ".txt".
        return Utils.satinizeFilename(note.getTitle() + "_" + note.getId())+".txt";
    }

    public static String getSermonNoteLocalFullPath(Note note){
        String localFilename = getSermonNoteLocalFilename(note);
        return SERMON_NOTES_LOCAL_DIR + "/" + localFilename;
    }

    public static File getSermonNotesLocalFile(Note note, String folder) {
        if (note != null) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), SERMON_NOTES_LOCAL_DIR);

            if (!file.exists()) {// Create directory if does not exist
                file.mkdirs();
            }

            String localFilename = getSermonNoteLocalFilename(note);
            return new File(file, localFilename);
        } else {
            return null;
        }
    }



    /**
     * Returns the same id while a download is pending, running, or paused for another reason, such
     * as waiting for a network. It returns -1 when the download failed or succeeded, is paused for
     * retry or an unknown reason, or has no row. An input of -1, or a null cursor, returns the id
     * unchanged.
     */
    public static long queryStatus(DownloadManager downloadManager, long fileDownloadId) {
        if (fileDownloadId != -1) {
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(fileDownloadId));
            if (c != null) {
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            fileDownloadId = -1;
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            switch (reason) {
                                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                case DownloadManager.PAUSED_UNKNOWN:
                                    fileDownloadId = -1;
                            }
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            fileDownloadId = -1;
                            break;
                    }
                } else {
                    fileDownloadId = -1;
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }

        return fileDownloadId;
    }

    @Override
    public SettingsFragment getFragment() {
        // A new settings fragment is created on each call, with this area's arguments.
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(getArguments());
        return settingsFragment;
    }
}
