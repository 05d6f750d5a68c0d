package com.incors.toolbox.image;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * IndexedImageBuilder takes a BufferedImage with an arbitrary color space and produces an indexed
 * color image.
 */
public class IndexedImageBuilder
{
	public static final int MAX_COLORS = 256;

	public static final int BITS_PER_PIXEL = 8;

	private static final int WHITE_INDEX = 1;

	/**
	 * Compared by reference, so a pending entry must hold this exact instance; another Integer(-1)
	 * would not count as pending.
	 */
	private static final Integer PENDING = new Integer(-1);

	private static final Integer ASSIGNED = new Integer(0);

	private BufferedImage image;

	private IndexedImageBuilder smallerImageParentBuilder;

	private boolean hasAlpha;

	/**
	 * The number of palette entries in use.
	 */
	private int paletteSize;

	private byte[] paletteRed;
	private byte[] paletteGreen;
	private byte[] paletteBlue;

	/**
	 * A map of all the colors in the image: map keys are the RGB color values, map values are the
	 * corresponding index in the palette (-1 while not yet assigned).
	 */
	private Map colorMap = new HashMap();

	/**
	 * The indexed color image.
	 */
	private BufferedImage resultImage;

	/**
	 * The transparency bit mask, one row per image row.
	 */
	private byte[][] buf;

	//~ Constructors ********************************************************************************/

	/**
	 * Creates a new IndexedImageBuilder object. Builds an indexed color image from the specified
	 * image.
	 *
	 * @param image - The BufferedImage to index.
	 * @param smallerImageParentBuilder - If an image has a previous smaller image, pass it in here.
	 * @param backgroundColor - The color that partially transparent pixels are blended with. May
	 *        be <code>null</code>.
	 * @param transparentColor - If not <code>null</code>, the color used for fully transparent
	 *        pixels.
	 */
	public IndexedImageBuilder(BufferedImage image, IndexedImageBuilder smallerImageParentBuilder,
		Color backgroundColor, Color transparentColor)
	{
		this.image = image;
		this.smallerImageParentBuilder = smallerImageParentBuilder;

		// The caller's image is changed in place: partly transparent pixels are blended and fully
		// transparent ones recolored.
		this.buildPalette(backgroundColor, transparentColor);
	}

	/**
	 * @return - The generated color image.
	 */
	public BufferedImage getResultImage()
	{
		return resultImage;
	}

	/**
	 * @return - The byte[][] transparency bit mask for this image.
	 */
	public byte[][] getPixelRows()
	{
		return buf;
	}

	/**
	 * Builds the palette from the colors of the image and creates the indexed color image.
	 *
	 * @param fillColor color that partially transparent pixels are blended with
	 * @param transparentColor optional color for fully transparent pixels
	 */
	private void buildPalette(Color fillColor, Color transparentColor)
	{
		this.initPalette(fillColor, transparentColor);

		// Default blend color when no fill color is given. blendPixel ignores its alpha byte.
		int white = 0x00b0b0b0;

		if(fillColor != null)
			white = fillColor.getRGB() | 0xff000000;

		// Without a transparent color, fully transparent pixels take the blend color.
		int transparent = white;

		if(transparentColor != null)
			transparent = transparentColor.getRGB() | 0xff000000;

		// Find out which colors are in the image, with transparent pixels replaced.
		registerColors(white, transparent);

		/*
		 * Fill the remaining palette slots, or reuse the palette of the smaller image's
		 * builder for images at least 48 pixels wide.
		 */
		fillPalette();

		/* Map every remaining color to its nearest palette entry, then set each 
		 * palette entry to the average of the colors mapped to it.
		 */
		this.assignNearestColors();
		// Averaging starts at index 2, so black and white at 0 and 1 stay exact.
		this.averageUnassigned();

		/*
		 * Now we use our colorMap to draw our final image.
		 */
		resultImage = buildIndexedImage();
	}

