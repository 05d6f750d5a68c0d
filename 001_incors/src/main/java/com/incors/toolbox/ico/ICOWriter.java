package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Write ICO.
 * @see ICO
 */
public class ICOWriter {

    /**
     * Write <code>ico</code> to <code>out</code>
     */
    public static void writeICO(ICO ico, OutputStream out) throws IOException {
        // Order is all 16-colour images, then 256-colour, then true colour, each by ascending set
        // size. Header and body walk this same list, so offsets line up with the body.
        List images = new ArrayList();
        for (int i = 0; i < ico.getImageSetCount(); i++) {
            ImageSet imageSet = ico.getImageSetAt(i);
            if (imageSet.getImage16Color() != null)
                images.add(imageSet.getImage16Color());
        }
        for (int i = 0; i < ico.getImageSetCount(); i++) {
            ImageSet imageSet = ico.getImageSetAt(i);
            if (imageSet.getImage256Color() != null)
                images.add(imageSet.getImage256Color());
        }
        for (int i = 0; i < ico.getImageSetCount(); i++) {
            ImageSet imageSet = ico.getImageSetAt(i);
            if (imageSet.getImageTrueColor() != null)
                images.add(imageSet.getImageTrueColor());
        }

        ICOOutputStream iout = new ICOOutputStream(out);
        // The header computes sizes and offsets ahead of time. They hold only if writeBody emits
        // exactly those byte counts.
        writeHeader(images, iout);
        writeBody(images, iout);
    }

