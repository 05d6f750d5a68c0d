package com.incors.toolbox.io;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* This class converts a BufferedImage to an indexed 8 bit palette image.
* Transparency can be handled correctly.
*
* @see Palettizer
* @see Quantizer
*/
public class PaletteConverter {

    /**
     * Upper bound for palette entries; the palette loop in createPalette stops at this count, and
     * indices must fit the 8 bit raster.
     */
    public final static int MAX_PALETTE_SIZE = 256;  // images files only support 8 bit index
    public final static int BITS_PER_PIXEL = 8;    

    /**
     * With a threshold of 1 only alpha 0 counts as fully transparent; every alpha from 1 to 254 is
     * blended against the foreground color instead.
     */
    private static final int TRANSPARENCY_THRESHOLD = 1; // alpha below this is transparent
    /**
     * Sentinel compared by reference (==), so map values must be this exact instance to count as
     * unassigned; an equal Integer created elsewhere would not match.
     */
    private static final Integer UNMAPPED = new Integer(-1);
    private static final Integer TRANSPARENT = new Integer(0);

    private BufferedImage image;
    private PaletteConverter previousConverter;
    private boolean hasAlpha;
    private int paletteSize;
    // color map arrays in j2se format
    private byte[] reds;
    private byte[] greens;
    private byte[] blues;
    /**
     * Keys are the opaque-forced colors written back into the image by fillMap, so
     * createPaletteImage must look pixels up with the same 0xff alpha forcing.
     */
    private Map rgbToIndex = new HashMap();  // 0xffrrggbb -> palette index, maps color when creating table
    private BufferedImage paletteImage;
    
    /**
    * Transparency map, one bit per pixel. 1 = transparent, 0 = opaque
    */
    private byte[][] transMap;

    // -----------------------


    /**
    * Sole constructor
    * @param image image being saved
    */
    public PaletteConverter(BufferedImage image, 
                            PaletteConverter previousConverter, 
                            Color foregroundColor, 
                            Color backgroundColor) {

        this.image = image;
        this.previousConverter = previousConverter;     

        // Runs the whole conversion eagerly, so the palette image and transparency map are ready
        // as soon as construction returns.
        convertImageToPalette(foregroundColor, backgroundColor);
    }

    public BufferedImage getPaletteImage() {
        return paletteImage;
    }

    public byte[][] getTransMap() {
        return transMap;
    }

    private void convertImageToPalette(Color foregroundColor, Color backgroundColor) {

        // initialize globals
        prepare(foregroundColor, backgroundColor);

        // construct colour index tables respecting existing shared palette
        // side-effect: loads all the colors used in image into rgbToIndex;
        int fgColor = 0x00b0b0b0; // default color 176 176 176
        // Without a foreground color the default has alpha 0x00, so semitransparent pixels blend
        // toward a color whose own alpha byte is zero.
        if (foregroundColor != null)
            fgColor = 0xff000000 | foregroundColor.getRGB();

        // we must force all transparent color to one color, otherwise we get too many mappings
        int bgColor = fgColor;
        if (backgroundColor != null)
            bgColor = 0xff000000 | backgroundColor.getRGB();
    
        // Order matters: fillMap rewrites the image and collects colors, createPalette assigns
        // indices, mapRemainingColors resolves every leftover UNMAPPED entry, and only then can
        // means be averaged.
        fillMap(fgColor, bgColor);
        createPalette(); 
        mapRemainingColors();

        adjustMappingsToMean();  // improve the palette vs. our true-color image (reduces colorshift)

        paletteImage = createPaletteImage();   // build the image according to the palette
    }

    /**
    * Prepares globals before converting
    */
    private void prepare(Color foregroundColor, Color backgroundColor) {

        // Decides whether alpha is read at all; for images without alpha every pixel is treated as
        // opaque and the transparency map stays empty.
        hasAlpha = image.getColorModel().hasAlpha();

        // Arrays are always allocated at full 256 size so createPalette can write up to
        // MAX_PALETTE_SIZE - 1 without resizing.
        reds = new byte[256];
        greens = new byte[256];
        blues = new byte[256];

        // transparent color
        reds[0] = (byte)0x00; 
        greens[0] = (byte)0x00; 
        blues[0] = (byte)0x00;

        // white
        reds[1] = (byte)0xff; 
        greens[1] = (byte)0xff; 
        blues[1] = (byte)0xff;

        // Slots 0 and 1 are fixed, so the optional background (or else foreground) color takes
        // slot 2 and paletteSize starts at 2 or 3.
        int index = 2;
        if (backgroundColor != null) {
            reds[index] = (byte)backgroundColor.getRed(); 
            greens[index] = (byte)backgroundColor.getGreen(); 
            blues[index] = (byte)backgroundColor.getBlue();
            index++;
        } else if (foregroundColor != null) {
            reds[index] = (byte)foregroundColor.getRed(); 
            greens[index] = (byte)foregroundColor.getGreen(); 
            blues[index] = (byte)foregroundColor.getBlue();
            index++;
        }
        paletteSize = index;
    }