	private void initPalette(Color fillColor, Color transparentColor)
	{
		// Without an alpha channel no pixel counts as transparent, and the bit mask stays all
		// zero.
		hasAlpha = (image.getColorModel().hasAlpha());

		// strives to have 256 colors!
		paletteRed = new byte[MAX_COLORS];
		paletteGreen = new byte[MAX_COLORS];
		paletteBlue = new byte[MAX_COLORS];
		paletteSize = 0;

		paletteRed[paletteSize] = 0;paletteGreen[paletteSize] = 0;paletteBlue[paletteSize++] = 0; // 0 black

		paletteRed[paletteSize] = (byte) (0xff);paletteGreen[paletteSize] = (byte) 0xff;paletteBlue[paletteSize++] = (byte) 0xff; // 1 white

		// Index 2 holds the transparent color if given, else the fill color. With neither, free
		// slots start at 2.
		if(transparentColor != null)
		{
			paletteRed[paletteSize] = (byte) transparentColor.getRed();paletteGreen[paletteSize] = (byte) transparentColor
				.getGreen();paletteBlue[paletteSize++] = (byte) transparentColor.getBlue(); // 2 transparent
		}
		else
		{
			if(fillColor != null)
			{
				paletteRed[paletteSize] = (byte) fillColor.getRed();paletteGreen[paletteSize] = (byte) fillColor
					.getGreen();paletteBlue[paletteSize++] = (byte) fillColor.getBlue(); // 2 fill color
			}
		}

	}

	private void registerColors(int white, int transparent)
	{

		/* For each pixel in the image, 
		 * - replace transparent pixels with the transparent color.
		 * - Add the new (e.g. fixed) color to the color map
		 */
		for(int y = image.getHeight() - 1; y >= 0; y--)
		{
			for(int x = 0; x < image.getWidth(); x++)
			{
				int pixel = image.getRGB(x, y);
				boolean alphaTransparent = false;

				if(hasAlpha)
				{
					int alpha = (pixel >> 24) & 0xff;
					// Only alpha 0 counts as transparent. Alpha 1 to 254 is blended with the fill
					// color.
					alphaTransparent = (alpha < 0x01);

					if(!alphaTransparent && (alpha < 0xff))
					{
						pixel = blendPixel(pixel, white, alpha);
					}
				}

				if(alphaTransparent)
				{
					// alpha stays 0, so the mask pass below still finds the pixel transparent
					pixel = transparent & 0x00ffffff;
					colorMap.put(new Integer(pixel), PENDING);
				}
				else
				{
					pixel = pixel | 0xff000000;
					colorMap.put(new Integer(pixel), PENDING); // -1 is pending
				}

				// buildIndexedImage reads these rewritten pixels back and must find each one as a
				// colorMap key.
				image.setRGB(x, y, pixel);
			}
		}

		// Set after the scan, so black and white always map to 0 and 1 and are never pending,
		// whatever the image holds.
		colorMap.put(new Integer(0xff000000), new Integer(0)); // 0 is black
		colorMap.put(new Integer(0xffffffff), new Integer(1)); // 1 is white
	}

