package com.vallenor.library.fragment.alerts;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

import java.util.Set;

/**
 * Read state of alerts, and opening the alert a push notification points at.
 */
public class AlertsNotificationUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "AlertsNotificationUtils";

    /**
     * Extra of the ChurchActivity intent a push notification opens: the id of the pushed alert.
     */
    public static final String XTRA_ALERT_ID = "com.vallenor.XTRA_ALERT_ID";

    /**
     * Legacy preferences: a string set of read alert ids, without a church or suffixed
     * "_<churchId>".
     */
    private static final String PREFS_READ_ALERTS = "PREFS_READ_ALERTS";

    private final LibApplication mApplication;

    public AlertsNotificationUtils(LibApplication application) {
        this.mApplication = application;
    }

    /**
     * Runs the query on the calling thread, which must not be the main thread.
     */
    public boolean isAlertRead(String alertId, Church church) {
        return mApplication.getDatabase().readAlertDao().getReadAlertCount(alertId, church.getId()) > 0;
    }

    /**
     * The alert's flag changes at once; the row is written on a new thread.
     */
    public void setAlertRead(final Alert alert, final boolean read) {
        alert.setRead(read);
        final String churchId = alert.getChurch().getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReadAlertDao dao = mApplication.getDatabase().readAlertDao();
                if (read) {
                    dao.insertAll(new ReadAlert(alert.getId(), churchId));
                } else {
                    dao.delete(new ReadAlert(alert.getId(), churchId));
                    dao.delete(new ReadAlert(alert.getId(), "*"));
                }
            }
        }).start();
    }

    /**
     * Opens the alert when the intent came from an alert push. The extra is consumed, so the alert
     * opens once.
     */
    public void processAlertNotification(ChurchActivity activity, Intent intent) {
        String alertId = intent.getStringExtra(XTRA_ALERT_ID);
        Church church = activity.getChurch();
        if (StringUtils.isBlank(alertId) || church == null) {
            return;
        }
        intent.removeExtra(XTRA_ALERT_ID);

        AlertsArea area = (AlertsArea) church.getAreaByType(AlertsArea.AREA_TYPE);
        if (area == null) {
            return;
        }
        Alert alert = area.isLoaded() ? area.getEntryById(alertId) : null;
        if (alert == null) {
            // A new alert: the feed is fetched again so it holds it, then the alert is shown.
            mApplication.getLoader().invalidateCachedFile(area.getFeedURL());
            area.clearEntries();
            alert = new Alert(church);
            alert.setId(alertId);
        }
        area.showEntry(activity, alert, true);
    }

    /**
     * Runs inside Room's onCreate callback, so it writes with SQL on db. Removals are only staged
     * on the editor.
     */
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences prefs,
                                   SharedPreferences.Editor editor) {
        for (String key : prefs.getAll().keySet()) {
            String churchId;
            if (key.equals(PREFS_READ_ALERTS)) {
                churchId = "*";
            } else if (key.startsWith(PREFS_READ_ALERTS + "_")) {
                churchId = key.substring(PREFS_READ_ALERTS.length() + 1);
            } else {
                continue;
            }
            Set<String> alertIds = prefs.getStringSet(key, null);
            for (String alertId : alertIds) {
                db.execSQL("INSERT OR REPLACE INTO ReadAlert (church_id, alert_id) VALUES (?, ?)",
                        new Object[]{churchId, alertId});
            }
            editor.remove(key);
        }
    }
}