    private void fillMap(int fgColor, int bgColor) {
        final int imageHeight = image.getHeight();
        final int imageWidth = image.getWidth();

        // collect every color used in the image, not yet mapped to an index
        for(int iy = (imageHeight - 1); iy >=0;  iy--) {
            for(int ix = 0; ix < imageWidth; ix++) {
                int rgb = image.getRGB(ix, iy);

                boolean isTransparent = false;
                int alpha = 255;        // opaque if ignored

                if (hasAlpha) {
                    // Go over the alpha channel in pixel 
                    alpha = rgb >> 24 & 0xff;
                    isTransparent =  alpha < TRANSPARENCY_THRESHOLD;
                
                    // handle semitransparent cases
                    if (!isTransparent && (alpha < 255)) {
                        // Semitransparent pixels are flattened onto the foreground color; e.g.
                        // alpha 128 gives roughly half source and half foreground per channel.
                        rgb = alphaBlend(rgb, fgColor, alpha);
                    } 
                }

                if (isTransparent) {
                    // All fully transparent pixels collapse to one color, so they share a single
                    // map entry instead of each adding its own. Alpha stays 0, so
                    // createPaletteImage still finds them transparent.
                    rgb = bgColor & 0x00ffffff;
                    rgbToIndex.put(new Integer(rgb), UNMAPPED);
                 } else {
                    // If its opaque even when we see alpha-channel value, we still need to change color
                    rgb = 0xff000000 | rgb;
                    // no index assigned yet
                    rgbToIndex.put(new Integer(rgb), UNMAPPED);
                }
                // Writes the flattened color back into the caller's image, so the source
                // BufferedImage is modified in place.
                image.setRGB(ix, iy, rgb);
            }
        }
        // registers black as index 0
        rgbToIndex.put(new Integer(0xff000000), new Integer(0));

        // registers white as index 1
        rgbToIndex.put(new Integer(0xffffffff), new Integer(1));
    }


    /**
    * Creates a palette from frequency Map (rgbToIndex), fills up remaining palette
    * slots with colours from frequency Map.
    *
    */
    private void createPalette()
    {
        // reuse the palette of the previous converter for larger images
        if (image.getWidth() >= 48 && 
            previousConverter != null) {
                
            // Arrays are shared by reference with the previous converter, so the later mean
            // adjustment also rewrites that converter's palette.
            reds = previousConverter.reds;
            greens = previousConverter.greens;
            blues = previousConverter.blues;
            paletteSize = previousConverter.paletteSize;
        } else { 
            // for very small images a custom palette is fine.

            while (paletteSize < MAX_PALETTE_SIZE) {
                // Farthest-point selection: each round adds the unmapped color whose nearest
                // existing palette entry is farthest away, breaking ties by the larger total
                // distance.
                int bestRgb = 0x00000000;     // black
                int bestMin = -1;
                int bestSum = -1;        // used to break ties

                Iterator rgbIt = rgbToIndex.entrySet().iterator();
                while (rgbIt.hasNext()) {
                    Map.Entry entry = (Map.Entry)rgbIt.next();
                    
                    if (entry.getValue() == UNMAPPED) {
                        // candidate colour
                        int rgb = ((Integer)entry.getKey()).intValue();
                        int r1 = (rgb >> 16) & 0xff;
                        int g1 = (rgb >> 8) & 0xff;
                        int b1 = rgb & 0xff;

                        // find distance from this_colour to all palette colours.
                        int min = Integer.MAX_VALUE;
                        int sum = 0;
                        for (int ipal = 0; ipal < paletteSize; ipal++) {
                            int distance = (r1 - (reds[ipal] & 0xff)) * (r1 - (reds[ipal] & 0xff)) + 
                                            (g1 - (greens[ipal] & 0xff)) * (g1 - (greens[ipal] & 0xff)) + 
                                            (b1 - (blues[ipal] & 0xff)) * (b1 - (blues[ipal] & 0xff)); 

                            if (distance < min) {
                                    min = distance;
                            }

                            sum += distance;
                        }

                        // a good candidate as most distant colour has min distance
                        if (min > bestMin ||
                            (min == bestMin && sum > bestSum)) {
                            bestRgb = rgb;
                            bestMin = min;
                            bestSum = sum;
                        }
                    }
                }
                
                // A best minimum of 0 means every remaining candidate already matches a palette
                // entry exactly, so the palette is stopped before 256.
                if (bestMin > 0) {
                    reds[paletteSize] = (byte)((bestRgb >> 16) & 0xff);
                    greens[paletteSize] = (byte)((bestRgb >> 8)  & 0xff);
                    blues[paletteSize] = (byte)(bestRgb & 0xff);

                    // Replacing the value of an existing key does not change the map structure, so
                    // the iterator in the next round still works.
                    rgbToIndex.put(new Integer(bestRgb), new Integer(paletteSize));

                    paletteSize++;
                } else {
                    // all remaining colours are already in the palette
                    break;
                }
            }
        }
    }