    private static void writeHeader(List images, ICOOutputStream out) throws IOException {
        // write magic values
        out.writeWord(0);
        out.writeWord(1);

        // write entries count
        out.writeWord(images.size());

        // 6-byte file header plus 16 bytes per entry. With 3 images, the first data starts at 54.
        int calculatedOffset = 6 + images.size() * 16;

        // write directory info
        for (Iterator it = images.iterator(); it.hasNext(); ) {
            BufferedImage img = (BufferedImage) it.next();

            // 256 does not fit the one-byte field and is written as 0.
            out.writeByte(img.getWidth()  == 256 ? 0 : img.getWidth() );
            out.writeByte(img.getHeight() == 256 ? 0 : img.getHeight() );
            out.writeByte(0); // anzahl paletteneintraege
            out.writeByte(0); // reserved
            out.writeWord(1); // color planes (1)

            int bitPerPixel = img.getColorModel().getPixelSize();
            // Depths above 8 are written as 32, matching the body's 4 bytes per pixel.
            out.writeWord(bitPerPixel > 8 ? 32 : bitPerPixel); // true color is written as 32 bit pixels

            int size;
            // Encoded here only to measure it. writeBody encodes again, so the offsets rely on
            // both encodings having the same length.
            if (img.getWidth() == 256) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                ImageIO.write(img, "PNG", bout);
                bout.flush();
                size = bout.size();
            }
            else {
                size = 40; // 40 ist die groesse des folgenden informationsheaders
                if (bitPerPixel == 4 || bitPerPixel == 8) {
                    // 16 entries of 4 bytes (64) at 4 bits, and 256 entries of 4 bytes (1024) at 8
                    // bits.
                    size += 4 << bitPerPixel; // farbpalette der groesse 4 << bitPerPixel Bytes für den information header
                }

                // pixeldaten: hoehe * zeilenlaenge
                size += xorMaskLineLen(img, bitPerPixel) * img.getHeight();

                // nochmal fuer transparente pixel map mit hoehe * zeilenlaenge
                size += andMaskLineLen(img) * img.getHeight();
            }
            // Example: a 32x32 4-bit image gives 40 + 64 + 16*32 + 4*32 = 744.
            out.writeDWord(size); // size of pixel data, including header size

            out.writeDWord(calculatedOffset); // offset of pixel data, relative to file start
            calculatedOffset += size;
        }
    }

    private static void writeBody(List images, ICOOutputStream out) throws IOException {
        // write pixel data
        for (Iterator it = images.iterator(); it.hasNext(); ) {
            BufferedImage img = (BufferedImage) it.next();

            if (img.getWidth() == 256) {
                ImageIO.write(img, "PNG", out);
            }
            else {
                byte[][] transMap;
                // A PaletteImage carries its own mask. Other images get one derived from alpha.
                if (img instanceof PaletteImage) {
                    transMap = ((PaletteImage)img).getTransMap();
                }
                else {
                    transMap = createTranspMap(img);
                }

                Raster wr = img.getRaster();

                out.writeDWord(40); // size of this header
                out.writeDWord(img.getWidth()); // breite
                // Doubled to cover the mask rows, as ICOReader halves it.
                out.writeDWord(img.getHeight() * 2); // doppelte zeilenzahl, da in der maske nochmal drin
                out.writeWord(1); // number of color planes (1)
                int numBits = img.getColorModel().getPixelSize();
                out.writeWord(numBits > 8 ? 32 : numBits); // color depth in bits per pixel
                out.writeDWord(0); // compression method

                // pixel-daten-bereich inklusive maske
                int stb;
                if (numBits == 4 || numBits == 8) {
                    // paletten image
                    stb = (andMaskLineLen(img) + xorMaskLineLen(img, numBits)) * img.getHeight();
                }
                else {
                    // true color image
                    stb = img.getHeight() * img.getWidth() * 4;
                    stb += andMaskLineLen(img) * img.getHeight();
                }
                out.writeDWord(stb); // size of pixel data, including transparent bitmap

                out.writeDWord(0); // horizontal resolution: pixels/meter
                out.writeDWord(0); // vertical resolution: pixels/meter
                out.writeDWord(0); // number of colors in pallette(?), 0 == 2^n
                out.writeDWord(0); // number of important colors, 0 when every color is important, generally ignored

                // farben-palette schreiben
                if (numBits == 4) {
                    IndexColorModel cm = (IndexColorModel) img.getColorModel();
                    for (int i = 0; i < 16; i++) {
                        out.writeByte(cm.getBlue(i));
                        out.writeByte(cm.getGreen(i));
                        out.writeByte(cm.getRed(i));
                        out.writeByte(0); // reserved(?)
                    }

                    // write color index pixel data, last line first, two pixels per byte
                    byte[] b = new byte[1];
                    for (int y = img.getHeight()-1; y >= 0; y--) {
                        int x; // current x position within line
                        int byteCount = 0; // bytes written for this line
                        for (x = 0; x < img.getWidth(); x += 2) {
                            int b2 = 0;
                            // The cast sign-extends the stored byte. The masks below keep only the
                            // index nibble.
                            int b1 = ((byte[])wr.getDataElements(x, y, b))[0];
                            // With an odd width, the last byte's low nibble stays 0.
                            if (x+1 < img.getWidth()) {
                                b2 = ((byte[])wr.getDataElements(x+1, y, b))[0];
                            }
                            out.writeByte((b1 << 4) & 0xF0 | b2 & 0xF);
                            byteCount++;
                        }

                        // pad the line with 0x00 up to the line length for this bit depth
                        for (; byteCount < xorMaskLineLen(img, numBits); byteCount++) {
                            out.writeByte(0);
                        }
                    }
                }
                else if (numBits == 8) {
                    IndexColorModel cm = (IndexColorModel) img.getColorModel();
                    for (int i = 0; i < 256; i++) {
                        out.writeByte(cm.getBlue(i));
                        out.writeByte(cm.getGreen(i));
                        out.writeByte(cm.getRed(i));
                        out.writeByte(0); // reserved(?)
                    }

                    // write color index pixel data, last line first
                    byte[] b = new byte[1];
                    for (int y = img.getHeight()-1; y >= 0; y--) {
                        int x; // current x position within line
                        for (x = 0; x < img.getWidth(); x++) {
                            int b1 = ((byte[])wr.getDataElements(x, y, b))[0];
                            out.writeByte(b1);
                        }

                        // pad the line with 0x00 up to the line length for this bit depth
                        for (; x < xorMaskLineLen(img, numBits); x++) {
                            out.writeByte(0);
                        }
                    }
                }
                else {
                    // true color
                    for (int y = img.getHeight()-1; y >= 0; y--) {
                        for (int x = 0; x < img.getWidth(); x++) {
                            // The ARGB int written little-endian gives blue, green, red, alpha in
                            // the file.
                            out.writeDWord(img.getRGB(x, y));
                        }
                    }
                }

                // write transparent pixel mask
                for (int y = img.getHeight()-1; y >= 0; y--) {
                    for (int x = 0; x < transMap[y].length; x++) {
                        byte b = (byte) transMap[y][x];
                        out.writeByte(b);
                    }
                }
            }
        }
    }

    private static int andMaskLineLen(BufferedImage img) {
        return (((img.getWidth() + 7) >> 3) + 3) & ~3;
    }

    private static int xorMaskLineLen(BufferedImage img, int bitDepth) {
        if (bitDepth > 8)
            return img.getWidth() * 4;
        int byteCount = 8 / bitDepth;
        // Depths above 8 use 4 bytes per pixel. Otherwise rows round up to whole bytes, then to 4.
        // For example, a width of 5 gives 4 bytes at 4 bits and 8 bytes at 8 bits.
        return ((img.getWidth() + (byteCount-1)) / byteCount + 3) & ~3;
    }

    private static byte[][] createTranspMap(BufferedImage img) {
        // get transparent pixel map
        int h = img.getHeight();
        int w = img.getWidth();
        int byteWidth = andMaskLineLen(img); // alles auf vier byte ausrichten
        byte[][] transpDat = new byte[h][byteWidth];
        for (int y = 0; y < h; y++) {
            int x = 0, b = 0, bitCounter = 0, byteCounter = 0;
            // one bit per pixel, so a line holds byteWidth * 8 pixels
            for (x = 0; x < byteWidth * 8; x++) {
                if (x < w) {
                    int c = img.getRGB(x, y);
                    // Any pixel whose alpha is not 255 is marked transparent.
                    if ((c & 0xFF000000) != 0xFF000000) {
                        b++;
                    }
                }
                bitCounter++;
                if (bitCounter == 8) {
                    transpDat[y][byteCounter++] = (byte) b;
                    b = 0;
                    bitCounter = 0;
                }
                else {
                    // Shifting after every bit but the eighth puts the first pixel in the most
                    // significant bit.
                    b <<= 1;
                }
            }
        }
        return transpDat;
    }
}
