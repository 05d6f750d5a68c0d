package com.incors.plaf.marble.filter;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Brightens an image by moving every color a quarter of the way to white.
 */
public class BrightenFilter {

	/**
	 * Returns a brightened ARGB copy of the image; the alpha is kept. For example, black becomes
	 * (64,64,64) and white stays white.
	 * 
	 * @param image
	 *            the image to brighten; it is not changed.
	 */
	public static Image apply(Image image) {
		// The copy is TYPE_INT_ARGB, so the cast holds and getRGB returns the pixels as ARGB.
		BufferedImage result = (BufferedImage) OffsetFilter.apply(image, 0, 0, 0, 0);
		for (int y = 0; y < result.getHeight(); y++) {
			for (int x = 0; x < result.getWidth(); x++) {
				int argb = result.getRGB(x, y);
				result.setRGB(x, y, (argb & 0xff000000)
						| (brighten((argb >> 16) & 0xff) << 16)
						| (brighten((argb >> 8) & 0xff) << 8)
						| brighten(argb & 0xff));
			}// for
		}// for
		return result;
	}// apply()

	private static int brighten(int value) {
		// Adds a quarter of the distance to 255: 0 gives 0 + 257 / 4 = 64, 255 gives 255 + 2 / 4 =
		// 255.
		return value + (255 - value + 2) / 4;
	}// brighten()

}// class BrightenFilter
