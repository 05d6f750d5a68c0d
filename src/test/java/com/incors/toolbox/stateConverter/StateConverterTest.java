/*
 * Checks StateConverter's image rules on a small 4x3 sample. Each conversion type is applied in
 * memory, and single pixels are tested for grey level, alpha and position. The file path is
 * checked by comparing the PNG written by convert(File, File, int), pixel for pixel, with the
 * in-memory result of the same type. ImageUtils.writeImage is checked by reading back GIF and BMP
 * files written from a converted image.
 */
package com.incors.toolbox.stateConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.incors.toolbox.io.ImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The conversion rules, the PNG written by convert(File, File, int) and the GIF/BMP export.
 */
public class StateConverterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** 4x3: green and blue opaque in the top row, half transparent grey below the blue, rest clear. */
  static BufferedImage sample() {
    BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
    img.setRGB(0, 0, 0xff00ff00);
    img.setRGB(1, 0, 0xff0000ff);
    img.setRGB(1, 1, 0x80808080);
    return img;
  }

  @Test
  public void disabledModernIsWeightedGreyAtSixtyPercentAlpha() {
    BufferedImage d = StateConverter.convert(sample(), StateConverter.CONVERSION_TYPE_DISABLED_1);
    int green = d.getRGB(0, 0), blue = d.getRGB(1, 0);
    // 0x99 is 153, which is 60% of 255.
    assertEquals(0x99, green >>> 24);
    // All three channels are equal, so the pixel is grey.
    assertEquals(green & 0xff, (green >> 16) & 0xff);
    assertEquals(green & 0xff, (green >> 8) & 0xff);
    // Pure green greys lighter than pure blue, so the grey is weighted by channel rather than a
    // plain average.
    assertTrue((green & 0xff) > (blue & 0xff));
    // Worked: alpha 128 scaled by 153/255 is 76.8, and 0x4c is 76, so the fraction is dropped.
    assertEquals(0x4c, d.getRGB(1, 1) >>> 24);
    assertEquals(0, d.getRGB(2, 2) >>> 24);
  }

  @Test
  public void disabledClassicIsDarkGreyWithWhiteHighlightBelowRight() {
    BufferedImage d = StateConverter.convert(sample(), StateConverter.CONVERSION_TYPE_DISABLED_2);
    assertEquals(0xff7f7f7f, d.getRGB(0, 0));
    assertEquals(0xff7f7f7f, d.getRGB(1, 1));
    // (2,2) sits one pixel right and one below the opaque grey at (1,1), where the white highlight
    // lands.
    assertEquals(0xffffffff, d.getRGB(2, 2));
    // (0,2) has no source pixel above-left of it and stays fully transparent.
    assertEquals(0, d.getRGB(0, 2));
  }

  @Test
  public void hotIsBrighterAndKeepsAlpha() {
    BufferedImage src = sample();
    BufferedImage h = StateConverter.convert(src, StateConverter.CONVERSION_TYPE_HOT);
    // Pure green is unchanged, as its channels are already at the ends of the range.
    assertEquals(0xff00ff00, h.getRGB(0, 0));
    int grey = h.getRGB(1, 1);
    assertEquals(0x80, grey >>> 24);
    for (int shift = 0; shift < 24; shift += 8)
      assertTrue(((grey >> shift) & 0xff) > 0x80);
    assertEquals(0, h.getRGB(2, 2) >>> 24);
  }

  @Test
  public void convertWritesAPngThatReadsBack() throws Exception {
    File in = tmp.newFile("in.png");
    File out = new File(tmp.getRoot(), "out.png");
    ImageIO.write(sample(), "png", in);
    StateConverter.convert(in, out, StateConverter.CONVERSION_TYPE_HOT);
    // The expected image comes from a fresh sample, so the PNG round trip must not change any
    // pixel.
    BufferedImage expected = StateConverter.convert(sample(), StateConverter.CONVERSION_TYPE_HOT);
    BufferedImage read = ImageIO.read(out);
    assertNotNull(read);
    for (int y = 0; y < 3; y++)
      for (int x = 0; x < 4; x++)
        assertEquals(expected.getRGB(x, y), read.getRGB(x, y));
  }

  @Test
  public void gifAndBmpExportsReadBack() throws Exception {
    BufferedImage img = StateConverter.convert(sample(), StateConverter.CONVERSION_TYPE_DISABLED_1);
    // image type, colour depth as the export step passes them: GIF 8 bit, BMP 24 and 8 bit
    int[][] cases = { { 2, 2 }, { 3, 4 }, { 3, 2 } };
    for (int[] c : cases) {
      File f = new File(tmp.getRoot(), "out" + c[0] + c[1] + "." + ImageUtils.getFileExtension(c[0]));
      ImageUtils.writeImage(img, f, c[0], c[1], null, false, Color.white);
      BufferedImage read = ImageIO.read(f);
      assertNotNull(f.getName(), read);
      // The converted (0,0) pixel has alpha 0x99, so this shows that each of the three exports
      // stores it opaque.
      assertEquals(0xff, read.getRGB(0, 0) >>> 24);
    }
  }
}
