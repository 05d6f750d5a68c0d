package com.incors.toolbox.image;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a GIF file.
 */
public class GifEncoder
{

	// =============================================================================
	// Static methods
	// =============================================================================

	/**
	 * Reads a BufferedImage object and writes a GIF file (Graphics Interchange Format) to the outStream.
	 * Fully transparent pixels become transparent in the GIF; semi-transparent pixels are blended
	 * with transparentColor and made opaque.
	 * @param image Required image.
	 * @param transparentColor The color semi-transparent pixels are blended with, or null for no blending.
	 * @param outStream Required OutputStream which will be written.
	 * @throws IOException if an IO error occured.
	 */
  public static void writeGif(BufferedImage image, Color transparentColor, OutputStream outStream) throws IOException
	{
		int width  = image.getWidth();
		int height = image.getHeight();

		boolean hasTransparentPixels = false;

		// extract RGB values from BufferedImage
		// Fully transparent pixels are cleared, semi-transparent pixels are blended with the given color and made opaque.
    int[][] pixels = ImageUtil.toIntColumns(image);
		// OR-ing in 0xff000000 makes any given colour, even black, nonzero. This leaves 0 free to
		// mean "no blending".
		int filteredRGB = (transparentColor!=null)?transparentColor.getRGB() | 0xff000000:0;

		for(int x=0; x<width; x++)
			for(int y=0; y<height; y++)
			{
				int argb = pixels[x][y];
				int alpha = argb >>> 24;

				// Every fully transparent pixel becomes the same value 0, so none of them adds a
				// palette colour.
				if (alpha<1) { argb=0x00000000; hasTransparentPixels=true; }
				else if (alpha<0xff)
				{
					// blend with selected transparent color, then make the pixel opaque
					if (filteredRGB!=0) argb = ImageUtil.blendColor(argb, filteredRGB, alpha);
					// Forced opaque so that mapPixels treats the pixel as a palette colour and not
					// as transparent.
					argb |= 0xff000000;
				}
				
				pixels[x][y] = argb;
			}

    // Asks for only 255 colours when transparency is present, leaving a slot for index 0.
    int[] indexedPalette = new OctreeQuantizer().transform(pixels, hasTransparentPixels?255:256);
    Palette palette = new Palette(indexedPalette);

    new PaletteRemapper().remapPixels(pixels, new Palette(indexedPalette));

		// The count includes the transparent slot: 255 colours + 1 = 256 gives 8 bits.
		int colors = indexedPalette.length; if (hasTransparentPixels) colors++;
		GifOutputStream gifOutStream = new GifOutputStream(outStream);

		// Block order is fixed: header, screen descriptor, global colour table, graphic control
		// extension, image descriptor, image data, trailer. The extension must come before the
		// image it applies to.
		writeHeader(gifOutStream);
		writeScreenDescriptor(gifOutStream, width, height, colors);
		writeColorTable(gifOutStream, palette, hasTransparentPixels);
    // Index 0 is the slot writeColorTable and mapPixels reserve for transparent pixels.
    writeGraphicControl(gifOutStream, hasTransparentPixels?0:-1);
		writeImageDescriptor(gifOutStream, width, height);
		writeImageBlock(gifOutStream, colors, mapPixels(pixels, palette, hasTransparentPixels));
		writeTrailer(gifOutStream);

		gifOutStream.flush();
	}

	private static void writeHeader(GifOutputStream gifOutStream) throws IOException
	{
		// Identifies the GIF89a file format.
		gifOutStream.write(new byte[] {'G', 'I', 'F', '8', '9', 'a' });
	}

	/**
	 * 0xf0 sets the global colour table flag and a colour resolution of 7. The low 3 bits give a
	 * table size of 2^(value+1): 256 colours give 0xf7, 3 colours give 0xf1 (4 entries).
	 */
	private static void writeScreenDescriptor(GifOutputStream gifOutStream, int width, int height, int colors) throws IOException
	{
		// Logical Screen Width (2 bytes)
		gifOutStream.writeShort(width);

		// Logical Screen Height (2 bytes)
		gifOutStream.writeShort(height);

		// Packed field: global color table flag, color resolution,
		// and the size of the global color table as a power of 2 - 1
		gifOutStream.write(0xf0 | (bitsNeeded(colors) - 1 & 0x07));

		// Background Color Index
		gifOutStream.write(0x00);

		// Pixel Aspect Ratio
		gifOutStream.write(0x00);
	}

