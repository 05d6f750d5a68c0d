/*
 * Static helpers that read a BufferedImage's packed ARGB pixels into row-major or per-column int
 * arrays, split packed pixels into byte rows, blend two colors by an 8-bit alpha, and write an
 * image to a file. Integer codes 1 to 3 pick the output path in writeImage, and formatName turns
 * the same codes into extension strings.
 */
package com.incors.toolbox.image;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A set of static methods to access some features in an easy way
 */
public class ImageUtil
{
	public static int[] toIntArray(BufferedImage buffImage)
	{
		// With scansize equal to the width, pixel (x, y) lands at index y * width + x.
		return buffImage.getRGB(0, 0, buffImage.getWidth(), buffImage.getHeight(), null, 0,
			buffImage.getWidth());
	}

	public static int[][] toIntColumns(BufferedImage buffImage)
	{
		// columns[x] holds column x from top to bottom, filled with a scansize of 1.
		int[][] columns = new int[buffImage.getWidth()][buffImage.getHeight()];

		for(int x = 0; x < buffImage.getWidth(); x++)
			buffImage.getRGB(x, 0, 1, buffImage.getHeight(), columns[x], 0, 1);

		return columns;
	}

	public static byte[][] toByteRows(int[] data, int width)
	{
		// Only full rows are copied, so pixels past the last multiple of width are dropped. Each
		// pixel becomes R, G, B, A; for example, 0x80FF0000 gives ff, 00, 00, 80.
		byte[][] bytes = new byte[data.length / width][width * 4];

		for(int y = 0, i = 0; y < data.length / width; y++)
		{
			for(int x = 0; x < width * 4; x += 4)
			{
				bytes[y][x + 3] = (byte) ((data[i] >> 24) & 0xff);
				bytes[y][x + 0] = (byte) ((data[i] >> 16) & 0xff);
				bytes[y][x + 1] = (byte) ((data[i] >> 8) & 0xff);
				bytes[y][x + 2] = (byte) (data[i] & 0xff);
				i++;
			}
		}

		return bytes;
	}

	public static int blendColor(int foreground, int background, int alpha)
	{
		// The early returns keep the endpoints exact, because the shift by 8 divides by 256.
		// Without them, 255 * 255 >> 8 gives 254.
		if(alpha == 0xff)
			return foreground;
		else if(alpha == 0x00)
			return background;

		// Example: foreground 200, background 100, alpha 128 gives 100 + 49 = 149.
		int r = (((foreground >> 16 & 0xff) * alpha) >> 8) +
				(((background >> 16 & 0xff) * (0xff - alpha)) >> 8);
		int g = (((foreground >> 8 & 0xff) * alpha) >> 8) +
				(((background >> 8 & 0xff) * (0xff - alpha)) >> 8);
		int b = (((foreground & 0xff) * alpha) >> 8) +
				(((background & 0xff) * (0xff - alpha)) >> 8);

		return 0xff000000 | r << 16 | g << 8 | b;
	}

	/**
	 * Writes the image as PNG (type 1), GIF (type 2) or indexed GIF (type 3).
	 */
	public static void writeImage(BufferedImage bufferedImage, File file, int imageType,
		int gifPaletteSize, Color gifBackground, boolean gifTransparency,
		Color gifTransparencyColor)
	{
		// Any other code reaches the default case and writes nothing.
		switch(imageType)
		{
			case 1:

				try
				{
					ImageIO.write(bufferedImage, "PNG", file);
				}
				catch(IOException e)
				{
					// Failures are printed and swallowed, so the caller is not told.
					e.printStackTrace();
				}

				break;

			case 2:
			case 3:

				try
				{
					// Type 2 ignores the palette size and the background color.
					if(imageType == 2)
					{
						// non-indexed
						GifOutputStream gos = new GifOutputStream(new FileOutputStream(file));

						try
						{
							GifEncoder.writeGif(bufferedImage, gifTransparencyColor, gos);
							gos.flush();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

						// Because the inner catch swallows encoder errors, the stream still gets
						// closed. An IOException from close falls to the outer catch.
						gos.close();

						break;
					}

					// indexed
					GifOutputStream gos = new GifOutputStream(new FileOutputStream(file));

					try
					{
						BmpEncoder.writeBmp(bufferedImage, gifPaletteSize, gifBackground,
							gifTransparencyColor, gos);
						gos.flush();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					gos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}

				break;

			default:
				break;
		}
	}

	public static String formatName(int imageType)
	{
		switch(imageType)
		{
			case 1:
				return "png";

			case 2:
				return "gif";

			case 3:
				return "bmp";

			default:
				// Unlike writeImage, an unknown code here fails loudly.
				throw new IllegalArgumentException("Unknown image type");
		}
	}
}