    /**
    * Map any unmapped colours by putting in closet match
    */
    private void mapRemainingColors()
    {
        //This colour not seen when building palette, find best match from palette for it
        Iterator rgbIt = rgbToIndex.entrySet().iterator();
        while (rgbIt.hasNext()) {
            Map.Entry entry = (Map.Entry)rgbIt.next();
            
            if (entry.getValue() == UNMAPPED) {
                int rgb = ((Integer)entry.getKey()).intValue();
                int r1 = (rgb >> 16) & 0xff;
                int g1 = (rgb >> 8) & 0xff;
                int b1 = rgb & 0xff;

                // Defaults to index 0 if paletteSize were 0; otherwise the first strictly closest
                // entry wins ties.
                int iMin = 0;
                int min = Integer.MAX_VALUE;
                for (int ipal = 0; ipal < paletteSize; ipal++) {
                    int distance = (r1 - (reds[ipal] & 0xff)) * (r1 - (reds[ipal] & 0xff)) +
                                    (g1 - (greens[ipal] & 0xff)) * (g1 - (greens[ipal] & 0xff)) +
                                    (b1 - (blues[ipal] & 0xff)) * (b1 - (blues[ipal] & 0xff));

                    if (distance < min) {
                            min = distance;
                            iMin = ipal;
                    }
                }

                entry.setValue(new Integer(iMin));
            }
        }
    }

    /**
    * Sets the palettized color values to the colour mean of their mappings
    * More accurate and reduces colorshift.
    */
    private void adjustMappingsToMean() 
    {
        // index 0 (black) and index 1 (white) stay constant
        int from_ipal = 2;

        // Costs paletteSize times the number of map entries, because each entry is scanned again
        // for every palette slot.
        for (int ipal = from_ipal; ipal < paletteSize; ipal++) {

            int sum_r = 0, sum_g = 0, sum_b = 0;
            int count = 0;

            // getting the palette colour count and average of all mapped colours
           Iterator rgbIt = rgbToIndex.entrySet().iterator();
            while (rgbIt.hasNext()) {
                Map.Entry entry = (Map.Entry)rgbIt.next();

                if (((Integer)entry.getValue()).intValue() == ipal) {
                    int rgb = ((Integer)entry.getKey()).intValue();
                    sum_r += (rgb >> 16) & 0xff;
                    sum_g += (rgb >> 8) & 0xff;
                    sum_b += (rgb & 0xff);

                    count++;
                }
            }

            if (count > 0)
            {
                // Rounded mean: (2*sum + count) / (2*count) equals sum/count rounded half up, e.g.
                // sum 5 over count 2 gives 12/4 = 3.
                reds[ipal] = (byte)((2 * sum_r + count) / (2 * count));
                greens[ipal] = (byte)((2 * sum_g + count) / (2 * count));
                blues[ipal] = (byte)((2 * sum_b + count) / (2 * count));
            }
        }     
    }

