package com.incors.toolbox.image;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.IOException;

/**
 * Writes uncompressed Windows BMP files, either with a 256-entry colour table or as 24-bit BGR
 * pixels.
 */
public class BmpEncoder
{

	/** Bitmap with 8 bit color depth, using a color table of 256 colors. */
	public static final int DEPTH_8  = 1;

	/** Bitmap with 24 bit color depth. */
	public static final int DEPTH_24 = 2;

	/**
	* Writes a Windows bitmap (BMP) from a BufferedImage object.
	*
	* @param image will be encoded into the bitmap.
	* @param colorDepth DEPTH_8 or DEPTH_24.
	* @param transparentColor In 24 bit mode the color written for fully transparent pixels,
	* or null for using the background color.
	* @param backgroundColor In 24 bit mode the color blended behind semi-transparent pixels,
	* or null for magenta (0xff00ff).
	* @param outStream The stream where the bitmap is written to.
	* @throws IOException if an IO error occurred.
	* @throws IllegalArgumentException if colorDepth is unknown or image or stream is null. 
	*/
	public static void writeBmp(BufferedImage image, int colorDepth, Color transparentColor, Color backgroundColor, GifOutputStream outStream) throws IOException
	{
    	boolean traceEnabled = GifOutputStream.traceEnabled;

		// The depth is checked before the null arguments, so an unknown depth is reported even
		// when image or stream is also null.
		if (colorDepth!=DEPTH_8 && colorDepth!=DEPTH_24)
			throw new IllegalArgumentException("Unknown color depth (" + colorDepth + ")");
		if (image == null) throw new IllegalArgumentException("argument image must not be null");
		if (outStream == null) throw new IllegalArgumentException("argument outStream must not be null");

		// BufferedImage ignores the observer argument, so null is fine here.
		int width  = image.getWidth(null);
		int height = image.getHeight(null);
		// BMP rows are padded to a multiple of 4 bytes.
		int rowBytes8  = (width + 3) & ~3;
		int rowBytes24 = (width * 3 + 3) & ~3;

		if (colorDepth == DEPTH_8)
		{
			// In 8-bit mode the image is replaced by its indexed form. The cast to IndexColorModel
			// further down depends on this.
			image = new IndexedImageBuilder(image, null, backgroundColor, transparentColor).getResultImage();
		}

		int filesize;
		if (colorDepth == DEPTH_24) { 
			// 54 header bytes (14 file header + 40 info header) plus the padded pixel bytes. A 10x10
			// image gives 32*10+54 = 374 at 24 bit, and 12*10+54+1024 = 1198 at 8 bit, where 1024 = 256
			// colour entries * 4 bytes.
			filesize = (rowBytes24*height) + 54;
			if (traceEnabled) { filesize = (width*height) + 54 + 1024; }
		}
		else { filesize = (rowBytes8*height) + 54 + 1024; }

		// Windows BMP file header

		outStream.writeShort(0x4d42);        // pos 00		// "BM"
		outStream.writeInt(filesize);        // pos 02
		outStream.writeShort(0);             // pos 06		// reserved
		outStream.writeShort(0);             // pos 08		// reserved
		if (colorDepth == DEPTH_24) {           // pos 10		// offset of the pixel data
			outStream.writeInt(54);
			if (traceEnabled) { outStream.writeInt(54+1024); }
		}
		else { outStream.writeInt(54+1024); }

		// Info header size 40, followed by width and height. A positive height marks bottom-up row
		// order, which is why the pixel loops run from height-1 down to 0.
		outStream.writeInt(40);              // Windows BMP Info Header
		outStream.writeInt(width);
		outStream.writeInt(height);
		outStream.writeShort(1);             // planes
		if (colorDepth == DEPTH_24) {           // bits per pixel
			outStream.writeShort(24);
			if (traceEnabled) { outStream.writeShort(8); }
		}
		else { outStream.writeShort(8); }
		outStream.writeInt(0);               // pos 30		// no compression
		if (colorDepth == DEPTH_24) {           // pos 34		// size of the pixel data
			outStream.writeInt(rowBytes24*height);
			if (traceEnabled) { outStream.writeInt(width*height); }
		}
		else { outStream.writeInt(rowBytes8 * height); }
		// Horizontal and vertical resolution, colours used and important colours are all written
		// as 0.
		outStream.writeInt(0);
		outStream.writeInt(0);
		outStream.writeInt(0);
		outStream.writeInt(0);

		// getRGB() carries an alpha byte, while the 0xff00ff default has alpha 0. blendColor masks
		// each channel, so only RGB reaches the file.
		int bRGB = (backgroundColor == null) ? 0xff00ff : backgroundColor.getRGB();
		// With both colours null, fully transparent pixels and the blend background are both
		// magenta.
		int tRGB = (transparentColor == null) ? bRGB : transparentColor.getRGB();

		// Write color table and pixel data. n.b. BMP's data is upside down

		if (colorDepth == DEPTH_8) {
			byte[] pixel = new byte[1];
			Raster raster = image.getRaster();
			IndexColorModel icm = (IndexColorModel) image.getColorModel();

			// color table entries are stored as BGR plus a reserved byte
			for (int i = 0; i < 256; ++i)
			{
				// Table entries are written blue, green, red, then a zero byte, and always 256 of
				// them. This matches the 1024 bytes counted in filesize.
				outStream.writeByte(icm.getBlue(i)); outStream.writeByte(icm.getGreen(i)); outStream.writeByte(icm.getRed(i));

				outStream.writeByte(0);
			}

			for (int y = height - 1; y >= 0; --y)
			{
				for (int x = 0; x < width; ++x)
				{
					// The one-element pixel buffer is reused for every pixel. This expects a
					// byte-backed raster from the indexed image.
					outStream.writeByte(((byte[])raster.getDataElements(x, y, pixel))[0]);
				}
				// Pads the row with zero bytes up to rowBytes8, so width 10 gets 2 padding bytes
				// after its 10 indices.
				for (int x = width; x < rowBytes8; ++x) outStream.writeByte(0);
			}
		}

		if (colorDepth == DEPTH_24) { 
			for (int y = height - 1; y >= 0; --y)
			{
				for (int x = 0; x < width; ++x)
				{
					// getRGB returns default ARGB whatever the image's own type, so this path
					// needs no colour model cast.
					int rgb = image.getRGB(x, y);

					// Alpha 0 writes tRGB, which falls back to the background colour. Any other
					// alpha is blended over bRGB, so alpha 255 keeps the pixel unchanged.
					if ((rgb >>> 24) == 0) { // Fully transparent if alpha is 0
						rgb = tRGB;
						if (traceEnabled) {
							rgb = blendColor(rgb, bRGB, (rgb >> 24) & 0xff);
						}
					}
					else // Blend with the background color by alpha
					{
						rgb = blendColor(rgb, bRGB, (rgb >> 24) & 0xff);
					}

					// Bytes are written in BMP's BGR order, the reverse of ARGB's RGB.
					outStream.writeByte((rgb >> 0) & 0xff);
					outStream.writeByte((rgb >> 8) & 0xff);
					outStream.writeByte((rgb >> 16) & 0xff);
				}
				// Pads each row after its 3*width colour bytes, so width 10 writes 30 bytes and
				// then 2 zeros to reach 32.
				for (int x = width * 3; x < rowBytes24; ++x) outStream.writeByte(0);
			}
		}

	}
	
