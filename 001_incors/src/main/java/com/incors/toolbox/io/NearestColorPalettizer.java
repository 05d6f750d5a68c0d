/*
 * Snaps each fully opaque pixel of a column-major [x][y] matrix, in place, to its nearest palette
 * colour; pixels with any other alpha are left untouched.
 */
package com.incors.toolbox.io;

public class NearestColorPalettizer implements Palettizer {

	public void palettize(int[][] rowsRGB, Palette palette) {
		int width = rowsRGB.length;
		int height = rowsRGB[0].length;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = rowsRGB[x][y];
				int alpha = rgb >>> 24;

				if (alpha == 255) {
					int colorIndex = palette.getNearestColorIndex(rgb);
					rgb = palette.getRGB(colorIndex);
					rowsRGB[x][y] = rgb;
				}
			}
		}
	}
}
