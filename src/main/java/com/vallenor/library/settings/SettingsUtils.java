package com.vallenor.library.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.NotificationsGroupsDialogArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.TypeConverters;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * User settings: the push switch (preferences), the push-enabled campuses of each master campus
 * (EnabledNotificationChurch) and per church the enabled notification groups, the last groups
 * dialog and the last photos update (ChurchInfo). Database reads run on the calling thread, which
 * must not be the main thread; writes asked for on the main thread run in order on one worker
 * thread, and the reads those writes feed wait for them first.
 */
public class SettingsUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "SettingsUtils";

    public static final String PREFS_PUSH_NOTIFICATIONS_ENABLED = "PREFS_PUSH_NOTIFICATIONS_ENABLED";
    /**
     * Legacy preferences, string sets suffixed "_<churchId>": enabled groups of a church, and
     * enabled campuses of a master campus.
     */
    private static final String PREFS_NOTIFICATION_GROUPS = "PREFS_NOTIFICATION_GROUPS";
    private static final String PREFS_ENABLED_CAMPUSES = "PREFS_ENABLED_CAMPUSES";

    private final LibApplication mApplication;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    public SettingsUtils(LibApplication application) {
        this.mApplication = application;
    }

    private ChurchInfoDao getChurchInfoDao() {
        return mApplication.getDatabase().churchInfoDao();
    }

    private EnabledNotificationChurchDao getEnabledNotificationChurchDao() {
        return mApplication.getDatabase().enabledNotificationChurchDao();
    }

    /**
     * Waits for the writes queued so far. Not to be called on the writer thread.
     */
    private void awaitWrites() {
        try {
            mWriter.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Log.w(TAG, "awaitWrites()", e);
        }
    }

    /**
     * The stored row of the church, or a new empty one.
     */
    private ChurchInfo getChurchInfo(String churchId) {
        ChurchInfo info = getChurchInfoDao().findByChurch(churchId);
        return info != null ? info : new ChurchInfo(churchId, null, new HashSet<String>(), null);
    }

    public boolean isPushNotificationsEnabled() {
        return mApplication.getSettings().getBoolean(PREFS_PUSH_NOTIFICATIONS_ENABLED, true);
    }

    public void setPushNotificationsEnabled(boolean enabled) {
        mApplication.getSettings().edit().putBoolean(PREFS_PUSH_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /**
     * Ids of all campuses with push enabled, of every master campus.
     */
    public Set<String> getAllMembersPushNotificationsEnabled() {
        awaitWrites();
        Set<String> ids = new HashSet<>();
        for (EnabledNotificationChurch church : getEnabledNotificationChurchDao().getAll()) {
            ids.addAll(church.getEnabledChurches());
        }
        return ids;
    }

    /**
     * Enabled campuses map to true. A master campus whose campuses were chosen maps to whether it
     * is among them. Churches not in the map were never chosen for.
     */
    public Map<String, Boolean> getAllMembersPushNotificationsStatus() {
        awaitWrites();
        Map<String, Boolean> status = new HashMap<>();
        for (EnabledNotificationChurch church : getEnabledNotificationChurchDao().getAll()) {
            status.put(church.getMasterChurchId(), church.getEnabledChurches().contains(church.getMasterChurchId()));
            for (String id : church.getEnabledChurches()) {
                status.put(id, true);
            }
        }
        return status;
    }

    public void setMemberPushNotificationsEnabled(final String masterChurchId, final String memberChurchId,
                                                  final boolean enabled) {
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                EnabledNotificationChurch church = getEnabledNotificationChurchDao().findByMasterChurch(masterChurchId);
                if (church == null) {
                    church = new EnabledNotificationChurch(masterChurchId, 0, new HashSet<String>());
                }
                if (enabled) {
                    church.addMember(memberChurchId);
                } else {
                    church.removeMember(memberChurchId);
                }
                getEnabledNotificationChurchDao().insertAll(church);
            }
        });
    }

    /**
     * Enabled notification groups by church id, churches without any left out.
     */
    public Map<String, Set<String>> getAllGroupNotifications() {
        awaitWrites();
        Map<String, Set<String>> groups = new HashMap<>();
        for (ChurchInfo info : getChurchInfoDao().getAll()) {
            if (!info.getEnabledGroups().isEmpty()) {
                groups.put(info.getChurchId(), info.getEnabledGroups());
            }
        }
        return groups;
    }

    public Set<String> getChurchGroupNotifications(String churchId) {
        awaitWrites();
        return getChurchInfo(churchId).getEnabledGroups();
    }

    public void setChurchGroupNotifications(final String churchId, final Set<String> groupIds) {
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                ChurchInfo info = getChurchInfo(churchId);
                info.setEnabledGroups(groupIds);
                getChurchInfoDao().insertAll(info);
            }
        });
    }

    /**
     * @return the groups update the user was last shown the groups dialog for, or null
     */
    public Date getGroupPushNotificationsUpdateDate(String churchId) {
        awaitWrites();
        return getChurchInfo(churchId).getLastNotification();
    }

    public Date getChurchLastPhotosUpdate(String churchId) {
        awaitWrites();
        return getChurchInfo(churchId).getLastPhotoUpdate();
    }

    public void setChurchLastPhotosUpdate(final Church church, final Date lastPhotosUpdate) {
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                ChurchInfo info = getChurchInfo(church.getId());
                info.setLastPhotoUpdate(lastPhotosUpdate);
                getChurchInfoDao().insertAll(info);
            }
        });
    }

    /**
     * Opens the notification groups dialog when the church's groups changed since it was last
     * shown, and records that it was shown for this change.
     */
    public void checkNotificationGroupsUpdated(ChurchActivity activity, Intent intent) {
        final Church church = activity.getChurch();
        final Date updated = church.getNotificationGroupsLastUpdate();
        Date lastDialog = church.getNotificationGroupsLastDialog();
        if (updated == null || (lastDialog != null && !lastDialog.before(updated))) {
            return;
        }
        church.setNotificationGroupsLastDialog(updated);
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                ChurchInfo info = getChurchInfo(church.getId());
                info.setLastNotification(updated);
                getChurchInfoDao().insertAll(info);
            }
        });
        church.getAreaById(NotificationsGroupsDialogArea.AREA_ID).activate(activity, null);
    }

    /**
     * Runs inside Room's onCreate callback, so it writes with SQL on db. Removals are only staged
     * on the editor.
     */
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences prefs,
                                   SharedPreferences.Editor editor) {
        TypeConverters converters = new TypeConverters();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREFS_NOTIFICATION_GROUPS + "_")) {
                String churchId = key.substring(PREFS_NOTIFICATION_GROUPS.length() + 1);
                db.execSQL("INSERT OR REPLACE INTO ChurchInfo (church_id, enabled_groups) VALUES (?, ?)",
                        new Object[]{churchId, converters.fromEnabledChurches(prefs.getStringSet(key, null))});
                editor.remove(key);
            } else if (key.startsWith(PREFS_ENABLED_CAMPUSES + "_")) {
                String masterChurchId = key.substring(PREFS_ENABLED_CAMPUSES.length() + 1);
                Set<String> ids = prefs.getStringSet(key, null);
                db.execSQL("INSERT OR REPLACE INTO EnabledNotificationChurch (master_church_id, used_counter, enabled_churches) VALUES (?, ?, ?)",
                        new Object[]{masterChurchId, ids.size(), converters.fromEnabledChurches(ids)});
                editor.remove(key);
            }
        }
    }
}
