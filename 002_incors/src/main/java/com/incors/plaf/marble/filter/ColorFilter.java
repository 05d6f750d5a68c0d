package com.incors.plaf.marble.filter;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Tints a template image with a color: each pixel is multiplied by the color, so white turns into
 * the color, black stays black and the shading of the template is kept.
 */
public class ColorFilter {

	/* fields */
	private final Color color;

	/**
	 * A null color leaves images unchanged.
	 */
	public ColorFilter(Color color) {
		this.color = color;
	}// ColorFilter()

	/**
	 * Returns a tinted ARGB copy of the image. The alpha is multiplied by the color's alpha as
	 * well.
	 * 
	 * @param image
	 *            the template; it is not changed.
	 */
	public Image filter(Image image) {
		if (color == null) {
			// The image itself is returned here, not a copy.
			return image;
		}// if

		BufferedImage result = (BufferedImage) OffsetFilter.apply(image, 0, 0, 0, 0);
		for (int y = 0; y < result.getHeight(); y++) {
			for (int x = 0; x < result.getWidth(); x++) {
				int argb = result.getRGB(x, y);
				// >>> keeps the alpha unsigned; >> would sign-extend it for pixels with alpha 128
				// or more.
				result.setRGB(x, y, (multiply(argb >>> 24, color.getAlpha()) << 24)
						| (multiply((argb >> 16) & 0xff, color.getRed()) << 16)
						| (multiply((argb >> 8) & 0xff, color.getGreen()) << 8)
						| multiply(argb & 0xff, color.getBlue()));
			}// for
		}// for
		return result;
	}// filter()

	private static int multiply(int value, int factor) {
		// Rounded product scaled to 0..255: 255 times f gives f, and 128 times 200 gives 25727 /
		// 255 = 100.
		return (value * factor + 127) / 255;
	}// multiply()

}// class ColorFilter