	/**
	 * Same arithmetic as ImageUtil.blendColor. Dividing by 256 keeps a blended channel at most
	 * 254, e.g. 127 + 126 = 253 for alpha 0x80 with both reds 255.
	 */
	private static int blendPixel(int fg, int bg, int alpha)
	{
		if(alpha == 0xff)
		{
			return fg;
		}
		else
		{
			if(alpha == 0x00)
			{
				return bg;
			}
		}

		int r = (((fg >> 16 & 0xff) * alpha) >> 8) + (((bg >> 16 & 0xff) * (0xff - alpha)) >> 8);
		int g = (((fg >> 8 & 0xff) * alpha) >> 8) + (((bg >> 8 & 0xff) * (0xff - alpha)) >> 8);
		int b = (((fg & 0xff) * alpha) >> 8) + (((bg & 0xff) * (0xff - alpha)) >> 8);

		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	// ----------------------------------------------------------------------
	// 2nd step

	private void fillPalette()
	{
		// Below 48 pixels wide, or without a parent, the palette comes from this image. Otherwise
		// the parent's arrays are shared, not copied, so averageUnassigned here also rewrites the
		// parent's palette.
		if((image.getWidth() >= 48) && (this.smallerImageParentBuilder != null))
		{
			/* Reuse the palette of the smaller image's builder so that both images 
			 * share their colors.
			 */
			paletteRed = this.smallerImageParentBuilder.paletteRed;
			paletteGreen = this.smallerImageParentBuilder.paletteGreen;
			paletteBlue = this.smallerImageParentBuilder.paletteBlue;
			paletteSize = this.smallerImageParentBuilder.paletteSize;

		}
		else
		{
			while(paletteSize < MAX_COLORS)
			{
				// find the color farthest from the current palette
				int color = 0;
				// Starting at -1 lets the first pending color win. If none is pending, bestDist
				// stays -1 and the loop ends.
				int bestDist = -1;
				int bestSum = -1;

				for(Iterator iSet = colorMap.entrySet().iterator(); iSet.hasNext();)
				{
					Map.Entry me = (Map.Entry) iSet.next();

					// If I have been processed during reduction, skip me
					if(me.getValue() != PENDING)
						continue;

					int cc = ((Integer) me.getKey()).intValue();
					int r = ((cc >> 16) & 0xff);
					int g = ((cc >> 8) & 0xff);
					int b = (cc & 0xff);

					// Min distance from this pixel to any palette color
					int mindist = Integer.MAX_VALUE;
					int tSum = 0;

					for(int j = 0; j < paletteSize; ++j)
					{
						int dr = r - (paletteRed[j] & 0xff);
						int dg = g - (paletteGreen[j] & 0xff);
						int db = b - (paletteBlue[j] & 0xff);
						int dist = (dr * dr) + (dg * dg) + (db * db);

						if(dist < mindist)
							mindist = dist;

						tSum += dist;

					} // for j

					// Ties on nearest distance go to the color with the larger total distance to
					// all entries.
					if(mindist <= bestDist)
					{
						if(mindist != bestDist)
							continue;

						if(tSum <= bestSum)
							continue;
					}

					color = cc;
					bestDist = mindist;
					bestSum = tSum;

				} // for colors

				// 0 means every pending color already equals a palette entry.
				if(bestDist <= 0)
				{
					// All colours are accounted for, let's move on.
					break;
				}

				// Store color that had the largest distance in the palette
				paletteRed[paletteSize] = (byte) ((color >> 16) & 0xff);
				paletteGreen[paletteSize] = (byte) ((color >> 8) & 0xff);
				paletteBlue[paletteSize] = (byte) (color & 0xff);
				// Storing the index takes the color out of pending, so later rounds skip it.
				colorMap.put(new Integer(color), new Integer(paletteSize));

				paletteSize++;
			}
		}
	}

	private void averageUnassigned()
	{
		// Set each palette entry from index 2 on to the rounded average of the
		// colors mapped to it.

		for(int i = 2; i < paletteSize; i++)
		{
			int r = 0;
			int g = 0;
			int b = 0;
			int n = 0;

			for(Iterator iSet = colorMap.entrySet().iterator(); iSet.hasNext();)
			{
				Map.Entry me = (Map.Entry) iSet.next();

				if(((Integer) me.getValue()).intValue() != i)
					continue;

				int cc = ((Integer) me.getKey()).intValue();
				r += ((cc >> 16) & 0xff);
				g += ((cc >> 8) & 0xff);
				b += (cc & 0xff);
				n++;
			}

			if(n > 0)
			{
				// Rounds half up: a sum of 5 over 2 colors gives (10 + 2) / 4 = 3.
				r = ((2 * r) + n) / (2 * n);
				g = ((2 * g) + n) / (2 * n);
				b = ((2 * b) + n) / (2 * n);
				paletteRed[i] = (byte) r;
				paletteGreen[i] = (byte) g;
				paletteBlue[i] = (byte) b;
			}
		}
	}

	private void assignNearestColors()
	{
		for(Map.Entry me : (Set<Map.Entry>) colorMap.entrySet())
		{
			if(me.getValue() != PENDING)
				continue;

			// Color that has not been mapped to a palette entry yet
			int cc = ((Integer) me.getKey()).intValue();
			int r = ((cc >> 16) & 0xff);
			int g = ((cc >> 8) & 0xff);
			int b = (cc & 0xff);

			// Min distance from this pixel to any palette color
			int mindist = Integer.MAX_VALUE;
			// Strict < keeps the lowest index on ties, so black and white win over equal later
			// entries.
			int bestj = 0;

			for(int j = 0; j < paletteSize; ++j)
			{
				int dr = r - (paletteRed[j] & 0xff);
				int dg = g - (paletteGreen[j] & 0xff);
				int db = b - (paletteBlue[j] & 0xff);
				int dist = (dr * dr) + (dg * dg) + (db * db);

				if(dist < mindist)
				{
					mindist = dist;
					bestj = j;
				}
			}

			me.setValue(new Integer(bestj));
		}
	}

	// ----------------------------------------------------------------------
	// 3rd step

	private BufferedImage buildIndexedImage()
	{
		int h = image.getHeight();
		int w = image.getWidth();

		buf = new byte[h][rowBytesFor(image)]; // byte buffer
		// Transparent index -1 gives the color model no transparent entry. Transparency is carried
		// only by the bit mask in buf.
		IndexColorModel cm = new IndexColorModel(BITS_PER_PIXEL, paletteSize, paletteRed,
				paletteGreen, paletteBlue, -1);

		BufferedImage paletteImage = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, cm);
		WritableRaster raster = paletteImage.getRaster();

		byte[] bval = new byte[1];

		for(int y = h - 1; y >= 0; y--)
		{
			int bitPos = 0;
			int bits = 0;
			int bytePos = 0;

			for(int x = 0; x < w; x++)
			{
				int pixel = image.getRGB(x, y);

				// mark transparent pixels in the bit mask
				if(hasAlpha && ((pixel >> 24) & 0xff) < 0x01)
				{
					// A set bit marks a transparent pixel. Bits fill from the most significant end
					// of each byte.
					bits++;
				}
				else
				{
					// make the color opaque
					pixel |= 0xff000000;
				}

				// Counting before the shift puts the eighth pixel in bit 0 when the byte is
				// stored.
				if(++bitPos == 8)
				{
					buf[y][bytePos++] = (byte) bits;
					bitPos = 0;
					bits = 0;
				}

				bits <<= 1;

				Integer index = (Integer) colorMap.get(new Integer(pixel));

				// Colors missing from the map fall back to index 0, black.
				if(index != null)
					bval[0] = (byte) index.intValue();
				else
					bval[0] = 0;

				raster.setDataElements(x, y, bval);
			}
			// Left-aligns a partial byte: after 3 pixels the bits sit in 3..1, and a shift by 4
			// moves them to 7..5.
			if(bitPos != 0)
				buf[y][bytePos] = (byte) (bits << (7 - bitPos));
		}

		return paletteImage;
	}

	private int rowBytesFor(BufferedImage image)
	{
		// every row must contain a multiple of four bytes

		int byteWidth = (image.getWidth() + 7) >> 3; // each bit represents one pixel
		// Width 50 gives (50 + 7) >> 3 = 7 bytes, padded to 8.
		byteWidth = (byteWidth + 3) & ~3;

		return byteWidth;
	}
}
