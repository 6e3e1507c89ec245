package com.vallenor.library.fragment.prayerwall;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.IOUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Set;

/**
 * Posting prayer requests, committing to pray for them, and the local record of those commits.
 */
public class PrayerWallUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "PrayerWallUtils";

    /**
     * Legacy preferences: a string set of committed post ids, without a church or suffixed
     * "_<churchId>".
     */
    private static final String PREFS_COMMITTED_PRAYERS = "PREFS_COMMITTED_PRAYERS";

    private final LibApplication mApplication;

    public interface CommitToPrayResult {
        void error();

        void sucess(int response);
    }

    public PrayerWallUtils(LibApplication application) {
        this.mApplication = application;
    }

    private CommittedPrayerWallPostDao getDao() {
        return mApplication.getDatabase().committedPrayerWallPostDao();
    }

    /**
     * Runs the query on the calling thread, which must not be the main thread.
     */
    public boolean isPrayerWallRequestCommitted(String churchId, String postId) {
        return getDao().findCommitted(postId, churchId) != null;
    }

    /**
     * The request's pray count, or the count the server answered to our commit when that is
     * higher (the posts feed may not show it yet).
     */
    public int getPrayerWallPostCommits(String churchId, PrayRequest request) {
        CommittedPrayerWallPost post = getDao().findCommitted(request.getId(), churchId);
        return post != null ? Math.max(post.commitedCache, request.getPrayCount()) : request.getPrayCount();
    }

    /**
     * Drops the cached counts once a fresh page of posts has been read.
     */
    public void resetPrayerWallPostCommits(String churchId) {
        getDao().resetCommitedCache(churchId);
    }

    /**
     * POSTs the request form. Blocks; an error answer throws.
     *
     * @return true once the server accepted it
     */
    public boolean postPrayRequest(Church church, String title, String author, String details) throws IOException {
        String body = "title=" + URLEncoder.encode(title, "UTF-8")
                + "&author=" + URLEncoder.encode(author, "UTF-8")
                + "&details=" + URLEncoder.encode(details, "UTF-8");
        IOUtils.post(mApplication.getConfig().getPrayerWallPostUrl(church.getId()), body);
        return true;
    }

    public View.OnClickListener getAlreadyCommittedOnClickListener(final LibAbstractActivity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.infoToast(R.string.prayerwall_already_committed);
            }
        };
    }

    /**
     * Labels, themes and arms the pray button by the request's state; onCommitted runs after a
     * commit succeeds.
     */
    public void bindPrayButton(final LibAbstractActivity activity, Fragment fragment, Button button,
                               PrayRequest request, final Runnable onCommitted) {
        if (request.isAlreadyCommited()) {
            button.setText(R.string.prayerwall_prayed);
            activity.getThemeHelper().setChurchButtonTheme(button);
            button.setOnClickListener(getAlreadyCommittedOnClickListener(activity));
        } else {
            button.setText(R.string.prayerwall_pray);
            activity.getThemeHelper().setComplementaryChurchButtonTheme(button);
            button.setOnClickListener(getCommitToPrayClickListener(activity, fragment, request, new CommitToPrayResult() {
                @Override
                public void error() {
                    activity.warningToast(R.string.prayerwall_pray_error);
                }

                @Override
                public void sucess(int response) {
                    onCommitted.run();
                }
            }));
        }
    }

    /**
     * On click, tells the server off the main thread, keeps the answered count in the database and
     * in the request, then reports to result on the main thread while the fragment is added.
     */
    public View.OnClickListener getCommitToPrayClickListener(final LibAbstractActivity activity, final Fragment fragment,
                                                             final PrayRequest request, final CommitToPrayResult result) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Integer count = null;
                        try {
                            String churchId = request.getChurch().getId();
                            String response = IOUtils.post(mApplication.getConfig().getPrayerWallCommitUrl(churchId, request.getId()));
                            count = Integer.parseInt(response.trim());
                            getDao().insertAll(new CommittedPrayerWallPost(request.getId(), churchId, count));
                        } catch (Exception e) {
                            Log.w(TAG, "Commit to pray failed", e);
                        }
                        final Integer newCount = count;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (newCount != null) {
                                    request.setAlreadyCommited(true);
                                    request.setPrayCount(newCount);
                                }
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                if (newCount != null) {
                                    result.sucess(newCount);
                                } else {
                                    result.error();
                                }
                            }
                        });
                    }
                }).start();
            }
        };
    }

    /**
     * Runs inside Room's onCreate callback, so it writes with SQL on db. Removals are only staged
     * on the editor.
     */
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences prefs,
                                   SharedPreferences.Editor editor) {
        for (String key : prefs.getAll().keySet()) {
            String churchId;
            if (key.equals(PREFS_COMMITTED_PRAYERS)) {
                churchId = "*";
            } else if (key.startsWith(PREFS_COMMITTED_PRAYERS + "_")) {
                churchId = key.substring(PREFS_COMMITTED_PRAYERS.length() + 1);
            } else {
                continue;
            }
            Set<String> postIds = prefs.getStringSet(key, null);
            for (String postId : postIds) {
                db.execSQL("INSERT OR REPLACE INTO CommittedPrayerWallPost (church_id, prayerwall_post_id, commitedCache) VALUES (?, ?, 0)",
                        new Object[]{churchId, postId});
            }
            editor.remove(key);
        }
    }
}
