package com.incors.toolbox.image;

import java.util.Arrays;

/**
 * Palette is a representation of a color Palette with up to 256 colors in packed ARGB
 * format (alpha byte ignored).
 */
public class Palette
{
	/**
	 * The first size entries stay sorted ascending as signed ints, which binarySearch needs.
	 */
	private final int[] colors = new int[256];

	private int size;

	private static final int[] Rsq = new int[256];

	private static final int[] Gsq = new int[256];

	private static final int[] Bsq = new int[256];

	static
	{
		for(int i = 0; i < 256; i++)
		{
			Rsq[i] = i * i;
			Gsq[i] = i * i;
			Bsq[i] = i * i;
		}
	}

	/**
	 * Create a new Palette with initial colors. Arguments are in packed ARGB format (only RGB are
	 * honored). More data may be added with the {@link #add} method.
	 */
	public Palette(int[] initialCols)
	{
		// More than 256 initial colors makes arraycopy throw. Duplicates are kept as given.
		size = initialCols.length;
		System.arraycopy(initialCols, 0, colors, 0, size);
		Arrays.sort(colors, 0, size);
	}

	/**
	 * Add a new color. If the color is already in the palette, the color is ignored and false is
	 * returned. Throws an IllegalStateException if the palette already holds 256 colors.
	 *
	 * @param rgb the color as a packed ARGB integer
	 *
	 * @return true if added to the palette, false if already there.
	 */
	public boolean add(int rgb)
	{
		// Matching compares the whole int, alpha included, so equal RGB with another alpha counts
		// as a new color.
		int pos = binarySearch(colors, 0, size, rgb);

		if(pos >= 0)
			return false; // already here

		if(size == 256)
			throw new IllegalStateException("Already 256 colors in palette");

		// Insertion point: a search result of -3 means index 2.
		pos = -(pos + 1); // the negated position
		System.arraycopy(colors, pos, colors, pos + 1, size - pos); // shift the right hand higher
		colors[pos] = rgb; // and put this in the hole
		size++; // increase our size

		return true;
	}

	/**
	 * Returns the current number of colors in the palette.
	 */
	public int size()
	{
		return size;
	}

	/**
	 * Returns the color at the given index.
	 */
	public int colorAt(int index)
	{
		if((index < 0) || (index >= size))
			throw new IllegalArgumentException("Index " + index + " out of bounds");

		return colors[index];
	}

	/**
	 * If the rgb value is in the palette, its index is returned, otherwise a negative value is
	 * returned. The negative return value isn't useful.
	 */
	public int indexOf(int rgb)
	{
		return binarySearch(colors, 0, size, rgb);
	}

	/**
	 * Returns the index of the palette color with the smallest squared distance to the given
	 * color components, which are clamped to 0..255.
	 */
	public int nearestColorIndex(int red, int green, int blue)
	{
		if(red < 0)
			red = 0;

		if(red > 255)
			red = 255;

		if(green < 0)
			green = 0;

		if(green > 255)
			green = 255;

		if(blue < 0)
			blue = 0;

		if(blue > 255)
			blue = 255;

		// An empty palette returns 0, which colorAt then rejects.
		int result = 0; // return value
		int minDist = Integer.MAX_VALUE; // best distance so far

		// Scanning downward with strict < keeps the highest index among equal distances. An exact
		// match stops early.
		for(int i = size - 1; i >= 0; i--)
		{
			int color = colors[i];
			// Clamping keeps each difference within 0..255, the table range.
			int dist = (Rsq[Math.abs(red - ((color >> 16) & 0xff))]
					+ Gsq[Math.abs(green - ((color >> 8) & 0xff))]
					+ Bsq[Math.abs(blue - (color & 0xff))]);

			if((dist < minDist))
			{
				minDist = dist;
				result = i;

				if(dist == 0)
					break;
			}
		}

		return result;
	}

	public int nearestColorIndexPacked(int rgb)
	{
		return nearestColorIndex((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
	}

	private static int binarySearch(int[] array, int fromIndex, int toIndex, int value)
	{
		int low = fromIndex;
		int high = toIndex - 1;

		while(low <= high)
		{
			// The unsigned shift avoids overflow when low + high exceeds Integer.MAX_VALUE.
			int mid = (low + high) >>> 1;
			int midValue = array[mid];

			if(midValue < value)
				low = mid + 1;
			else if(midValue > value)
				high = mid - 1;
			else
				return mid; // value found
		}

		return -(low + 1); // value not found.
	}
}
