/*
 * Locale-aware date formatting helpers; every formatter returns an empty string for a null date
 * instead of throwing. getDatePart truncates a date to local midnight.
 */
package com.vallenor.library.util;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.core.os.ConfigurationCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Uses the first locale of the current configuration. getBestDateTimePattern reorders the
     * skeleton for that locale, so the trailing example shows only the US form.
     */
    public static String formatShortDateTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            String pattern = DateFormat.getBestDateTimePattern(locale, "MMddyy h:mm");
            return DateFormat.format(pattern, d).toString(); // 02/25/62 12:25 PM
        } else {
            return "";
        }
    }
    /**
     * The start form includes the weekday; the matching end form below omits it, so a range reads
     * like "Tue, Feb 25 12:25 – Feb 26 1:00".
     */
    public static String formatEventStartShortDateTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            String pattern = DateFormat.getBestDateTimePattern(locale, "EEE, MMMdd h:mm");
            return DateFormat.format(pattern, d).toString();
        } else {
            return "";
        }
    }
    public static String formatEventEndShortDateTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            String pattern = DateFormat.getBestDateTimePattern(locale, "MMMdd h:mm");
            return DateFormat.format(pattern, d).toString();
        } else {
            return "";
        }
    }
    public static String formatEventStartShortDate(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            String pattern = DateFormat.getBestDateTimePattern(locale, "EEE, MMMdd");
            return DateFormat.format(pattern, d).toString();
        } else {
            return "";
        }
    }
    public static String formatEventEndShortDate(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            String pattern = DateFormat.getBestDateTimePattern(locale, "MMMdd");
            return DateFormat.format(pattern, d).toString();
        } else {
            return "";
        }
    }
    /**
     * Uses the same skeleton as formatEventStartShortDateTime, so both produce identical text.
     */
    public static String formatEventStartMediumDateTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            return DateFormat.format(DateFormat.getBestDateTimePattern(locale, "EEE, MMMdd h:mm"), d).toString();
        } else {
            return "";
        }
    }

    /**
     * Adds a four-digit year, unlike formatShortDateTime's two-digit yy.
     */
    public static String formatMediumDateTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            return DateFormat.format(DateFormat.getBestDateTimePattern(locale, "MMMddyyyy h:mm"), d).toString(); // Feb 25, 1962 12:25 PM
        } else {
            return "";
        }
    }

    public static String formatShortTime(Context context, Date d) {
        if (d != null) {
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            return DateFormat.format(DateFormat.getBestDateTimePattern(locale, "h:mm"), d).toString(); // 12:25 PM
        } else {
            return "";
        }
    }

    /**
     * Uses the device's date format setting from the context, not a locale skeleton, so the order
     * can differ from the pattern-based methods.
     */
    public static String formatShortDate(Context context, Date d) {
        if (d != null) {
            return DateFormat.getDateFormat(context).format(d); // 02/25/1962
        } else {
            return "";
        }
    }

    /**
     * Like formatShortDate, this follows the context's medium date format and not a skeleton.
     */
    public static String formatMediumDate(Context context, Date d) {
        if (d != null) {
            return DateFormat.getMediumDateFormat(context).format(d); // Feb 25, 1962
        } else {
            return "";
        }
    }

    /**
     * Zeroes the time fields in the default time zone, so two dates on the same local day give
     * equal millis: 14:30 and 08:00 on the same day both map to that day's 00:00. A null date
     * throws.
     */
    public static long getDatePart(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY,0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                // set minute in hour
        cal.set(Calendar.SECOND, 0);                // set second in minute
        cal.set(Calendar.MILLISECOND, 0);           // set millisecond in second
        return cal.getTimeInMillis();
    }
}
