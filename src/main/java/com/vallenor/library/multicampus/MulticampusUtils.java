/*
 * Records, checks and migrates which multicampus churches have been set up, and shows the campus
 * picker dialog. The state lives in a Room table reached through the application's database and is
 * keyed by master campus id. migrateSettingToDb moves older SharedPreferences flags into that
 * table, initializeMulticampus adds a row off the main thread, and isMulticampusInitialized counts
 * the rows for a church. openMembersDialog lists a church's members; on a tap it marks the church
 * initialized, enables push notifications for the chosen member and opens that member's church.
 */
package com.vallenor.library.multicampus;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.AppDatabase;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MulticampusUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "MulticampusUtils";

    private final LibApplication mApplication;

    public MulticampusUtils(LibApplication application) {
        this.mApplication = application;
    }

    /**
     * Both the in-memory flag on the Church and the database row are written on a new thread, so
     * neither is guaranteed to be visible when this method returns.
     */
    public void initializeMulticampus(Church church) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                church.setInitializedMulticampus(true);
                mApplication.getDatabase().initializedMulticampusDao().insertAll(
                        new InitializedMulticampus(church.getMasterCampusId()));
            }
        }).start();
    }

    /**
     * Runs the count query on the calling thread and returns true once at least one row exists for
     * the master campus id, so repeated inserts still read as initialized.
     */
    public boolean isMulticampusInitialized(Church church) {
        return mApplication.getDatabase().initializedMulticampusDao().getInitializedMulticampusCount(
                church.getMasterCampusId()) > 0;
    }

    /**
     * The legacy and per-church forms are exclusive: when the single legacy key exists, per-church
     * keys are not scanned. Removals go through the caller's editor, so they take effect only when
     * the caller commits or applies it.
     */
    public void migrateSettingToDb(final AppDatabase database, final SharedPreferences prefs,
                                   final SharedPreferences.Editor editor) {
        InitializedMulticampusDao dao = database.initializedMulticampusDao();
        List<InitializedMulticampus> list = new ArrayList<>();

        //Check legacy
        if(prefs.contains("PREFS_MULTICAMPUS_INITIALIZED")) {
            // The legacy flag carried no church id, so it becomes one row with the id "*".
            list.add(new InitializedMulticampus("*"));
            editor.remove("PREFS_MULTICAMPUS_INITIALIZED");
        } else {
            //Check initialized multicampus
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("PREFS_MULTICAMPUS_INITIALIZED")) {
                    // skips the prefix and the separator that follows it
                    String churchId = key.substring(30);
                    list.add(new InitializedMulticampus(churchId));
                    editor.remove(key);
                }
            }
        }

        // Skips the DAO call when no key matched, so an empty migration writes nothing.
        if(list.size() > 0) {
            dao.insertAll(list.toArray(new InitializedMulticampus[0]));
        }
    }

    public void openMembersDialog(LibAbstractActivity activity, Church church, boolean cancel) {
        // Names are collected in the same order as church.getMembers(), because the click handler
        // maps the tapped position straight back into that list.
        List<String> list = new ArrayList<>();
        for (Church.MultiCampusMember member : church.getMembers()) {
            list.add(member.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(cancel)
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Church.MultiCampusMember member = church.getMembers().get(which);
                        // Acts only when no home church is set, when the tapped member is a
                        // different church from the one shown, or when this church is not yet
                        // marked initialized; otherwise the tap switches nothing.
                        if (StringUtils.isBlank(mApplication.getHomeChurchId()) ||
                                !(church.getId().equals(member.getChurchId())) ||
                                !church.isInitializedMulticampus()) {
                            // Marks the multicampus as set up and turns on notifications for the
                            // chosen member before switching, so both are stored under the master
                            // campus id whichever campus is opened.
                            initializeMulticampus(church);

                            mApplication.getSettingsUtils().setMemberPushNotificationsEnabled(
                                    church.getMasterCampusId(), member.getChurchId(), true);

                            Church c = mApplication.createChurch(member.getChurchId());
                            activity.goChurch(activity, c);
                        }
                    }
                });

        View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_members_title, null);
        v.setBackgroundColor(church.getNavBarColor());

        ImageView image = v.findViewById(R.id.image);
        if (StringUtils.isNotBlank(church.getNavLogoURL())) {
            image.setVisibility(View.VISIBLE);
            // The logo is fitted inside a box as wide as the display and 40 dp high; centerInside
            // scales it down to fit while keeping its aspect ratio.
            int width = DeviceUtil.getDisplayWidth(activity);
            float height = LibApplication.dipToPixels(40);
            Picasso.get().load(church.getNavLogoURL())
                    .resize(width, (int) height)
                    .centerInside()
                    .noFade()
                    .into(image);
        } else {
            // GONE rather than INVISIBLE lets the header collapse to just the title when there is
            // no logo.
            image.setVisibility(View.GONE);
        }
        TextView title = v.findViewById(R.id.title);
        title.setTextColor(church.getNavBarComplementaryColor());
        title.setText(church.getMembersMenuTitle());

        // The inflated view replaces the default dialog title and takes the church's nav bar
        // colors for its background and text.
        builder.setCustomTitle(v);

        activity.showDialog(builder);
    }
}
