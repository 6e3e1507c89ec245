package com.vallenor.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import org.w3c.dom.Element;

public class Utils {

    /**
     * The attribute's colour, RRGGBB or AARRGGBB with or without a leading '#'. A missing or
     * unreadable value gives the default colour resource.
     */
    public static int decodeHexColor(Context context, Element elem, String attr, @ColorRes int defaultColorResId) {
        String value = elem.getAttribute(attr).trim();
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, defaultColorResId);
        }
    }

    /**
     * Multi-line text from XML: decoded as {@link XMLUtils#getFromXML(String)}, with its line breaks
     * kept and normalised to "\n".
     */
    public static String getPreformattedFromXML(String value) {
        value = XMLUtils.getFromXML(value);
        return value == null ? null : value.replaceAll("\r\n?", "\n");
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** A filled circle (oval) of the given size and colour. */
    public static Drawable drawCircle(Context context, int width, int height, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setSize(width, height);
        return circle;
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void focusEditText(EditText editText, Activity activity) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The value clamped to [min, max]. */
    public static float minMax(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    /** Every character other than letters, digits, '.', '_' and '-' becomes '_'. */
    public static String satinizeFilename(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** A dimension theme attribute (e.g. android.R.attr.actionBarSize) in pixels; 0 if unset. */
    public static int getThemeSizeAttribute(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
