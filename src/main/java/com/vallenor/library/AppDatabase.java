/*
 * Room database with six entity tables, reached through one process-wide instance. get builds that
 * instance lazily under the class lock and attaches a creation callback. When the database file is
 * first created, the callback moves settings from SharedPreferences into the new tables through
 * three utility objects. All three share one editor, which is applied once at the end.
 */
package com.vallenor.library;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.fragment.alerts.ReadAlert;
import com.vallenor.library.fragment.alerts.ReadAlertDao;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPost;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao;
import com.vallenor.library.geofences.ReceivedGeofenceNotification;
import com.vallenor.library.geofences.ReceivedGeofenceNotificationDao;
import com.vallenor.library.multicampus.InitializedMulticampus;
import com.vallenor.library.multicampus.InitializedMulticampusDao;
import com.vallenor.library.settings.ChurchInfo;
import com.vallenor.library.settings.ChurchInfoDao;
import com.vallenor.library.settings.EnabledNotificationChurch;
import com.vallenor.library.settings.EnabledNotificationChurchDao;

@Database(entities = {
    ReceivedGeofenceNotification.class, ReadAlert.class, CommittedPrayerWallPost.class //
    , ChurchInfo.class, EnabledNotificationChurch.class, InitializedMulticampus.class
}
  , version = 1)
// If modify fields, must remember to increment version (N)
// If change the schema must define a new migration strategy that goes from db version N-1 to N.
abstract public class AppDatabase extends RoomDatabase {
  private static final boolean DEBUG = false;
  private static final String TAG = "AppDatabase";
  private static final String DATABASE_NAME = "database-name";
  // Built at most once by get; the synchronized modifier keeps two threads from each building a
  // database.
  private static AppDatabase sInstance;

  @SuppressWarnings("WeakerAccess")
  public static synchronized AppDatabase get(Context context) {
    if(sInstance == null) {
      sInstance = Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
              .addCallback(SETTINGS_TO_DB_MIGRATION_CALLBACK)
              .build();
    }
    return sInstance;
  }

  public abstract ReceivedGeofenceNotificationDao receivedGeofenceNotificationDao();

  public abstract ReadAlertDao readAlertDao();

  public abstract CommittedPrayerWallPostDao committedPrayerWallPostDao();

  public abstract ChurchInfoDao churchInfoDao();

  public abstract EnabledNotificationChurchDao enabledNotificationChurchDao();

  public abstract InitializedMulticampusDao initializedMulticampusDao();

  // Moves the settings kept in SharedPreferences into the database when it is first created
  public static final Callback SETTINGS_TO_DB_MIGRATION_CALLBACK = new Callback() {
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      // Room calls onCreate only when the database is first created, not on later opens, so the
      // migration from preferences runs once per install.
      super.onCreate(db);

      // This relies on the LibApplication instance already existing when the database is first
      // created.
      LibApplication libApplication = LibApplication.getInstance();
      SharedPreferences preferences = libApplication.getSettings();
      // One editor is shared by all three migrations, so their preference edits are committed
      // together by the single apply call below.
      SharedPreferences.Editor editor = preferences.edit();

      libApplication.getAlertsNotificationUtils().migrateSettingToDb(db, preferences, editor);
      libApplication.getPrayerWallUtils().migrateSettingToDb(db, preferences, editor);
      libApplication.getSettingsUtils().migrateSettingToDb(db, preferences, editor);

      // apply writes the preferences asynchronously, after the three migrations have written their
      // rows into the new database.
      editor.apply();
    }
  };
}