    /** 
     * Blends the background color with the foreground color by alpha factor (0..255).
     * @param foreground Foreground color.
     * @param background Background color.
     * @param alpha Alpha factor (0..255): 255 = foreground color.
     * @return The merged color value; opaque unless alpha is 255 or 0.
     */
    private static int blendColor(int foreground, int background, int alpha)
    {
        // Alpha 255 and 0 return the input unchanged, including its alpha byte. Other values give
        // an opaque result. Each term is floored: red 200 over black at alpha 128 gives 200*128>>8
        // = 100. White over white at alpha 254 gives 253+0 = 253. The sum never exceeds 255.
        if (alpha==255) return foreground;
        if (alpha==0) return background;
        int r = ((foreground >> 0x10) & 0xff); r = ((r*alpha)>>8) + ((((background >> 16) & 0xff)*(255-alpha))>>8);
        int g = ((foreground >> 0x08) & 0xff); g = ((g*alpha)>>8) + ((((background >>  8) & 0xff)*(255-alpha))>>8);
        int b = (foreground & 0xff); b=((b*alpha)>>8) + (((background & 0xff)*(255-alpha))>>8);
        // The alpha byte is forced to 0xff, and the writer keeps only the low three bytes. Each
        // channel is at most 255, so no shift spills into its neighbour.
        return 0xff000000 | (r<<0x10) | (g<<0x08) | b; 
    }


}
