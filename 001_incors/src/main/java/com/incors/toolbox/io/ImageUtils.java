/*
 * Helpers shared by the writers. They extract pixels as an ARGB matrix or per-row bytes, blend
 * colours, and dispatch a save to the BMP, GIF, ICO or ImageIO PNG writer by type code.
 */
package com.incors.toolbox.io;

import com.incors.toolbox.ico.ICO;
import com.incors.toolbox.ico.ICOWriter;
import com.incors.toolbox.ico.ImageSet;
import com.incors.toolbox.ico.PaletteConverter16Color;
import com.incors.toolbox.ico.PaletteConverter256Color;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {

	static public int[] getRGBArray(BufferedImage img) {
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	/**
	 * Builds a column-major [x][y] matrix, one getRGB call per column with scansize 1.
	 */
	static public int[][] getRGBMatrix(BufferedImage img) {
		int width = img.getWidth();
		int height = img.getHeight();

		int[][] rowsRGB = new int[width][height];

		for (int x = 0; x< width; x++) {
			img.getRGB(x, 0, 1, height, rowsRGB[x], 0, 1);
		}
		return rowsRGB;
	}

	/**
	 * Gives each row width*4 bytes in R, G, B, A order. Height is length / width with the
	 * remainder dropped.
	 */
	static public byte[][] getRGBBytes(int[] rgbArray, int width) {

		int height = rgbArray.length / width;
		byte[][] bitmapData = new byte[height][width * 4];

		int y = 0;
		for (int i = 0; i < height; i++) {
			int col = 0;
			while(col < width * 4) {
				int rgb = rgbArray[y++];
				bitmapData[i][col + 3] = (byte)((rgb >> 24) & 0xFF);
				bitmapData[i][col] = (byte)((rgb >> 16) & 0xFF);
				bitmapData[i][col + 1] = (byte)((rgb >> 8) & 0xFF);
				bitmapData[i][col + 2] = (byte)(rgb & 0xFF);
				col += 4;
			}
		}
		return bitmapData;
	}

	/**
	 * Weights rgb1 by alpha/256 and rgb2 by (255-alpha)/256, each rounded down, and the result is
	 * always opaque. Example: alpha 128, reds 255 and 0 give 127.
	 */
	static public int alphaBlend(int rgb1, int rgb2, int alpha) {
		if (alpha == 255) {
			return rgb1;
		} else if (alpha == 0) {
			return rgb2;
		} else {
			return 0xff000000 |
					((((rgb1 >> 16) & 0xff) * alpha >> 8) + (((rgb2 >> 16) & 0xff) * (255 - alpha) >> 8)) << 16 |
					((((rgb1 >> 8) & 0xff) * alpha >> 8) + (((rgb2 >> 8) & 0xff) * (255 - alpha) >> 8)) << 8 |
					(((rgb1 & 0xff) * alpha >> 8) + ((rgb2 & 0xff) * (255 - alpha) >> 8));
		}
	}

	/**
	 * Errors are printed, not thrown, and an unknown type writes nothing. GIF uses maskColor as
	 * its blend background, and for ICO, colorDepth bits choose which variants ImageSet receives.
	 */
	static public void writeImage(BufferedImage img, File imageFile, int imageType, int colorDepth, Color matteColor, boolean maskAlphaPixels, Color maskColor) {
		switch (imageType) {
		case IOConstants.IMAGE_TYPE_BMP:
			try {
				ExtendedOutputStream eos = new ExtendedOutputStream(new FileOutputStream(imageFile));
				try {
					BMPWriter.writeBMP(img, colorDepth, matteColor, maskColor, eos);
					eos.flush();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Because the inner catch swallows writer exceptions, the stream is still closed
				// after one.
				eos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			break;
		case IOConstants.IMAGE_TYPE_GIF:
			try {
				ExtendedOutputStream eos = new ExtendedOutputStream(new FileOutputStream(imageFile));
				try {
					GifWriter.writeGif(img, maskColor, eos);
					eos.flush();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				eos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			break;
		case IOConstants.IMAGE_TYPE_PNG:
			try {
				ImageIO.write(img, "PNG", imageFile);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			break;
		case IOConstants.IMAGE_TYPE_ICO:
			try {
				ExtendedOutputStream eos = new ExtendedOutputStream(new FileOutputStream(imageFile));
				try {
					ICO ico = new ICO();
					ImageSet is = new ImageSet(img.getWidth());
					if ((colorDepth & IOConstants.COLOR_DEPTH_4_BIT) != 0) {
						is.setImage16Color(new PaletteConverter16Color(img).getPaletteImage());
					}
					if ((colorDepth & IOConstants.COLOR_DEPTH_8_BIT) != 0) {
						is.setImage256Color(new PaletteConverter256Color(img).getPaletteImage());
					}
					// Both the 24-bit and 32-bit flags map to the single true-colour image.
					if ((colorDepth & (IOConstants.COLOR_DEPTH_24_BIT | IOConstants.COLOR_DEPTH_32_BIT)) != 0) {
						is.setImageTrueColor(img);
					}
					ico.addImageSet(is);
					ICOWriter.writeICO(ico, eos);
					eos.flush();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				eos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	static public String getFileExtension(int imageType) {
		switch (imageType) {
		case IOConstants.IMAGE_TYPE_BMP:
			return "bmp";
		case IOConstants.IMAGE_TYPE_GIF:
			return "gif";
		case IOConstants.IMAGE_TYPE_PNG:
			return "png";
		case IOConstants.IMAGE_TYPE_ICO:
			return "ico";
		default:
			throw new IllegalArgumentException("Unknown image type");
		}
	}
}
