package com.vallenor.library.externalapps;

import android.content.Intent;
import android.net.Uri;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;

import java.util.Locale;

/**
 * Phone call links ("tel:"). areaType is the area id or label the action is logged under.
 */
public class Call {

    private static final String SCHEME = "tel:";

    public static boolean isValidUrl(String url) {
        return hasScheme(url, SCHEME);
    }

    /** "tel:" in lower case followed by the number ("Tel://123" gives "tel:123"). */
    public static String normalizeUrl(String url) {
        return SCHEME + afterScheme(url, SCHEME);
    }

    /** Calls the number (a bare number or a tel: URL) once the call permission is granted. */
    public static void makeCall(final LibAbstractActivity activity, String number, String areaType, AbstractArea area) {
        final Uri uri = Uri.fromParts("tel", afterScheme(number, SCHEME), null);
        logAction(activity, areaType, area, "Call");
        activity.checkCallPermission(() -> activity.startActivity(new Intent(Intent.ACTION_CALL, uri)));
    }

    static boolean hasScheme(String url, String scheme) {
        return url != null && url.trim().toLowerCase(Locale.US).startsWith(scheme);
    }

    /** The URL trimmed, without the scheme (letter case ignored) and a "//" after it. */
    static String afterScheme(String url, String scheme) {
        url = url.trim();
        return hasScheme(url, scheme) ? url.substring(scheme.length()).replaceFirst("^//", "") : url;
    }

    static void logAction(LibAbstractActivity activity, String areaType, AbstractArea area, String action) {
        Church church = area != null ? area.getChurch() : activity.getChurch();
        Stats.logAction(church != null ? church.getId() : null, areaType, action);
    }
}