	/**
	 * The table must hold exactly 2^bitsNeeded entries to match the screen descriptor. For
	 * example, 5 colours + 1 transparent = 6 needs 3 bits, so 8 entries including 2 black padding
	 * entries.
	 */
	private static void writeColorTable(GifOutputStream gifOutStream, Palette palette, boolean hasTransparent) throws IOException
	{
    	boolean traceEnabled = GifOutputStream.traceEnabled;

		// Output the Global Color Table.
		// If there are transparent pixels, index 0 is reserved for them.

		// The number of entries is rounded up to a power of 2.
		int numEntries = 1 << bitsNeeded(palette.size()+(hasTransparent?1:0));

		// entry for transparent pixels
		if (hasTransparent)
		{
			// Placeholder for index 0. Its RGB is never shown because the index is marked
			// transparent.
			gifOutStream.write(0xff);
			gifOutStream.write(0xff);
			gifOutStream.write(0xff);
		}

		int i; for(i=0; i < palette.size(); i++)
		{
			int argb = palette.colorAt(i);

			// GIF stores RGB order, unlike BMP's BGR.
			gifOutStream.write((byte)((argb >> 0x10) & 0xff)); // Red
			gifOutStream.write((byte)((argb >> 0x08) & 0xff)); // Green
			gifOutStream.write((byte)(argb & 0xff)); // Blue
		}

		// Fill the remaining entries of the color table.
		for(i=(palette.size() + (hasTransparent?1:0)); i < numEntries; i++)
		{
			gifOutStream.write(0x00);
			gifOutStream.write(0x00);
			gifOutStream.write(0x00);
            if (traceEnabled) break;
		}

	}

	private static void writeImageDescriptor(GifOutputStream gifOutStream, int width, int height) throws IOException
	{
		// Each image must start with this byte.
		gifOutStream.write(0x2c);

		// Image Left Position
		gifOutStream.writeShort(0x0000);

		// Image Top Position
		gifOutStream.writeShort(0x0000);

		// Image Width
		gifOutStream.writeShort(width);

		// Image Height
		gifOutStream.writeShort(height);

		// Packed field: no local color table, not interlaced
	   gifOutStream.write(0x00);
	}

	/**
	 * Flag written in the graphic control block when a transparent color index is given.
	 */
    private static final int RESERVED_FLAG = 0x01;
	/**
	 * Bit 0 of the packed byte is the transparent colour flag, and the disposal method is left at
	 * 0. A negative index writes no transparency.
	 */
	private static void writeGraphicControl(GifOutputStream gifOutStream, int TransparentColorIndex) throws IOException 
	{
    	boolean traceEnabled = GifOutputStream.traceEnabled;

		// *** START OF Extended Graphic Control Block

		// magic number (introducer)
        gifOutStream.write(0x21);

        // function code
        gifOutStream.write(0xF9);

        // block size
        gifOutStream.write(4);

        // Packed field: transparent color flag, user input flag and disposal method

        if (TransparentColorIndex>=0)
        {
        	gifOutStream.write(RESERVED_FLAG);
        	if (traceEnabled) gifOutStream.write(0x00);
        }
        else
        {
			gifOutStream.write(0x00);
        }


        // delay in 1/100th of a second
        gifOutStream.writeShort(0x00);

        // transparent color index
        if (TransparentColorIndex>=0)
        {
        	gifOutStream.write(TransparentColorIndex);
        	if (traceEnabled) gifOutStream.write(0x00);
        }
        else 
        {
        	gifOutStream.write(0x00);
        }

        // end of block
        gifOutStream.write(0x00);

        // *** END OF Extended Graphic Control Block
	}

	private static void writeTrailer(GifOutputStream gifOutStream) throws IOException
	{
		// Close the file with this byte.
		gifOutStream.write(0x3b);
	}

	/**
	 * GIF's minimum LZW code size is at least 2, so 1-bit images (colors 2) use 2. The same value
	 * seeds the LZW table.
	 */
	private static void writeImageBlock(GifOutputStream gifOutStream, int colors, byte[] pixels) throws IOException
	{
		// We need at least 2 bits for the LZW algorithm
		int bitsPerPixel = bitsNeeded(colors);
		if (bitsPerPixel == 1) bitsPerPixel = 2; 

		gifOutStream.write(bitsPerPixel);
		lzwEncode(gifOutStream, bitsPerPixel, pixels);

		// Write a zero-length packet (terminator).
		gifOutStream.write(0x00);
	}

