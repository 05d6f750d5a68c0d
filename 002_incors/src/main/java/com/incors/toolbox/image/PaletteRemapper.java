package com.incors.toolbox.image;

/**
 * PaletteRemapper takes an image and a palette and replaces all opaque pixels of the image
 * with the nearest color selected from the palette.
 */
public class PaletteRemapper implements PixelRemapper {

    /**
     * Columns are indexed [x][y], as from ImageUtil.toIntColumns, and at least one column is
     * needed. Only pixels with alpha 0xFF are replaced.
     */
    public void remapPixels(int[][] columns, Palette palette) {
        int width = columns.length;
        int height = columns[0].length;

        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
	            int color = columns[x][y];
                if((color >>> 24) == 0xFF) {
					// get nearest color index in palette and get the color at that index that we will assign to this pixel
                    int newColor = palette.colorAt(palette.nearestColorIndexPacked(color));
					// save that color
                    columns[x][y] = newColor;
                }
            }
        }
    }

}
