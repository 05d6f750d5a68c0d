package com.incors.plaf.marble.filter;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Moves the edges of an image's canvas; the picture itself keeps its pixels.
 */
public class OffsetFilter {

	/**
	 * Returns a new ARGB image whose left, top, right and bottom edges are moved by the given
	 * amounts. For example, (-1, -1, 1, 1) adds a transparent pixel on every side, so painted at the
	 * same place the picture appears one pixel further right and down. (0, 0, 0, 0) gives a plain
	 * ARGB copy.
	 * 
	 * @param image
	 *            the image to filter; it is not changed.
	 */
	public static Image apply(Image image, int left, int top, int right, int bottom) {
		/* an image that is still loading is loaded first */
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0) {
			// ImageIcon waits until the image is loaded, so the sizes read below are known.
			image = new ImageIcon(image).getImage();
		}// if

		// Example: a 16x16 image with (-1, -1, 1, 1) gives 18x18. A width or height of 0 or less
		// makes the BufferedImage constructor throw.
		int width = image.getWidth(null) - left + right;
		int height = image.getHeight(null) - top + bottom;
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		// Drawn at (-left, -top), so a negative left or top shifts the picture right or down.
		g.drawImage(image, -left, -top, null);
		g.dispose();
		return result;
	}// apply()

}// class OffsetFilter