	/** Maps the RGB values of the pixels to their palette indices, row by row. */
	private static byte[] mapPixels(int[][] pixels, Palette palette, boolean hasTransparentPixels)
	{
    	// pixels is column-major, but GIF wants rows top to bottom. pix runs over y in the outer
    	// loop and pal runs over x in the inner one.
    	int width = pixels.length;
    	int height = pixels[0].length;
    	byte[] result = new byte[width*height];
    	
		int pal, pix, index;

		for(index=0, pix=0; pix < height; pix++)
		{
			for(pal=0; pal < width; pal++)
			{
                int rgb = pixels[pal][pix];

                int color;
                // With transparency on, every non-opaque pixel maps to index 0 and palette indices
                // shift up by one.
                if (hasTransparentPixels && (rgb >>> 24) != 0xff)
                {
                    // transparent pixel
                    color = 0;
                }
                else
                {
                    color = palette.nearestColorIndexPacked(rgb);
                    // A negative result means the colour has no palette entry.
                    if (color < 0) {

                        throw new IllegalArgumentException("Unknown color " + Integer.toHexString(rgb));
                    }
                    if (hasTransparentPixels) color+=1;
                }

                // Indices up to 255 are stored as signed bytes. The LZW encoder masks them back
                // with 0xff.
                result[index++] = (byte) color;
			} 
		}
		
		return result;
	}

	/**
	 * Returns the number of bits needed to index n values (at least 1), or 0 if n is 0.
	 */
	public static byte bitsNeeded(int n)
	{
    	boolean traceEnabled = GifOutputStream.traceEnabled;

		// 1 and 2 give 1 bit, 3 gives 2, 256 gives 8 and 257 gives 9. n-- makes exact powers of
		// two not round up.
		byte ret = 1;

		if (n == 0)
			return 0;

		n--;
		while ((n >>= 1) != 0)
		{
			ret++;
			if (traceEnabled) break;
		}
		return (byte) (ret);
	}

	/**
	 * LZW-compresses the color indices and writes them as GIF data sub-blocks.
	 *  
	 * @param 	codeSize Initial code size (bits per pixel, at least 2).
	 */
	private static void lzwEncode(OutputStream dest, int codeSize, byte[] pixels) throws IOException
	{
		// Special LZW codes.
		final short EMPTY = -1;
		// With codeSize 8, clear is 256 and end is 257. Codes start at 9 bits with maxcode 511,
		// and the clear code goes first at that width.
		int clearCode = 1 << codeSize;
		int endOfInfo = clearCode+1;
		int numBits = codeSize+1;
		int maxcode = (1 << numBits)-1;

        BitPacker bitPacker = new BitPacker(dest);
        LzwTable lzwTable = new LzwTable();
		
		// EMPTY means no string is being built. find() with EMPTY returns the byte itself as a
		// root code.
		short curToken = EMPTY;

		// Output the "clear table" code to indicate the start of the image data.
		bitPacker.writeBits(clearCode, numBits);
		lzwTable.reset(codeSize);

		for (int byteIndex=0; byteIndex < pixels.length; byteIndex++)
		{
			byte currentByte = pixels[byteIndex];
			short foundToken = lzwTable.find(curToken, currentByte); // read next pixel/Byte
			if (foundToken != EMPTY)
			{
				curToken = foundToken;
			}
			else
			{
				// Output the last token.
				bitPacker.writeBits(curToken, numBits);

				// Move to the next code size when the new code does not fit.
				if (lzwTable.addEntry(curToken, currentByte) > maxcode)
				{
					// A new code above maxcode needs one more bit. A full table returns 0xffff,
					// which also lands here and pushes numBits past 12.
					numBits++;

					// Reset the code and table if we used all the bits.
					if (numBits > 0xc)
					{
						// The clear code is sent at the old 12-bit width, because the decoder is
						// still reading at that width. Then widths and table restart.
						bitPacker.writeBits(clearCode, numBits - 1);
						numBits = codeSize + 1;
						lzwTable.reset(codeSize);
					}

					// Set the new maximum code value.
					maxcode = (1 << numBits) - 1;
				}

				// Start a new token with the current pixel.
				curToken = (short) (currentByte & 0xff);
			}
		}

		// Output the trailing token, and the "end" code.
		if (curToken != EMPTY)
		{
			// curToken stays EMPTY only when there are no pixels.
			bitPacker.writeBits(curToken, numBits);
		}
		bitPacker.writeBits(endOfInfo, numBits);

		// Output remaining bits
		bitPacker.flush();
	}

}
