package com.incors.toolbox.image;

/**
 * PixelRemapper takes an image and a palette and replaces some or all pixels with colors chosen
 * from the palette.
 */
public interface PixelRemapper
{
	/**
	 * Changes columns in place, indexed [x][y]; nothing is returned.
	 */
	void remapPixels(int[][] columns, Palette palette);
}