    /**
    * Builds the indexed image from the palette and fills the transparency map
    */
    private BufferedImage createPaletteImage()
    {
        final int imageHeight = image.getHeight();
        final int imageWidth = image.getWidth();

        // Each row is padded to a multiple of 4 bytes, one bit per pixel, as computed by
        // andMaskLineLen.
        transMap = new byte[imageHeight][andMaskLineLen(image)];

        // No index is declared transparent: index 0 is also opaque black, and transparency is kept
        // in transMap.
        IndexColorModel newModel = new IndexColorModel(BITS_PER_PIXEL, paletteSize, reds, greens, blues, -1);
        BufferedImage smallImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_BYTE_INDEXED, newModel);

        // notice we use 8 bit palette index, even though palette only 
        // uses a few of those 256 bits. This is fast, and PNG files have good compression.
        WritableRaster out = smallImage.getRaster();

        //
        // convert original image to palette indices stream image
        //
        int transPixel = 0;
        int transMapIndex = 0;
        int transBitsCounter = 0;

        byte[] inDat = new byte[1];

        // Rows are walked bottom to top, matching fillMap, but each row's mask is written to
        // transMap[iy], so the row order comes from iy alone.
        for (int iy = imageHeight - 1; iy >= 0; iy--)
        {
            transPixel = 0;
            transBitsCounter = 0;
            transMapIndex = 0;

            for (int ix = 0; ix < imageWidth; ix++)
            {
                boolean isTransparent = false;
                int rgb = (int)image.getRGB(ix, iy);

                if (hasAlpha) {
                    int alpha = rgb >> 24 & 0xff;
                    isTransparent =  alpha < TRANSPARENCY_THRESHOLD;
                } 

                // handle Transparency map
                if (isTransparent) {
                    transPixel++;
                } else {
                    // palettized opaque location
                    rgb = 0xff000000 | rgb;
                }

                // store the transparency bits of every 8 pixels as one byte
                transBitsCounter++;
                // A byte is stored after every 8 pixels; the trailing pixels of a row whose width
                // is not a multiple of 8 are stored after the row.
                if (transBitsCounter == 8) {
                    transMap[iy][transMapIndex++] = (byte)transPixel;
                    transPixel = 0;
                    transBitsCounter = 0;
                }
                transPixel += transPixel;   // shift left

                // The pixel must be normalized exactly as in fillMap, otherwise the lookup misses
                // and the pixel falls back to index 0.
                Integer index = ((Integer)rgbToIndex.get(new Integer(rgb)));
                // Handle palette index pixel
                if (index != null) {
                    inDat[0] = index.byteValue();
                } else {
                    inDat[0] = 0;
                }
                out.setDataElements(ix, iy, inDat);
            }
            if (transBitsCounter != 0) {
                transMap[iy][transMapIndex] = (byte)(transPixel << (7 - transBitsCounter));
            }
        }
        
        return smallImage;
    }

    /**
    * Returns length of one mask scanline in bytes.
    * Length must be a multiple of 32 bits, result returned as bytes.
    */
    private int andMaskLineLen(BufferedImage image)
    {
        // Example: width 10 gives (17 >> 3) + 3 = 5, and 5 & ~3 = 4 bytes; width 33 gives 8 bytes.
        int n = image.getWidth();
        n += 7;                              // want ceil()
        n = (n >> 3) + 3;
        n = n & (~3);
        return n;
    }

    /**
     * The weights alpha and 255-alpha are divided by 256 and truncated, so blended channels can
     * come out up to about 2 below the exact mix; the result is always opaque.
     */
    private static int alphaBlend(int rgb1, int rgb2, int alpha) {
        int a,r,g,b;
        if (alpha == 255) return rgb1;
        if (alpha == 0) return rgb2;

        a = 255;
        r =  ( (((rgb1 >> 16) &0xff) * alpha) >> 8 ) +
             ( (((rgb2 >> 16) &0xff) * (255-alpha)) >> 8 );
        g =  ( (((rgb1 >> 8) &0xff) * alpha) >> 8 ) +
             ( (((rgb2 >> 8) &0xff) * (255-alpha)) >> 8 );
        b =  ( ((rgb1 & 0xff) * alpha) >> 8 ) +
             ( ((rgb2 & 0xff) * (255-alpha)) >> 8 );
        return a<<24 | r<<16 | g<<8 | b;
    }        
}
