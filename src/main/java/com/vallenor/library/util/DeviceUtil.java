/*
 * Static helpers over Android system services and the package manager: network state, store links,
 * the manifest's Google API key, phone ability, display size and the app version. Package manager
 * lookups that throw NameNotFoundException return a fallback instead: null, false or "".
 */
package com.vallenor.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();

    private static final String GOOGLE_API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPlayStoreAppUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /** Opens the app's page in the store app, or in the browser when no store app is there. */
    public static void openStore(Activity activity, String packageName) {
        try {
            // The market: scheme is opened by a store app; if no activity handles it,
            // startActivity throws ActivityNotFoundException and the web page from
            // getPlayStoreAppUrl is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreAppUrl(packageName))));
        }
    }

    /** The Google API key of the manifest meta-data, or null when the manifest has none. */
    public static String getGoogleApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; a missing key
            // also gives null.
            return info.metaData == null ? null : info.metaData.getString(GOOGLE_API_KEY_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasPhoneAbility(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE is reported by devices without a telephony radio, such as Wi-Fi-only
        // tablets.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** Whether the activity is declared with android:noHistory in the manifest. */
    public static boolean isActivityNoHistory(Context context, Activity activity) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            // Non-zero only when the manifest sets the noHistory flag bit for this component.
            return (info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getDisplayWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics of the default display are written into the new object.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** The versionName of this app's package. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
            // A lookup failure is logged and gives an empty string, not null.
            return "";
        }
    }
}
