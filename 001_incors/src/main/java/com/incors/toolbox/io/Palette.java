/*
 * Holds up to 256 ARGB colours sorted by signed int value. Exact lookups use binary search, and
 * nearest lookups use squared RGB distance; GifWriter uses the sorted position as the colour
 * index.
 */
package com.incors.toolbox.io;

import java.util.Arrays;

public class Palette {

	private final int[] rgbs;
	private int colorCount;

	/**
	 * Tables of squares, so channel distances need no multiplication.
	 */
	private static final int[] LUT_RED;
	private static final int[] LUT_GREEN;
	private static final int[] LUT_BLUE;

	// Initalize the LUT arrays used for palettization
	static {
		LUT_RED = new int[256];
		LUT_GREEN = new int[256];
		LUT_BLUE = new int[256];

		for (int i = 0; i < 256; i++) {
			LUT_RED[i] = i * i;
			LUT_GREEN[i] = i * i;
			LUT_BLUE[i] = i * i;
		}
	}

	public Palette(int[] rgbs) {
		// Capacity is fixed at 256, so a longer input makes System.arraycopy throw an
		// IndexOutOfBoundsException.
		this.rgbs = new int[256];

		colorCount = rgbs.length;
		System.arraycopy(rgbs, 0, this.rgbs, 0, colorCount);
		Arrays.sort(this.rgbs, 0, colorCount);
	}

	/**
	 * Inserts in sorted order and returns false for a colour already present.
	 */
	public boolean addColor(int rgb) {
		int index = binarySearch(rgbs, 0, colorCount, rgb);
		if (index >= 0) {
			// A match is already found at index
			return false;
		}
		if (colorCount == 256) {
			throw new IllegalStateException("Already 256 colors in palette");
		}
		// Convert index to insertIndex
		index = -(index + 1);
		System.arraycopy(rgbs, index, rgbs, index + 1, colorCount - index);
		rgbs[index] = rgb;
		colorCount++;
		return true;
	}

	public int getColorCount() {
		return colorCount;
	}

	public int getRGB(int index) {
		if (index < 0 || index >= colorCount) {
			throw new IllegalArgumentException("Index " + index + " out of bounds");
		}
		return rgbs[index];
	}

	public int getIndexForColor(int rgb) {
		return binarySearch(rgbs, 0, colorCount, rgb);
	}

	/**
	 * Inputs are clamped to 0..255 so the table index stays in range. Example: (10,20,30) against
	 * (13,16,30) scores 9+16+0=25. On ties, the strict comparison keeps the higher index found
	 * first.
	 */
	public int getNearestColorIndex(int red, int green, int blue) {
		if (red < 0) {
			red = 0;
		} else if (red > 255) {
			red = 255;
		}

		if (green < 0) {
			green = 0;
		} else if (green > 255) {
			green = 255;
		}

		if (blue < 0) {
			blue = 0;
		} else if (blue > 255) {
			blue = 255;
		}

		int nearestColorIndex = 0;
		int nearestDistance = Integer.MAX_VALUE;
		for (int i = colorCount - 1; i >= 0; i--) {
			// TODO Consider performance advantages of embedding the RGB-splitting directly in this method
			int rgb = rgbs[i];

			int redDiff = LUT_RED[Math.abs(red - ((rgb >> 16) & 0xFF))];
			int greenDiff = LUT_GREEN[Math.abs(green - ((rgb >> 8) & 0xFF))];
			int blueDiff = LUT_BLUE[Math.abs(blue - ((rgb) & 0xFF))];

			int distance = redDiff + greenDiff + blueDiff;

			if (distance < nearestDistance) {
				nearestColorIndex = i;
				// An exact match cannot be beaten, so the search stops.
				if (distance == 0) {
					break;
				} else {
					nearestDistance = distance;
				}
			}
		}
		return nearestColorIndex;
	}

	public int getNearestColorIndex(int rgb) {
		// TODO Consider performance advantages of working directly with rgb
		int red = (rgb >> 16) & 0xFF;
		int green = (rgb >> 8) & 0xFF;
		int blue = rgb & 0xFF;

		return getNearestColorIndex(red, green, blue);
	}

	/**
	 * Same contract as Arrays.binarySearch; the >>> keeps the midpoint correct even if low+high
	 * overflows.
	 */
	private static int binarySearch(int[] a, int fromIndex, int toIndex,
			int key) {
		int low = fromIndex;
		int high = toIndex - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			int midVal = a[mid];

			if (midVal < key)
				low = mid + 1;
			else if (midVal > key)
				high = mid - 1;
			else
				return mid; // key found
		}
		return -(low + 1);  // key not found.
	}
}
