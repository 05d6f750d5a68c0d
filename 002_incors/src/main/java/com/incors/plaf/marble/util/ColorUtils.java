package com.incors.plaf.marble.util;

import java.awt.Color;

/**
 * Color arithmetic of the Marble look and feel. Colors read from the UIManager may be null, so
 * every method accepts null.
 */
public class ColorUtils {

  /**
   * Blends fg over bg using fg's own alpha. The result is opaque when bg is. A null fg gives bg,
   * a null bg gives fg.
   */
  public static Color blend(Color fg, Color bg) {
    if (fg == null) {
      return bg;
    }
    // fg's alpha serves as the mixing weight, and bg's alpha is kept in the result.
    return blend(fg, bg, fg.getAlpha());
  }

  /**
   * Blends fg over bg with the given alpha (0-255); fg's own alpha is ignored and bg's alpha is
   * kept. Example: white over black at 128 gives (128,128,128).
   */
  public static Color blend(Color fg, Color bg, int alpha) {
    if (fg == null) {
      return bg;
    }
    if (bg == null) {
      return fg;
    }
    return new Color(
            mix(fg.getRed(), bg.getRed(), alpha),
            mix(fg.getGreen(), bg.getGreen(), alpha),
            mix(fg.getBlue(), bg.getBlue(), alpha),
            bg.getAlpha());
  }

  /**
   * The same color with the given alpha (0-255). Null stays null.
   */
  public static Color withAlpha(Color color, int alpha) {
    if (color == null) {
      return null;
    }
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }

  /**
   * Adjusts a color in HSB terms. hue, saturation and brightness are added as they are (hue wraps
   * around, the others stay within 0..1). saturationFactor and brightnessFactor then change the
   * saturation and brightness relative to their value: -0.3 makes it 30 percent lower, 0.1 ten
   * percent higher. whiteness finally mixes that fraction of white into the color. The alpha is
   * kept; null stays null.
   */
  public static Color adjust(Color color, float hue, float saturation, float brightness,
                             float saturationFactor, float whiteness, float brightnessFactor) {
    if (color == null) {
      return null;
    }
    float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    float h = hsb[0] + hue;
    // The value is added first and then scaled: saturation 0.5 with +0.1 and factor -0.3 gives 0.6
    // times 0.7 = 0.42.
    float s = clamp((hsb[1] + saturation) * (1 + saturationFactor));
    float b = clamp((hsb[2] + brightness) * (1 + brightnessFactor));
    int rgb = Color.HSBtoRGB(h - (float) Math.floor(h), s, b);
    // Whiteness 0.25 gives weight 64, so each channel moves about a quarter of the way to 255.
    int alpha = Math.round(255 * whiteness);
    return new Color(
            mix(255, (rgb >> 16) & 0xff, alpha),
            mix(255, (rgb >> 8) & 0xff, alpha),
            mix(255, rgb & 0xff, alpha),
            color.getAlpha());
  }

  private static int mix(int fg, int bg, int alpha) {
    // Rounded weighted mean: alpha 255 gives fg and 0 gives bg; 255 over 0 at 128 gives 32767 /
    // 255 = 128.
    return (fg * alpha + bg * (255 - alpha) + 127) / 255;
  }

  private static float clamp(float value) {
    return Math.max(0f, Math.min(1f, value));
  }
}
