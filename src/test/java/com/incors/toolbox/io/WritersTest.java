/*
 * Writes a 5x3 test image through ImageUtils, or images through GifWriter, and checks the bytes
 * against the BMP, GIF and ICO layouts: header fields, row padding, palette sizes, transparency
 * and blending. The written files are also read back, with ImageIO or the project's BMP and ICO
 * readers, to compare pixels. Header fields are read little-endian, the byte order these formats
 * use.
 */
package com.incors.toolbox.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.incors.toolbox.ico.ICOReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file formats' rules that the BMP, GIF and ICO writers must keep.
 */
public class WritersTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Colour that the half transparent pixel is blended against where a format keeps no alpha.
   */
  static final Color BACKGROUND = new Color(176, 176, 176);

  /** 5x3, so no row fills a multiple of 4 bytes: one transparent and one half transparent pixel. */
  static BufferedImage image() {
    BufferedImage img = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < 3; y++)
      for (int x = 0; x < 5; x++)
        img.setRGB(x, y, 0xff000000 | (x * 60) << 16 | (y * 100) << 8 | 0x33);
    // (0,0) is fully transparent, so a written mask colour must appear there.
    img.setRGB(0, 0, 0);
    // (4,2) is half transparent red, which exercises blending against BACKGROUND.
    img.setRGB(4, 2, 0x80ff0000);
    return img;
  }

  static ByteBuffer bytes(byte[] data) {
    return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
  }

  byte[] write(int type, int depth, Color mask) throws Exception {
    File f = tmp.newFile();
    // A null mask means no mask colour is used.
    ImageUtils.writeImage(image(), f, type, depth, mask, mask != null, BACKGROUND);
    return Files.readAllBytes(f.toPath());
  }

  @Test
  public void bmpHeaderCountsPaddedRowsAndPaletteAt8And24Bit() throws Exception {
    // depth code, bits per pixel, bytes per padded row, offset of the pixel data
    int[][] cases = {{2, 8, 8, 54 + 1024}, {4, 24, 16, 54}};
    for (int[] c : cases) {
      byte[] data = write(IOConstants.IMAGE_TYPE_BMP, c[0], Color.green);
      ByteBuffer b = bytes(data);
      // Offset 2 holds the file size, 10 the pixel data offset, 28 the bits per pixel and 34 the
      // pixel data size of three padded rows.
      assertEquals(data.length, b.getInt(2));
      assertEquals(c[3], b.getInt(10));
      assertEquals(c[1], b.getShort(28));
      assertEquals(c[2] * 3, b.getInt(34));
      assertEquals(c[3] + c[2] * 3, data.length);

      BufferedImage read = ImageIO.read(new ByteArrayInputStream(data));
      BufferedImage src = image();
      for (int y = 0; y < 3; y++)
        for (int x = 0; x < 5; x++)
          if ((src.getRGB(x, y) >>> 24) == 255)
            assertEquals(src.getRGB(x, y), read.getRGB(x, y));
      assertEquals(Color.green.getRGB(), read.getRGB(0, 0));
      // half transparent red blended against the background
      assertEquals(0xffd65757, read.getRGB(4, 2));
    }
  }

  @Test
  public void bmpReaderTakesBack32BitPixelsAsWritten() throws Exception {
    // Written at 32 bits with no mask, so the half transparent (4,2) must come back exactly;
    // column 0 is left out because it holds the transparent (0,0).
    byte[] data = write(IOConstants.IMAGE_TYPE_BMP, IOConstants.COLOR_DEPTH_32_BIT, null);
    BufferedImage read = BMPReader.readBMP(new ExtendedInputStream(new ByteArrayInputStream(data)));
    BufferedImage src = image();
    for (int y = 0; y < 3; y++)
      for (int x = 1; x < 5; x++)
        assertEquals(Integer.toHexString(src.getRGB(x, y)), Integer.toHexString(read.getRGB(x, y)));
  }

  @Test
  public void gifPaletteHoldsTransparentIndexZeroAndEveryColourUpTo255() throws Exception {
    // 200 greys: the first pixel is white, which sorts to an index above 127
    BufferedImage img = new BufferedImage(201, 1, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < 200; x++)
      img.setRGB(x, 0, 0xff000000 | (255 - x) * 0x010101);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GifWriter.writeGif(img, null, out);

    BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    IndexColorModel model = (IndexColorModel)read.getColorModel();
    assertEquals(256, model.getMapSize());
    // The palette must be a full 256 entries with index 0 as the transparent slot, which pixel 200
    // then reads back as.
    assertEquals(0, model.getTransparentPixel());
    for (int x = 0; x < 200; x++)
      assertEquals(img.getRGB(x, 0), read.getRGB(x, 0));
    assertEquals(0, read.getRGB(200, 0) >>> 24);

    // more colours than a GIF holds are reduced to 256, transparent slot included
    BufferedImage many = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
    for (int i = 0; i < 64 * 64; i++)
      many.setRGB(i % 64, i / 64, i == 0 ? 0 : 0xff000000 | i * 4093);
    out.reset();
    GifWriter.writeGif(many, null, out);
    read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    assertEquals(256, ((IndexColorModel)read.getColorModel()).getMapSize());
    assertEquals(0, read.getRGB(0, 0) >>> 24);

    // a fully transparent image has no colour to quantize
    out.reset();
    // A new ARGB image is all zero pixels, so every pixel is fully transparent.
    GifWriter.writeGif(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), null, out);
    read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    assertEquals(3, read.getWidth());
    assertEquals(0, read.getRGB(2, 1) >>> 24);
  }

  @Test
  public void icoReaderTakes24BitEntriesAsThreeBytesAPixel() throws Exception {
    // one 2x2 entry: rows of 6 pixel bytes padded to 8, bottom row first, then an opaque mask
    ByteBuffer b = ByteBuffer.allocate(6 + 16 + 40 + 16 + 8).order(ByteOrder.LITTLE_ENDIAN);
    b.putShort((short)0).putShort((short)1).putShort((short)1);
    // Entry: 2x2 pixels, one plane, 24 bits, 64 bytes of data (40+16+8) starting at offset 22
    // (6+16).
    b.put((byte)2).put((byte)2).putShort((short)0).putShort((short)1).putShort((short)24).putInt(64).putInt(22);
    // Height 4 is twice the icon's height, as the ICO bitmap header counts the pixel rows and the
    // mask rows together.
    b.putInt(40).putInt(2).putInt(4).putShort((short)1).putShort((short)24).putInt(0).putInt(24);
    b.putInt(0).putInt(0).putInt(0).putInt(0);
    b.put(new byte[] { 0, 0, -1, 0, -1, 0, 0, 0 }); // red, green
    b.put(new byte[] { -1, 0, 0, 0, 0, 0, 0, 0 });  // blue, black

    BufferedImage read = ICOReader.readICO(new ByteArrayInputStream(b.array())).getImageSetAt(0).getImageTrueColor();
    // Rows are stored bottom first, so the second stored row (blue, black) is y=0; bytes are in B,
    // G, R order, so a -1 in the first byte is blue.
    assertEquals(0xff0000ff, read.getRGB(0, 0));
    assertEquals(0xff000000, read.getRGB(1, 0));
    assertEquals(0xffff0000, read.getRGB(0, 1));
    assertEquals(0xff00ff00, read.getRGB(1, 1));
  }

  @Test
  public void icoHoldsOneEntryPerChosenDepth() throws Exception {
    // The first number is the depth code passed to write, and the rest are the bit counts the
    // ICO's entries must have, in order; code 7 yields all three.
    int[][] cases = {{1, 4}, {2, 8}, {4, 32}, {8, 32}, {7, 4, 8, 32}};
    for (int[] c : cases) {
      byte[] data = write(IOConstants.IMAGE_TYPE_ICO, c[0], null);
      ByteBuffer b = bytes(data);
      assertEquals(c.length - 1, b.getShort(4));
      int[] bits = new int[c.length - 1];
      int end = 6 + 16 * bits.length;
      for (int i = 0; i < bits.length; i++) {
        int entry = 6 + 16 * i;
        // Each directory entry holds the width 5 and height 3 as single bytes.
        assertEquals(5, data[entry]);
        assertEquals(3, data[entry + 1]);
        bits[i] = b.getShort(entry + 6);
        // Entries' data must follow each other with no gap, starting right after the directory.
        assertEquals(end, b.getInt(entry + 12));
        // header, palette, padded pixel rows and the padded 1 bit mask
        int palette = bits[i] == 32 ? 0 : 4 << bits[i];
        int rowBytes = bits[i] == 32 ? 20 : bits[i] == 8 ? 8 : 4;
        assertEquals(40 + palette + (rowBytes + 4) * 3, b.getInt(entry + 8));
        // Offset 14 of each entry's bitmap header repeats its bit count.
        assertEquals(bits[i], b.getShort(end + 14));
        end += b.getInt(entry + 8);
      }
      assertArrayEquals(java.util.Arrays.copyOfRange(c, 1, c.length), bits);
      assertEquals(end, data.length);
    }
  }
}
