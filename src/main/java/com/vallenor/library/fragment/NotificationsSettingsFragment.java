/*
 * Extends SettingsFragment, which handles the push switch through this listener and any click
 * other than the groups button through super.onClick. A church with more than one member gets a
 * switch per campus, created at runtime. Each campus toggle updates the member and its stored
 * setting at once and only sets a flag. onStop then reports the change a single time. The groups
 * button is shown only when the groups area exists and the church has notification groups.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.NotificationsGroupsDialogArea;
import com.vallenor.library.model.Church;

/**
 * Push settings: the push switch, one switch per campus of a multi-campus church, and a button
 * that opens the notification groups dialog.
 */
public class NotificationsSettingsFragment extends SettingsFragment {
    private static final String TAG = NotificationsSettingsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Set by any campus switch, and cleared in onCreateView and onStop. Several toggles during one
     * visit therefore trigger only one report.
     */
    private boolean changedMembers;

    public NotificationsSettingsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_settings, container, false);
        final boolean pushEnabled = application.getSettingsUtils().isPushNotificationsEnabled();
        // Reset so that a recreated view starts with no pending report.
        changedMembers = false;

        SwitchCompat pushSwitch = view.findViewById(R.id.settings_push_notifications);
        pushSwitch.setChecked(pushEnabled);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // onCheckedChanged.
        pushSwitch.setOnCheckedChangeListener(this);

        LinearLayout campuses = view.findViewById(R.id.notifications_campuses);
        // A single-campus church gets no campus switches, and the container stays empty.
        if (church.getMembers().size() > 1) {
            for (final Church.MultiCampusMember member : church.getMembers()) {
                SwitchCompat memberSwitch = new SwitchCompat(activity);
                memberSwitch.setText(member.getName());
                // As with the push switch, the initial state is set before the listener exists, so
                // it does not mark changedMembers.
                memberSwitch.setChecked(member.isEnabledNotifications());
                memberSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        member.setEnabledNotifications(isChecked);
                        // The setting is stored under the master campus id together with the
                        // member's own church id.
                        application.getSettingsUtils().setMemberPushNotificationsEnabled(church.getMasterCampusId(), member.getChurchId(), isChecked);
                        changedMembers = true;
                    }
                });
                campuses.addView(memberSwitch);
            }
        }

        Button groupsButton = view.findViewById(R.id.notifications_groups_button);
        AbstractArea groupsArea = church.getAreaById(NotificationsGroupsDialogArea.AREA_ID);
        // Both conditions must hold. A missing area or an empty group list removes the button
        // entirely.
        if (groupsArea != null && !church.getNotificationGroups().isEmpty()) {
            groupsButton.setText(groupsArea.getTitle());
            styleIconButton(groupsButton, notificationsIcon);
            groupsButton.setOnClickListener(this);
        } else {
            groupsButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The groups area is looked up again by id. The button only has this listener when that
        // area existed at view creation.
        if (v.getId() == R.id.notifications_groups_button) {
            church.getAreaById(NotificationsGroupsDialogArea.AREA_ID).activate(activity, null);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared before reporting, so a later stop without changes reports nothing.
        if (changedMembers) {
            changedMembers = false;
            application.reportHomeOrFavoritesChanges();
        }
    }
}
