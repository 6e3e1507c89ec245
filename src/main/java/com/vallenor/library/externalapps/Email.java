package com.vallenor.library.externalapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;

/**
 * Email links ("mailto:").
 */
public class Email {

    private static final String SCHEME = "mailto:";

    public static boolean isValidUrl(String url) {
        return Call.hasScheme(url, SCHEME);
    }

    /** "mailto:" in lower case followed by the rest of the URL. */
    public static String normalizeUrl(String url) {
        return SCHEME + Call.afterScheme(url, SCHEME);
    }

    /**
     * Opens a new email in the mail app. to (a bare address or a mailto: URL), subject and body may
     * be null.
     */
    public static void sendEmail(Activity activity, String to, String subject, String body, String areaType, AbstractArea area) {
        Church church = area != null ? area.getChurch()
                : activity instanceof LibAbstractActivity ? ((LibAbstractActivity) activity).getChurch() : null;
        Stats.logAction(church != null ? church.getId() : null, areaType, "Email");

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(SCHEME + (to == null ? "" : Call.afterScheme(to, SCHEME))));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        activity.startActivity(intent);
    }
}
