package com.vallenor.library.externalapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;

import org.json.JSONObject;

/**
 * Another app that opens links of its own URL scheme. Links starting with the scheme are handed to
 * the app; when it is not installed a dialog offers to download it.
 * <p>
 * Items of the church's app URL schemes JSON ("schemes": [...]):
 * {"name": "Bible", "scheme": "youversion://", "androidPackage": "com.sirma.mobile.bible.android",
 * "downloadUrl": "https://..." (optional; default: the Play Store page of androidPackage)}
 */
public class ExternalApp {

    private final Church church;
    private final String name;
    private final String scheme;
    private final String packageName;
    private final String storeUrl;

    ExternalApp(Church church, String name, String scheme, String packageName, String storeUrl) {
        this.church = church;
        this.name = name;
        this.scheme = scheme;
        this.packageName = packageName;
        this.storeUrl = storeUrl;
    }

    /** The app of one JSON item, or null when the item has no scheme. */
    public static ExternalApp parseJSON(Church church, JSONObject json) {
        String scheme = json.optString("scheme").trim();
        if (scheme.isEmpty()) {
            return null;
        }
        return new ExternalApp(church, json.optString("name", null), scheme,
                json.optString("androidPackage", null), json.optString("downloadUrl", null));
    }

    public String getName() {
        return name;
    }

    /** Whether the URL starts with this app's scheme (letter case ignored). */
    public boolean isUrlForApp(String url) {
        return url != null && url.trim().regionMatches(true, 0, scheme, 0, scheme.length());
    }

    /** The URL trimmed, with the scheme written as configured. */
    public String normalizeUrl(String url) {
        url = url.trim();
        return isUrlForApp(url) ? scheme + url.substring(scheme.length()) : url;
    }

    /** Opens the app at its start (the bare scheme URL). */
    public void openApp(Activity activity) {
        openApp(activity, scheme);
    }

    public void openApp(final Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Not installed: offer the download, with the church's texts when it has them.
            String message = church.getDefaultFailureInstructionsMessage();
            String download = church.getDefaultDownloadBtnTitle();
            String close = church.getDefaultCloseBtnTitle();
            new AlertDialog.Builder(activity)
                    .setTitle(name)
                    .setMessage(StringUtils.isNotBlank(message) ? message : activity.getString(R.string.externalapp_failure_message, name))
                    .setPositiveButton(StringUtils.isNotBlank(download) ? download : activity.getString(R.string.externalapp_download),
                            (dialog, which) -> download(activity))
                    .setNegativeButton(StringUtils.isNotBlank(close) ? close : activity.getString(R.string.externalapp_close), null)
                    .show();
        }
    }

    private void download(Activity activity) {
        if (StringUtils.isNotBlank(storeUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } else {
            DeviceUtil.openStore(activity, packageName);
        }
    }
}
