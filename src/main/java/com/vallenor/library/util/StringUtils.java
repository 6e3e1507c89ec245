package com.vallenor.library.util;

import android.text.TextUtils;

/**
 * Null-safe string helpers. A null string counts as blank.
 */
public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when both are null or both are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The items joined with the separator; null for a null collection. */
    public static String join(Iterable<?> items, String separator) {
        return items == null ? null : TextUtils.join(separator, items);
    }
}
