/*
 * Applies theme colors to buttons, image views and text views, either from a color passed in or
 * from the Church that the activity returns through getChurch(). The church is fetched on each
 * call, and most church-based methods return without change when it is null. TextView variants
 * funnel into setButtonTheme, which sets text color and background tint and filters any compound
 * drawables; ImageView variants set a color filter and background tint, directly or through
 * setImageButtonTheme. Two methods choose white or black through ColorUtil.isDarkColor instead of
 * using a church color.
 */
package com.vallenor.library.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.model.Church;

public class ThemeHelper {

    private final static String TAG = "ThemeHelper";


    private final static boolean DEBUG = false;

    private final LibAbstractActivity activity;

    public ThemeHelper(LibAbstractActivity activity) {
        this.activity = activity;
    }

    public void setBackgroundShadowedColor(int colorInt, Button... buttons ) {
        // blendARGB with ratio 0.8 keeps 80% of colorInt and mixes in 20% white for dark colors or
        // 20% black for light ones, giving a slightly lighter or darker shade of the input.
        int overLaydColor = ColorUtils.blendARGB(ColorUtil.isDarkColor(colorInt) ? Color.WHITE : Color.BLACK, colorInt, 0.8f);
        // Text contrast is decided from the original color, not from the blended background.
        int newTextColor = ColorUtil.isDarkColor(colorInt) ? Color.WHITE : Color.BLACK;
        // Button is a TextView, so the loop handles each one as a TextView.
        for (TextView textView : buttons) {
            ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(overLaydColor));
            textView.setTextColor(newTextColor);
        }

    }
    public void setBackgroundShadowedColor( ImageView... imageViews ) {
        Church church = activity.getChurch();
        for (ImageView view : imageViews) {
            ViewCompat.setBackgroundTintList(view, church.getThemeSelector());
            view.setColorFilter(church.getThemeComplementaryColorFilter());
        }

    }
    public void setButtonTheme(TextView textView, int textColor, @Nullable ColorFilter colorFilter, ColorStateList backgroundColor) {
        textView.setTextColor(textColor);
        ViewCompat.setBackgroundTintList(textView, backgroundColor);
        // A null filter leaves compound drawables and padding untouched; only text color and
        // background tint change.
        if (colorFilter != null) {
            int paddingLeft = textView.getPaddingLeft();
            int paddingTop = textView.getPaddingTop();
            int paddingRight = textView.getPaddingRight();
            int paddingBottom = textView.getPaddingBottom();

            boolean update = false;
            // The array holds the left, top, right and bottom slots, and any of them may be null.
            Drawable[] drawables = textView.getCompoundDrawables();
            for (Drawable d : drawables) {
                if (d != null) {
                    update = true;
                    d.setColorFilter(colorFilter);
                }

            }
            // Drawables are set back only when at least one slot held a drawable, so the view
            // picks up the filtered drawables.
            if (update) {
                textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            // Padding read before the drawable update is written back afterwards, so the view
            // keeps the values it had on entry.
            textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setChurchButtonTheme(ImageView... buttons) {
        Church church = activity.getChurch();
        if (church != null) {
            for (ImageView imageButton : buttons) {
                imageButton.setColorFilter(church.getThemeColorFilter());
            }
        }
    }

    public void setChurchButtonTheme(TextView... buttons) {
        Church church = activity.getChurch();
        if (church != null) {
            for (TextView textView : buttons) {
                // Theme-color text and filter go on the complementary background selector;
                // setComplementaryChurchButtonTheme below swaps these two roles.
                setButtonTheme(textView, church.getThemeColor(), church.getThemeColorFilter(), church.getThemeComplementarySelector());
            }
        }
    }

    public void setChurchThemeColor(TextView... texts) {
        Church church = activity.getChurch();
        if (church != null) {
            for (TextView text : texts) {
                text.setTextColor(church.getThemeColor());
            }
        }
    }

    public void setComplementaryChurchButtonTheme(ImageView... buttons) {
        Church church = activity.getChurch();
        // Also returns early on a null varargs array, which a caller can pass explicitly.
        if (church != null && buttons != null) {
            for (ImageView button : buttons) {
                setImageButtonTheme(button, church.getThemeComplementaryColorFilter(), church.getThemeSelector());
            }
        }
    }

    public void setComplementaryChurchButtonTheme(TextView... buttons) {
        Church church = activity.getChurch();
        if (church != null && buttons != null) {
            for (TextView textView : buttons) {
                setButtonTheme(textView, church.getThemeComplementaryColor(), church.getThemeComplementaryColorFilter(), church.getThemeSelector());
            }
        }
    }

    public void setComplementaryTextColor(int backgroundColor, TextView... texts) {
        // Same contrast rule as setBackgroundShadowedColor: white on dark backgrounds, black
        // otherwise.
        int newTextColor = ColorUtil.isDarkColor(backgroundColor) ? Color.WHITE : Color.BLACK;
        for (TextView text : texts) {
            text.setTextColor(newTextColor);
        }
    }

    public void setDialogButtonsColor(TextView... buttons) {
        Church church = activity.getChurch();
        if (church != null) {
            for (TextView button : buttons) {
                // Null entries are skipped, so callers can pass buttons that a dialog may not
                // have.
                if (button != null) {
                    button.setTextColor(church.getStatusBarColor());
                }
            }
        }
    }

    public void setImageButtonTheme(ImageView imageView, ColorFilter colorFilter, ColorStateList backgroundColor) {
        imageView.setColorFilter(colorFilter);
        ViewCompat.setBackgroundTintList(imageView, backgroundColor);
    }
}
