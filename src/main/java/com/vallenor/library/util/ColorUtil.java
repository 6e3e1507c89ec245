/*
 * Colour helpers: brightness changes in HSV space, alpha replacement on packed ARGB ints, circular
 * cropping of bitmaps, and luminance-based dark tests.
 */
package com.vallenor.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class ColorUtil {

    private static final boolean DEBUG = false;
    private static final String TAG = ColorUtil.class.getSimpleName();

    /**
     * Scales the HSV value channel by the factor, so 0.8 turns V=0.5 into 0.4.
     * Color.HSVToColor(float[]) returns an opaque colour, so any input alpha is dropped.
     */
    public static int darken(final int hex, final float scaleFactor) {
        float[] hsv = new float[3];
        Color.colorToHSV(hex, hsv);
        hsv[2] = hsv[2] * scaleFactor;
        return Color.HSVToColor(hsv);
    }

    /**
     * Raises V by the given fraction, capped at 1: f=0.5 turns V=0.6 into 0.9 and V=0.8 into 1.0.
     * The result is opaque.
     */
    public static int lighten(final int hex, final float scaleFactor) {
        float[] hsv = new float[3];
        Color.colorToHSV(hex, hsv);
        hsv[2] = Math.min(hsv[2] * (1 + scaleFactor), 1.0f);
        return Color.HSVToColor(hsv);
    }


    /**
     * Lowers a brightness value by the given modifier.
     * @param bright the brightness to modify
     * @param amount the amount to subtract
     * @return the new brightness
     */
    public static float modifyColorBrightness(float bright, float amount) {
        return bright - amount;
    }

    /**
     * Takes alpha as a fraction from 0 to 1 and replaces the original alpha. 0.5 gives (int)127.5
     * = 127, which is 0x7F; the 0xFF mask keeps only 8 bits.
     */
    public static int setAlpha(int intColor, float newAlphaInPercent) {
        int red = Color.red(intColor);
        int green = Color.green(intColor);
        int blue = Color.blue(intColor);
        return ((int)(newAlphaInPercent*255f) & 0xFF) << 24 | (red << 16) | (green << 8) | blue;
    }

    /**
     * Draws the source into a new bitmap of the same size and config through a circular drawable.
     * The source is recycled only when requested and when it is a different object.
     */
    public static Bitmap getRoundedBitmap(Context context, final Bitmap bitmap, boolean recycleSource) {
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCircular(true);
        dr.setAntiAlias(true);
        Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        dr.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dr.draw(canvas);
        if(recycleSource && bitmap != dest) bitmap.recycle();
        return dest;
    }

    /**
     * Threshold 0.5 on relative luminance (0 to 1). isDarkerColor uses a stricter 0.25, so every
     * colour it accepts also passes this test.
     */
    public static boolean isDarkColor(int color) {
        return ColorUtils.calculateLuminance(color) < .5;
    }

    public static boolean isDarkerColor(int color) {
        return ColorUtils.calculateLuminance(color) < .25;
    }
}
