package com.vallenor.library.area;

import com.vallenor.library.R;
import com.vallenor.library.fragment.NotificationsSettingsFragment;
import com.vallenor.library.model.Church;

/**
 * Push settings per campus and per notification group. Every church gets one, opened from the
 * settings screen under this fixed id.
 */
public class NotificationsSettingsArea extends SettingsArea<NotificationsSettingsFragment> {

    public static final String AREA_ID = "notification-settings";

    public NotificationsSettingsArea(Church church) {
        super(church, AREA_ID, AREA_ID);
        setTitle(application.getString(R.string.notifications_settings_title));
    }

    @Override
    public NotificationsSettingsFragment getFragment() {
        NotificationsSettingsFragment fragment = new NotificationsSettingsFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }
}
