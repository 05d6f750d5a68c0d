/*
 * Parses ICO data from a stream into an ICO. It first reads the 6-byte header and every 16-byte
 * directory entry, then for each entry skips forward to its offset, decodes the image and files it
 * into the ImageSet for its width. Entries 256 wide are passed whole to ImageIO. The rest are
 * bitmap data whose header, palette, bottom-up pixel rows and 1-bit mask rows are decoded by bit
 * depth. ICOInputStream supplies the little-endian reads and the running byte count that turns
 * offsets into skip distances.
 */
package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class ICOReader {

    public static ICO readICO(InputStream in) throws IOException {
        ICOInputStream iin = new ICOInputStream(in);

        // Header words come in the order reserved, type, image count, and the count sets how many
        // directory entries follow.
        int reserved = iin.readWord();
        int type = iin.readWord();
        int imageCount = iin.readWord();

        List resources = new ArrayList();

        // read resource info
        for (int i = 0; i < imageCount; i++) {
            // A stored byte of 0 stands for 256, so the unsigned value 0..255 maps to 1..256.
            int width = iin.readByte() & 0xFF;
            if (width == 0) {
                width = 256;
            }
            int height = iin.readByte() & 0xFF;
            if (height == 0) {
                height = 256;
            }
            int colorCount = iin.readByte();
            int reserved_ = iin.readByte();
            int colorPlanes = iin.readWord();
            int bitsPerPixel = iin.readWord();
            int size = iin.readDWord();
            int offset = iin.readDWord();

            resources.add(new ResourceInfo(width, height, bitsPerPixel, size, offset));
        }

        ICO ico = new ICO();

        // read pixel data
        ImageSet imageSet = null;
        for (Iterator it = resources.iterator(); it.hasNext(); ) {
            ResourceInfo res = (ResourceInfo) it.next();

            // handle width and image sets
            if (imageSet == null || imageSet.getSize() != res.width) {
                // Consecutive entries of the same width reuse the current set. Otherwise an
                // existing set of that width is looked up, and a new one is created and inserted
                // in size order only when none exists, so entries of one width share one ImageSet.
                imageSet = ico.getImageSetForSize(res.width);
                if (imageSet == null) {
                    imageSet = new ImageSet(res.width);
                    ico.addImageSet(imageSet);
                }
            }

            // Offsets count from the stream start, and getReadCount counts every byte consumed so
            // far, so the difference is the gap to this entry's data. For example, after 6 + 2 *
            // 16 = 38 header bytes, an entry at offset 38 skips 0.
            iin.skip(res.offset - iin.getReadCount());

            // Entries 256 wide are read as exactly the directory's size bytes and decoded by
            // ImageIO.
            if (res.width == 256) {
                byte[] dat = readBytes(iin, res.size);

                BufferedImage img = ImageIO.read(new ByteArrayInputStream(dat));
                imageSet.setImageTrueColor(img);
            }
            else {
                int reserved1 = iin.readDWord();
                int width1 = iin.readDWord();
                int height1 = iin.readDWord();
                // The stored height covers the pixel rows plus the mask rows, so a 32x32 icon
                // stores 64 and halving gives 32.
                height1 /= 2; // height contains mask map too
                int colorPlanes = iin.readWord();
                int bitsPerPixel = iin.readWord();
                int compressionMethod = iin.readDWord();
                int imageSize = iin.readDWord();
                int pixelPerMeterX = iin.readDWord();
                int pixelPerMeterY = iin.readDWord();
                int truecolorCount = iin.readDWord();
                int importantColorCount = iin.readDWord();

                // The bounds are checked after halving, before any raster or mask array is sized
                // from these values.
                if (width1 <= 0 || width1 > 256 || height1 <= 0 || height1 > 256) {
                    throw new IOException("invalid image dimensions: " + width1 + "x" + height1);
                }

                // The 16-color palette has 16 entries of 4 bytes each, in blue, green, red,
                // reserved order.
                if (bitsPerPixel == 4) {
                    byte[] reds = new byte[16];
                    byte[] greens = new byte[16];
                    byte[] blues = new byte[16];
                    for (int i = 0; i < 16; i++) {
                        blues[i] = iin.readByte();
                        greens[i] = iin.readByte();
                        reds[i] = iin.readByte();
                        int reserved2 = iin.readByte();
                    }
                    IndexColorModel cm = new IndexColorModel(4, 16, reds, greens, blues);
                    PaletteImage img = new PaletteImage(width1, height1, cm);

                    WritableRaster wr = img.getRaster();

                    // Rows are stored bottom-up, so y counts down from the last row.
                    for (int y = height1-1; y >= 0; y--) {
                        int b1 = 0;
                        // Each dword holds 8 pixels. bitCounter restarts for every row, so each
                        // row consumes whole dwords, which matches rows padded to 4 bytes.
                        for (int x = 0, bitCounter = 0; x < width1; x++) {
                            if (bitCounter == 0) {
                                b1 = iin.readDWord();
                            }
                            // the first pixel of each byte is in its high nibble
                            wr.setDataElements(x, y, new byte[] { (byte)((b1 >> (bitCounter % 2 == 0 ? 4 : 0)) & 0x0F) });
                            // Trace for stored bytes 12 34: readDWord gives b1 = ...3412. x=0
                            // takes (b1>>4)&0xF = 1 and x=1 takes b1&0xF = 2. Then b1 shifts right
                            // by 8, so x=2 and x=3 give 3 and 4.
                            if (bitCounter % 2 == 1)
                                b1 >>= 8;
                            bitCounter++;
                            if (bitCounter == 8)
                                bitCounter = 0;
                        }
                    }

                    imageSet.setImage16Color(img);

                    // The mask follows the pixel rows directly in the stream, so it has to be read
                    // after them.
                    byte[][] transMap = readTransMap(width1, height1, iin);
                    img.setTransMap(transMap);
                }
                else if (bitsPerPixel == 8) {
                    // The 256-color palette uses the same 4-byte entry layout as the 16-color one.
                    byte[] reds = new byte[256];
                    byte[] greens = new byte[256];
                    byte[] blues = new byte[256];
                    for (int i = 0; i < 256; i++) {
                        blues[i] = iin.readByte();
                        greens[i] = iin.readByte();
                        reds[i] = iin.readByte();
                        int reserved2 = iin.readByte();
                    }
                    IndexColorModel cm = new IndexColorModel(8, 256, reds, greens, blues);
                    PaletteImage img = new PaletteImage(width1, height1, cm);

                    WritableRaster wr = img.getRaster();

                    for (int y = height1-1; y >= 0; y--) {
                        int b1 = 0;
                        // Four 8-bit indexes per dword, lowest byte first, and as above each row
                        // reads whole dwords.
                        for (int x = 0, bitCounter = 0; x < width1; x++) {
                            if (bitCounter == 0) {
                                b1 = iin.readDWord();
                            }
                            wr.setDataElements(x, y, new byte[] { (byte)(b1 & 0xFF) });
                            b1 >>= 8;
                            bitCounter++;
                            if (bitCounter == 4)
                                bitCounter = 0;
                        }
                    }

                    imageSet.setImage256Color(img);

                    byte[][] transMap = readTransMap(width1, height1, iin);
                    img.setTransMap(transMap);
                }
                else {
                    // The remaining depths decode into ARGB. 1-bit and 24-bit rows are
                    // byte-packed, while any other depth is read as one dword per pixel.
                    BufferedImage img = new BufferedImage(width1, height1, BufferedImage.TYPE_INT_ARGB);
                    int[] palette = new int[2];
                    if (bitsPerPixel == 1) {
                        // The two-entry palette for 1-bit data is made opaque by setting the alpha
                        // byte.
                        palette[0] = iin.readDWord() | 0xFF000000;
                        palette[1] = iin.readDWord() | 0xFF000000;
                    }
                    // Row length in bytes, rounded up to a multiple of 4. Width 16 at 24 bits
                    // gives ((384+31)>>5)<<2 = 48; width 32 at 1 bit gives ((32+31)>>5)<<2 = 4.
                    int lineLen = ((width1 * bitsPerPixel + 31) >> 5) << 2;
                    for (int y = height1-1; y >= 0; y--) {
                        if (bitsPerPixel == 24 || bitsPerPixel == 1) {
                            byte[] line = new byte[lineLen];
                            for (int i = 0; i < lineLen; i++) {
                                line[i] = iin.readByte();
                            }
                            for (int x = 0; x < width1; x++) {
                                if (bitsPerPixel == 1) {
                                    // Bits run most significant first: pixel x is bit 7 - x%8 of
                                    // byte x/8.
                                    img.setRGB(x, y, palette[(line[x / 8] >> (7 - x % 8)) & 1]);
                                } else {
                                    // 24-bit pixels are stored blue, green, red and rebuilt as
                                    // opaque 0xFFRRGGBB.
                                    img.setRGB(x, y, 0xFF000000 | ((line[x*3+2] & 0xFF) << 16) | ((line[x*3+1] & 0xFF) << 8) | (line[x*3] & 0xFF));
                                }
                            }
                        }
                        else {
                            for (int x = 0; x < width1; x++) {
                                // The dword is used as read, so its top byte becomes the alpha
                                // channel.
                                img.setRGB(x, y, iin.readDWord());
                            }
                        }
                    }

                    // transMap[y] holds the mask row for image row y, because readTransMap also
                    // fills its rows bottom-up.
                    byte[][] transMap = readTransMap(width1, height1, iin);

                    // make image transparent
                    for (int y = 0; y < height1; y++) {
                        for (int x = 0; x < width1; x++) {
                            int c = img.getRGB(x,y);
                            // A set mask bit marks a transparent pixel, which becomes 0, fully
                            // transparent black. When a byte's sign bit is shifted down the result
                            // is -1, and that still counts as set.
                            byte b = (byte) ((transMap[y][x / 8] >> (7-x % 8)) % 2);
                            if (b != 0)
                                c = 0;
                            img.setRGB(x, y, c);
                        }
                    }

                    imageSet.setImageTrueColor(img);
                }
            }
        }
        return ico;
    }

    /**
     * Reads up to size bytes in 8 KB chunks and returns fewer if the stream ends first. A negative
     * size is rejected, and the starting capacity is capped at 8192 so a large declared size does
     * not allocate that much up front.
     */
    private static byte[] readBytes(ICOInputStream iin, int size) throws IOException {
        if (size < 0) {
            throw new IOException("invalid image data size: " + size);
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buf = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = iin.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            bout.write(buf, 0, n);
            remaining -= n;
        }
        return bout.toByteArray();
    }

    private static byte[][] readTransMap(int width1, int height1, ICOInputStream iin) throws IOException {
        // One mask row per pixel row, each andMaskLineLen bytes, filled from the last index down
        // because the mask is stored bottom-up like the pixels.
        byte[][] transMap = new byte[height1][andMaskLineLen(width1)];
        for (int y = height1-1; y >= 0; y--) {
            for (int x = 0; x < transMap[y].length; x++) {
                transMap[y][x] = iin.readByte();
            }
        }
        return transMap;
    }

    private static int andMaskLineLen(int width1) {
        // One bit per pixel, rounded up to whole bytes and then to a multiple of 4. Width 16 gives
        // (2+3)&~3 = 4; width 48 gives (6+3)&~3 = 8.
        return (((width1 + 7) >> 3) + 3) & ~3;
    }

    /**
     * Keeps a directory entry until its data is decoded; the decoding uses its width, size and
     * offset.
     */
    private static class ResourceInfo {
        int width;
        int height;
        int bitsPerPixel;
        int size;
        int offset;

        public ResourceInfo(int width, int height, int bitsPerPixel, int size, int offset) {
            this.width = width;
            this.height = height;
            this.bitsPerPixel = bitsPerPixel;
            this.size = size;
            this.offset = offset;
        }
    }
}
