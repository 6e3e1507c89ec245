/*
 * Checks ColorUtil on concrete colours under a plain Application: brightness scaling, alpha
 * replacement and two darkness thresholds.
 */
package com.vallenor.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The colour rules the theme helpers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorUtilTest {

  /**
   * The HSV value, the brightness that darken and lighten change, read back with Color.colorToHSV.
   */
  private static float value(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    return hsv[2];
  }

  @Test
  public void darkenAndLightenScaleTheValueAndCapIt() {
    // Darken multiplies the value by the factor: 0.5 times 0.8 gives 0.4.
    assertEquals(0.4f, value(ColorUtil.darken(Color.HSVToColor(new float[] {200, 0.5f, 0.5f}), 0.8f)), 0.01f);
    assertEquals(0.9f, value(ColorUtil.lighten(Color.HSVToColor(new float[] {200, 0.5f, 0.6f}), 0.5f)), 0.01f);
    assertEquals(1.0f, value(ColorUtil.lighten(Color.HSVToColor(new float[] {200, 0.5f, 0.8f}), 0.5f)), 0.001f);
  }

  @Test
  public void setAlphaReplacesTheSourceAlpha() {
    // 0.5 of 255 is 127.5, kept as 0x7F, and the source alpha is dropped whatever it was.
    assertEquals(0x7F112233, ColorUtil.setAlpha(0xFF112233, 0.5f));
    assertEquals(0xFF112233, ColorUtil.setAlpha(0x00112233, 1f));
  }

  @Test
  public void darknessThresholds() {
    assertTrue(ColorUtil.isDarkColor(0xFF999999));
    assertFalse(ColorUtil.isDarkerColor(0xFF999999));
    assertTrue(ColorUtil.isDarkerColor(0xFF222222));
    assertFalse(ColorUtil.isDarkColor(Color.WHITE));
  }
}
