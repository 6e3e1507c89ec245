/*
 * Builds the church's about view from the church that AbstractFragment resolves when the fragment
 * attaches. The image, description, address and each contact button appear only when the church
 * has a non-blank value for them. The address and the directions button are also hidden for a
 * church flagged as having no physical address. The name is always shown. onStart logs the area
 * view with Stats.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.databinding.AboutUsBinding;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * The church's about page: image, name, description and address, with contact buttons. The
 * buttons call the activity's callChurch, sendChurchEmail, visitChurchWebsite and
 * openChurchDirectionMap (android:onClick in the layout); a button without data is hidden.
 */
public class AboutUsFragment extends AbstractFragment<AboutUsArea, ChurchActivity> {
    private static final String TAG = AboutUsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    public AboutUsFragment() {
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no room. The icon is put at the
     * start edge even when the button is hidden.
     */
    private void setupButton(Button button, boolean show, Icon icon) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setCompoundDrawablesWithIntrinsicBounds(icon.getDrawable(Icon.SIZE.PLAYER_BUTTON), null, null, null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AboutUsBinding binding = AboutUsBinding.inflate(inflater, container, false);

        // Picasso shows the placeholder while the image loads. Without a URL the image view is
        // removed, so no empty box is left.
        if (StringUtils.isNotBlank(church.getAbouUsURL())) {
            Picasso.get().load(church.getAbouUsURL()).placeholder(R.drawable.image_placeholder).into(binding.image);
        } else {
            binding.image.setVisibility(View.GONE);
        }
        // The name gets no visibility check, unlike the description and address below.
        binding.name.setText(church.getName());
        binding.description.setText(church.getDescription());
        binding.description.setVisibility(StringUtils.isNotBlank(church.getDescription()) ? View.VISIBLE : View.GONE);
        binding.address.setText(church.getFullAddress());
        // The address needs both a non-blank full address and the no-physical-address flag unset.
        // For example, a church with an address string that is flagged as having no physical
        // address hides it.
        binding.address.setVisibility(StringUtils.isNotBlank(church.getFullAddress()) && !church.isNoPhysicalAddress() ? View.VISIBLE : View.GONE);

        setupButton(binding.phoneButton, StringUtils.isNotBlank(church.getPhone()), AboutUsArea.CALL_US_AREA_ICON);
        setupButton(binding.emailButton, StringUtils.isNotBlank(church.getEmail()), AboutUsArea.EMAIL_US_AREA_ICON);
        setupButton(binding.webButton, StringUtils.isNotBlank(church.getWebsite()), AboutUsArea.VISIT_WEBSITE_AREA_ICON);
        // Directions depend on the coordinates being present, not on the address text, plus the
        // same no-physical-address flag.
        setupButton(binding.directionsButton, church.getLatLng() != null && !church.isNoPhysicalAddress(), AboutUsArea.DIRECTION_AREA_ICON);
        // The theme is applied to all four buttons, including any that were just hidden.
        activity.getThemeHelper().setComplementaryChurchButtonTheme(binding.phoneButton, binding.emailButton, binding.webButton, binding.directionsButton);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Stats.logArea(church, area);
    }
}
