/*
 * Shows an offline screen that takes its header colour and title from the current church and hides
 * each contact button, and its spacer where it has one, when that detail is blank.
 * hideEmptyContactButtons runs right after setContentView because it looks up views from
 * activity_offline by id. The two visit methods open the church's Facebook or Twitter address
 * through goUrl, passing a label string.
 */
package com.vallenor.library;

import android.os.Bundle;
import android.view.View;

import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;

public class OfflineActivity extends LibAbstractActivity implements LibAbstractActivity.PortraitOnlyActivity {

    private static final String TAG = OfflineActivity.class.getSimpleName();

    protected void hideEmptyContactButtons() {
        final View twitterContactButton = findViewById(R.id.twitter_button);
        final View facebookContactButton = findViewById(R.id.facebook_button);
        final View phoneContactButton = findViewById(R.id.phone_button);
        final View emailContactButton = findViewById(R.id.email_button);
        final View webContactButton = findViewById(R.id.web_button);
        final View twitterContactSpacerButton = findViewById(R.id.twitter_spacer);
        final View facebookContactSpacerButton = findViewById(R.id.facebook_spacer);
        final View phoneContactSpacerButton = findViewById(R.id.phone_spacer);
        final View emailContactSpacerButton = findViewById(R.id.email_spacer);

        // With no church loaded, the header and title keep their layout values and all five
        // contact buttons are hidden.
        final Church church = app.getCurrentChurch();

        if (church != null) {
            findViewById(R.id.header).setBackgroundColor(church.getThemeColor());
            setTitle(church.getName());
        }

        // hide the buttons for contact information that is not present
        if (church == null || StringUtils.isBlank(church.getTwitterURL())) {
            twitterContactButton.setVisibility(View.GONE);
            twitterContactSpacerButton.setVisibility(View.GONE);
        }
        if (church == null || StringUtils.isBlank(church.getFacebookURL())) {
            facebookContactButton.setVisibility(View.GONE);
            facebookContactSpacerButton.setVisibility(View.GONE);
        }
        // The phone button is also hidden when DeviceUtil reports the device has no phone ability,
        // even if a number is present.
        if (!DeviceUtil.hasPhoneAbility(app) || church == null || StringUtils.isBlank(church.getPhone())) {
            phoneContactButton.setVisibility(View.GONE);
            phoneContactSpacerButton.setVisibility(View.GONE);
        }
        if (church == null || StringUtils.isBlank(church.getEmail())) {
            emailContactButton.setVisibility(View.GONE);
            emailContactSpacerButton.setVisibility(View.GONE);
        }
        if (church == null || StringUtils.isBlank(church.getWebsite())) {
            // The website button has no spacer, so only the button itself is hidden.
            webContactButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, since hideEmptyContactButtons finds its views by id and
        // changes their visibility.
        setContentView(R.layout.activity_offline);
        hideEmptyContactButtons();
    }

    public void visitChurchFacebook(View view) {
        // The View parameter gives the signature Android requires for android:onClick handlers;
        // the URL comes from getChurch.
        goUrl(getChurch().getFacebookURL(), "VisitFacebook");
    }

    public void visitChurchTwitter(View view) {
        goUrl(getChurch().getTwitterURL(), "VisitTwitter");
    }

}
