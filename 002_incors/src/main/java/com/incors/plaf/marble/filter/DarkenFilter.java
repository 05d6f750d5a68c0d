package com.incors.plaf.marble.filter;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Changes hue, saturation and brightness of every pixel linearly: value * scale - offset. With a
 * brightness scale above 1 and the matching offset, white stays white and every darker color gets
 * darker still.
 */
public class DarkenFilter {

	/* fields */
	private final float hueOffset;
	private final float hueScale;
	private final float saturationOffset;
	private final float saturationScale;
	private final float brightnessOffset;
	private final float brightnessScale;

	/**
	 * For example, (0, 1, 0, 1.05, 0.1, 1.1) keeps the hue, raises the saturation by 5 percent and
	 * maps brightness b to 1.1 b - 0.1.
	 */
	public DarkenFilter(float hueOffset, float hueScale, float saturationOffset, float saturationScale,
			float brightnessOffset, float brightnessScale) {
		this.hueOffset = hueOffset;
		this.hueScale = hueScale;
		this.saturationOffset = saturationOffset;
		this.saturationScale = saturationScale;
		this.brightnessOffset = brightnessOffset;
		this.brightnessScale = brightnessScale;
	}// DarkenFilter()

	/**
	 * Returns a filtered ARGB copy of the image; the alpha is kept. The hue wraps around, saturation
	 * and brightness stay within 0..1.
	 * 
	 * @param image
	 *            the image to filter; it is not changed.
	 */
	public Image filter(Image image) {
		BufferedImage result = (BufferedImage) OffsetFilter.apply(image, 0, 0, 0, 0);
		// One array is reused for every pixel; RGBtoHSB fills it in place.
		float[] hsb = new float[3];
		for (int y = 0; y < result.getHeight(); y++) {
			for (int x = 0; x < result.getWidth(); x++) {
				int argb = result.getRGB(x, y);
				Color.RGBtoHSB((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, hsb);
				float h = hsb[0] * hueScale - hueOffset;
				float s = clamp(hsb[1] * saturationScale - saturationOffset);
				// With scale 1.1 and offset 0.1, brightness 1 stays 1, 0.5 becomes 0.45, and
				// anything below about 0.09 becomes 0.
				float b = clamp(hsb[2] * brightnessScale - brightnessOffset);
				// h - floor(h) brings any hue back into 0..1; for example -0.1 becomes 0.9 and 1.2
				// becomes 0.2.
				int rgb = Color.HSBtoRGB(h - (float) Math.floor(h), s, b);
				// Only the RGB bits of the new color are used; the source pixel's alpha is put
				// back.
				result.setRGB(x, y, (argb & 0xff000000) | (rgb & 0xffffff));
			}// for
		}// for
		return result;
	}// filter()

	private static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}// clamp()

}// class DarkenFilter
