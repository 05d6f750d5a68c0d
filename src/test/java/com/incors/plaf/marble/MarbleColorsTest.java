/*
 * Checks colour arithmetic against exact pixel values. Small helpers build one-row ARGB images or
 * paint a gradient into an image. Each test compares what the theme, a gradient, ColorUtils or a
 * filter produces with numbers worked out from their rounding rules.
 */
package com.incors.plaf.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.incors.plaf.ColorStates;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.marble.filter.BrightenFilter;
import com.incors.plaf.marble.filter.ColorFilter;
import com.incors.plaf.marble.filter.DarkenFilter;
import com.incors.plaf.marble.filter.OffsetFilter;
import com.incors.plaf.marble.util.ColorUtils;

/**
 * The colour rules: the theme's gradient sets, the gradients they are made of, ColorUtils and
 * the image filters.
 */
public class MarbleColorsTest {

  /**
   * Only works for colours that are GradientColor instances; any other Color throws
   * ClassCastException here.
   */
  static BufferedImage paintVertical(Color color, int w, int h) {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    ((GradientColor) color).paintVertical(image.getGraphics(), 0, 0, w, h);
    return image;
  }

  /**
   * One pixel per argument, left to right, in a single row.
   */
  static BufferedImage image(int... argb) {
    BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
    return image;
  }

  static int pixel(Image image, int x, int y) {
    return ((BufferedImage) image).getRGB(x, y);
  }

  static float[] hsb(Color c) {
    return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
  }

  @Test
  public void defaultThemePaintsAButtonFaceLightAboveDarkBelow() {
    ColorTheme colors = new DefaultMarbleTheme().getColorTheme();
    ColorStates states = (ColorStates) new DefaultMarbleTheme().getBackgroundTheme().getDefaultBackground();
    // 11 rows: row 3 lies at 30 percent, the middle stop, which is the theme background itself
    BufferedImage face = paintVertical(states.getNormal(), 2, 11);
    Color top = new Color(face.getRGB(0, 0));
    Color bottom = new Color(face.getRGB(0, 10));
    assertEquals(colors.getBackground().getRGB(), face.getRGB(1, 3));
    assertTrue(hsb(top)[2] > hsb(colors.getBackground())[2]);
    assertTrue(hsb(bottom)[2] < hsb(colors.getBackground())[2]);
    // pressed is unset in this set, so it falls back to the normal gradient
    assertSame(states.getNormal(), states.getPressed());
    assertEquals(colors.getSecondaryColor(), states.getDisabled());
  }

  @Test
  public void gradientsHoldTheirEndColoursBeyondTheStops() {
    // The expected rows fit positions of y/8 of the height. Rows 0 to 2 stay black up to the stop
    // at 0.25, row 4 lies halfway and gets 0x80, and rows 6 to 8 are white from 0.75 on.
    MultiStopGradient stops = new MultiStopGradient(new Color[] {Color.black, Color.white}, new float[] {0.25f, 0.75f});
    BufferedImage rows = paintVertical(new MultiStopGradientColor(Color.red, stops), 1, 9);
    assertEquals(0xff000000, rows.getRGB(0, 0));
    assertEquals(0xff000000, rows.getRGB(0, 2));
    assertEquals(0xff808080, rows.getRGB(0, 4));
    assertEquals(0xffffffff, rows.getRGB(0, 6));
    assertEquals(0xffffffff, rows.getRGB(0, 8));

    BufferedImage columns = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
    MultiStopGradient three = new MultiStopGradient(new Color[] {Color.red, Color.green, Color.blue}, new float[] {0f, 0.5f, 1f});
    new MultiStopGradientColor(Color.red, three).paintHorizontal(columns.getGraphics(), 0, 0, 3, 1);
    assertEquals(0xffff0000, columns.getRGB(0, 0));
    assertEquals(0xff00ff00, columns.getRGB(1, 0));
    assertEquals(0xff0000ff, columns.getRGB(2, 0));
  }

