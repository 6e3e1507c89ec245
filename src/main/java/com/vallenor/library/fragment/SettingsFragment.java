/*
 * Builds the settings screen: it styles and wires icon buttons for notification settings, store
 * rating, church email and support, shows the app version and about text, and handles the clicks
 * it registered itself. Flipping the push notification switch writes the setting at once and
 * toggles a change flag. When the fragment stops with the flag set, the application is told to
 * report home or favorites changes. The flag is reset in onCreateView, so each new view counts
 * changes afresh.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.NotificationsSettingsArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.LibGoChurchAsyncTask;
import com.vallenor.library.util.StringUtils;

public class SettingsFragment extends AbstractFragment<SettingsArea, ChurchActivity> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Font glyph icons built once and shared by every instance; the notifications icon is public
     * for use outside this class.
     */
    private static final Icon rateIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf005);
    private static final Icon sendChurchEmailIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf003);
    public static final Icon notificationsIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf1d8);

    /**
     * Flips on each switch change, so it is true only after an odd number of changes, when the
     * setting ends up different from where it started; turning it on then off leaves it false.
     */
    private boolean changedNotificationsEnabled;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Called for each refresh click, so every refresh gets a new task bound to this fragment and
     * church.
     */
    protected LibGoChurchAsyncTask createRefreshTask() {
        return new LibGoChurchAsyncTask.LibGoChurchAsyncTaskFromFragment<>(activity, this, church);
    }

    /**
     * Puts the icon at the left edge at the floating action button size, then applies the church
     * button theme.
     */
    protected void styleIconButton(Button button, Icon icon) {
        button.setCompoundDrawablesWithIntrinsicBounds(icon.getDrawable(Icon.SIZE.FLOAT_ACTION_BUTTON), null, null, null);
        activity.getThemeHelper().setChurchButtonTheme(button);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the push notification switch is handled; other compound buttons routed here are
        // ignored.
        if (buttonView.getId() == R.id.settings_push_notifications) {
            application.getSettingsUtils().setPushNotificationsEnabled(isChecked);
            changedNotificationsEnabled = !changedNotificationsEnabled;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_button) {
            activity.sendEmail(getChurch().getEmail(), "EmailUs", null);
        } else if (id == R.id.bottom_panel) {
            activity.goUrl(church.getAppWebsiteUrl(), "VisitChurchLinkWebsite", getArea());
        } else if (id == R.id.refresh_button) {
            LibGoChurchAsyncTask refreshTask = createRefreshTask();
            refreshTask.execute();
        } else if (id == R.id.settings_group_notifications) {
            // Opens the notifications settings area and passes this fragment's arguments on to it.
            AbstractArea area = church.getAreaById(NotificationsSettingsArea.AREA_ID);
            activity.selectArea(area, getArguments());
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        application.getSettingsUtils().isPushNotificationsEnabled();
        // Starts the change count afresh for the new view.
        changedNotificationsEnabled = false;

        Button notificationsButton = view.findViewById(R.id.settings_group_notifications);
        notificationsButton.setVisibility(View.VISIBLE);
        styleIconButton(notificationsButton, notificationsIcon);
        notificationsButton.setOnClickListener(this);

        Button rateAppStoreButton = view.findViewById(R.id.rate_app_store_button);
        rateAppStoreButton.setOnClickListener(activity.rateAppOnStoreOnClickListener);
        styleIconButton(rateAppStoreButton, rateIcon);

        Button emailChurchButton = view.findViewById(R.id.email_button);
        // Hidden when the church has no email address, since there is nowhere to send the message.
        if (StringUtils.isBlank(church.getEmail())) {
            emailChurchButton.setVisibility(View.GONE);
        } else {
            emailChurchButton.setOnClickListener(this);
            styleIconButton(emailChurchButton, sendChurchEmailIcon);
        }
        Button supportButton = view.findViewById(R.id.support_button);
        // The support button also depends on the church email, so the two buttons show or hide
        // together.
        if (StringUtils.isBlank(church.getEmail())) {
            supportButton.setVisibility(View.GONE);
        } else {
            supportButton.setOnClickListener(activity.contactSupportOnCLickListener);
            styleIconButton(supportButton, SettingsArea.contactSupportIcon);
        }

        Button retryButton = view.findViewById(R.id.refresh_button);
        retryButton.setOnClickListener(this);

        TextView versionView = view.findViewById(R.id.version);
        versionView.setText(getString(R.string.info_version, DeviceUtil.getAppVersion(application)));

        TextView developedByView = view.findViewById(R.id.developed);
        developedByView.setText(church.getAboutAppDescription());
        developedByView.setTextColor(church.getThemeColor());

        // Without a website URL no listener is set, and taps on the bottom panel do nothing.
        if (StringUtils.isNotBlank(church.getAppWebsiteUrl())) {
            view.findViewById(R.id.bottom_panel).setOnClickListener(this);
        }

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Stats.logArea(church, area);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports only a net change; a switch turned off and back on again reports nothing.
        if (changedNotificationsEnabled) {
            application.reportHomeOrFavoritesChanges();
        }
    }

}
