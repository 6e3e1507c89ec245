package com.vallenor.library.externalapps;

import android.content.Intent;
import android.net.Uri;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractArea;

/**
 * Text message links ("sms:" or "smsto:").
 */
public class SMS {

    private static final String SCHEME = "smsto:";
    private static final String SHORT_SCHEME = "sms:";

    public static boolean isValidUrl(String url) {
        return Call.hasScheme(url, SCHEME) || Call.hasScheme(url, SHORT_SCHEME);
    }

    /** "smsto:" followed by the number ("SMS://123" gives "smsto:123"). */
    public static String normalizeUrl(String url) {
        return SCHEME + getNumber(url);
    }

    /** Opens the messaging app on a new message to the number (a bare number or an sms URL). */
    public static void sendSMS(LibAbstractActivity activity, String number, String areaType, AbstractArea area) {
        Call.logAction(activity, areaType, area, "SMS");
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", getNumber(number), null)));
    }

    private static String getNumber(String url) {
        return Call.afterScheme(url, Call.hasScheme(url, SCHEME) ? SCHEME : SHORT_SCHEME);
    }
}