  @Test
  public void colorUtilsBlendAndAdjust() {
    Color gray = new Color(100, 100, 100);
    // Each channel is (fg * alpha + bg * (255 - alpha) + 127) / 255, here (255 * 128 + 127) / 255
    // = 128.
    assertEquals(new Color(128, 128, 128), ColorUtils.blend(Color.white, Color.black, 128));
    // The overload without an alpha uses fg's own alpha 128: (255 * 128 + 100 * 127 + 127) / 255 =
    // 178.
    assertEquals(new Color(178, 178, 178), ColorUtils.blend(new Color(255, 255, 255, 128), gray));
    assertSame(gray, ColorUtils.blend(null, gray));
    assertSame(gray, ColorUtils.blend(gray, null, 10));
    assertEquals(new Color(1, 2, 3, 40), ColorUtils.withAlpha(new Color(1, 2, 3), 40));
    assertNull(ColorUtils.withAlpha(null, 40));
    assertNull(ColorUtils.adjust(null, 0, 0, 0, -0.3f, 0, 0));

    Color rose = new Color(200, 100, 100, 90);
    // rose has saturation (200 - 100) / 200 = 0.5; a factor of -0.3 gives 0.5 * 0.7 = 0.35, while
    // brightness and alpha are kept.
    Color duller = ColorUtils.adjust(rose, 0, 0, 0, -0.3f, 0, 0);
    assertEquals(0.35f, hsb(duller)[1], 0.01f);
    assertEquals(hsb(rose)[2], hsb(duller)[2], 0.01f);
    assertEquals(90, duller.getAlpha());
    Color darker = ColorUtils.adjust(rose, 0, 0, 0, 0, 0, -0.15f);
    assertEquals(hsb(rose)[2] * 0.85f, hsb(darker)[2], 0.01f);
    assertEquals(0.5f, hsb(darker)[1], 0.01f);
    // whiteness 0.5 becomes alpha round(127.5) = 128; red gives (255 * 128 + 200 * 127 + 127) /
    // 255 = 228, and green and blue give 178.
    assertEquals(new Color(228, 178, 178, 90), ColorUtils.adjust(rose, 0, 0, 0, 0, 0.5f, 0));
  }

  @Test
  public void filtersTintBrightenDarkenAndMove() {
    BufferedImage template = image(0xffffffff, 0xff808080, 0x80ffffff);
    Image tinted = new ColorFilter(new Color(200, 100, 0)).filter(template);
    // Grey 0x80 times 200 is (128 * 200 + 127) / 255 = 100 = 0x64, and times 100 it gives 50 =
    // 0x32; alpha 0x80 times 255 stays 0x80.
    assertEquals(0xffc86400, pixel(tinted, 0, 0));
    assertEquals(0xff643200, pixel(tinted, 1, 0));
    assertEquals(0x80c86400, pixel(tinted, 2, 0));
    // A colour alpha of 128 scales the pixel alpha too: (128 * 128 + 127) / 255 = 64 = 0x40.
    assertEquals(0x40c86400, pixel(new ColorFilter(new Color(200, 100, 0, 128)).filter(template), 2, 0));
    assertSame(template, new ColorFilter(null).filter(template));
    assertEquals(0xffffffff, template.getRGB(0, 0));

    // Each channel gains (255 - v + 2) / 4, so 0 becomes 64, 0x80 becomes 0xa0, 0x40 becomes 0x70
    // and 0x20 becomes 0x58; the alpha 0x40 stays.
    Image bright = BrightenFilter.apply(image(0xff000000, 0xffffffff, 0x40804020));
    assertEquals(0xff404040, pixel(bright, 0, 0));
    assertEquals(0xffffffff, pixel(bright, 1, 0));
    assertEquals(0x40a07058, pixel(bright, 2, 0));

    // Grey brightness 128/255 maps to 1.1 * 0.502 - 0.1 = 0.452, which HSBtoRGB turns into 115 =
    // 0x73; white maps to 1.1 - 0.1 = 1.
    Image dark = new DarkenFilter(0f, 1f, 0f, 1.05f, 0.1f, 1.1f).filter(image(0xffffffff, 0x80808080));
    assertEquals(0xffffffff, pixel(dark, 0, 0));
    assertEquals(0x80737373, pixel(dark, 1, 0));

    // Width becomes 2 + 1 + 1 = 4 and height 1 + 1 + 1 = 3. The pixels land one step right and
    // down, which leaves (0,0) transparent.
    Image moved = OffsetFilter.apply(image(0xff123456, 0xff654321), -1, -1, 1, 1);
    assertEquals(4, moved.getWidth(null));
    assertEquals(3, moved.getHeight(null));
    assertEquals(0, pixel(moved, 0, 0));
    assertEquals(0xff123456, pixel(moved, 1, 1));
    assertEquals(0xff654321, pixel(moved, 2, 1));
  }
}
