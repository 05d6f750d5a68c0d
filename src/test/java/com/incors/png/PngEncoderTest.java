package com.incors.png;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The encoder's bytes are a PNG that ImageIO reads back pixel for pixel, alpha included, also when
 * the image is deflated in more than one run of rows.
 */
public class PngEncoderTest {

  @Test
  public void outputReadsBackWithItsPixels() throws Exception {
    // 64 px wide with alpha: about 100 rows per run, so 250 rows take three
    BufferedImage image = new BufferedImage(64, 250, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < image.getHeight(); y++)
      for (int x = 0; x < image.getWidth(); x++)
        image.setRGB(x, y, ((x * 4) << 24) | (y << 16) | ((x + y) & 0xff) << 8 | (x * 3));

    byte[] png = new PngEncoder(image, true).encode();
    BufferedImage read = ImageIO.read(new ByteArrayInputStream(png));

    assertEquals(64, read.getWidth());
    assertEquals(250, read.getHeight());
    for (int y = 0; y < image.getHeight(); y++)
      for (int x = 0; x < image.getWidth(); x++)
        assertEquals(image.getRGB(x, y), read.getRGB(x, y));

    // the sub and up filters, asked for alpha at encode time
    for (int filter : new int[] {PngEncoder.FILTER_SUB, PngEncoder.FILTER_UP}) {
      read = ImageIO.read(new ByteArrayInputStream(new PngEncoder(image, false, filter).encode(true)));
      for (int y = 0; y < image.getHeight(); y++)
        for (int x = 0; x < image.getWidth(); x++)
          assertEquals(image.getRGB(x, y), read.getRGB(x, y));
    }
  }
}
