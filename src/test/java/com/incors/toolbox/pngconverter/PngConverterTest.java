/*
 * Calls PngConverter.convert on real files: each case writes a source image as PNG into a
 * temporary file, converts it into a second one, and reads the result back with ImageIO. One test
 * checks that a foreground colour replaces pixel colours but keeps their alpha, both alone and
 * with a background blended behind. The other checks that padding added around an opaque image is
 * filled with the background colour.
 */
package com.incors.toolbox.pngconverter;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The colour rules, called as StepSelectOutput calls them: convert(src, dst, UI background,
 * UI foreground, padding).
 */
public class PngConverterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A null colour or padding is passed on unchanged; the tests use null to leave that rule out.
   */
  private BufferedImage convert(BufferedImage source, Color background, Color foreground, Insets padding) throws Exception {
    File src = tmp.newFile();
    File dst = tmp.newFile();
    ImageIO.write(source, "png", src);
    PngConverter.convert(src, dst, background, foreground, padding);
    return ImageIO.read(dst);
  }

  /**
   * Three pixels in a row: clear, opaque red, and blue at alpha 0x80.
   */
  private static BufferedImage icon() {
    BufferedImage icon = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
    icon.setRGB(1, 0, 0xffff0000);
    icon.setRGB(2, 0, 0x800000ff);
    return icon;
  }

  @Test
  public void foregroundKeepsAlphaAndWithBackgroundIsBlendedOverIt() throws Exception {
    BufferedImage result = convert(icon(), null, Color.white, null);
    assertEquals(0, result.getRGB(0, 0) >>> 24);
    assertEquals(0xffffffff, result.getRGB(1, 0));
    // Only the colour turns white; the 0x80 alpha of the blue pixel is kept.
    assertEquals(0x80ffffff, result.getRGB(2, 0));

    result = convert(icon(), Color.black, Color.white, null);
    assertEquals(0xff000000, result.getRGB(0, 0));
    assertEquals(0xffffffff, result.getRGB(1, 0));
    // Worked: white at alpha 128/255 over black gives 255*128/255 = 128 = 0x80 in each channel,
    // fully opaque.
    assertEquals(0xff808080, result.getRGB(2, 0));
  }

  @Test
  public void paddingOfAnOpaqueImageTakesTheBackground() throws Exception {
    BufferedImage opaque = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    opaque.setRGB(0, 0, 0xffff0000);
    // Insets are top, left, bottom, right: one row on top makes the height 1 + 1 = 2, so the red
    // pixel moves to row 1.
    BufferedImage result = convert(opaque, Color.white, null, new Insets(1, 0, 0, 0));
    assertEquals(1, result.getWidth());
    assertEquals(2, result.getHeight());
    assertEquals(0xffffffff, result.getRGB(0, 0));
    assertEquals(0xffff0000, result.getRGB(0, 1));
  }
}
