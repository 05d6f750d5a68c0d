package com.incors.toolbox.ico;

import java.awt.image.IndexColorModel;

/**
 * Class representing a colorpalette. Notice that currently only opaque colors are supported.
 */
public class Palette {

    /** Array of red color components */
    private byte[] reds;

    /** Array of green color components */
    private byte[] greens;

    /** Array of blue color components */
    private byte[] blues;

    /** Current number of colors in this palette */
    private int colorCount = 0;

    /** Create empty palette with given number of possible colors */
    public Palette(int size) {
        // Capacity is fixed. colorCount starts at 0, so setColor rejects every index until colours
        // are added.
        this.reds = new byte[size];
        this.greens = new byte[size];
        this.blues = new byte[size];
    }

    /** Create palette with given colors */
    public Palette(int[] colors) {
        // The palette starts full, so addColor throws until capacity is exceeded, which it already
        // is.
        this.colorCount = colors.length;
        this.reds = new byte[this.colorCount];
        this.greens = new byte[this.colorCount];
        this.blues = new byte[this.colorCount];
        for (int i = 0; i < colors.length; i++) {
            // The alpha byte of each colour is ignored.
            this.reds[i] = (byte)(colors[i] >> 16 & 0xff);
            this.greens[i] = (byte)(colors[i] >> 8 & 0xff);
            this.blues[i] = (byte)(colors[i] & 0xff);
        }
    }

    /** Add a color to the palette. Throws IllegalArgumentException if maximum number of colors is reached. */
    public void addColor(int rgb) {
        addColor(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff);
    }

    /** Add a color to the palette. Throws IllegalArgumentException if maximum number of colors is reached. */
    public void addColor(int red, int green, int blue) {
        if (this.colorCount == this.reds.length) {
            throw new IllegalArgumentException("maximum palette size exceeded");
        }
        // The casts keep only the low 8 bits of each component.
        this.reds[this.colorCount] = (byte) red;
        this.greens[this.colorCount] = (byte) green;
        this.blues[this.colorCount] = (byte) blue;

        this.colorCount++;
    }

    /** Assign a color value to the colormap. Throws IllegalArgumentException if index out of bounds */
    public void setColor(int index, int red, int green, int blue) {
        // Bounded by colorCount, not capacity, so only added colours can be replaced.
        if (index < 0 || index >= this.colorCount) {
            throw new IllegalArgumentException("index " + index + " out of bounds");
        }
        this.reds[index] = (byte) red;
        this.greens[index] = (byte) green;
        this.blues[index] = (byte) blue;
    }

    /** Get the red component of a color */
    public int getRed(int index) {
        return this.reds[index] & 0xff;
    }

    /** Get the green component of a color */
    public int getGreen(int index) {
        return this.greens[index] & 0xff;
    }

    /** Get the blue component of a color */
    public int getBlue(int index) {
        return this.blues[index] & 0xff;
    }

    /** Get the RGB color value at given index */
    public int getRGB(int index) {
        return (this.reds[index] & 0xff) << 16 | (this.greens[index] & 0xff) << 8 | (this.blues[index] & 0xff);
    }

    public int getColorCount() {
        return this.colorCount;
    }

    /** Finds the nearest color to base it to. Returns the index of the color found. */
    public int findNearestColorIndex(int red, int green, int blue) {
        // Squared RGB distance, at most 3*255*255 = 195075, which fits an int. Ties keep the lower
        // index, an exact match returns at once, and an empty palette yields 0.
        int dist, minDist = Integer.MAX_VALUE;
        int result = 0;
        int limit = this.colorCount;
        for (int i = 0; i < limit; i++) {
            int deltaRed = red - (this.reds[i] & 0xFF);
            dist = deltaRed * deltaRed;
            int deltaGreen = green - (this.greens[i] & 0xFF);
            dist += deltaGreen * deltaGreen;
            int deltaBlue = blue - (this.blues[i] & 0xFF);
            dist += deltaBlue * deltaBlue;
            if (dist < minDist) {
                result = i;
                if (dist == 0) {
                    return result;
                }
                minDist = dist;
            }
        }
        return result;
    }

    /** Writes current palette into a color model to be used with a bitmap */
    public IndexColorModel createColorModel() {
        int size = this.reds.length;

        // number of bits needed to index the palette
        int i = 32;
        while (i >= 0 && (size - 1 & 0x80000000) == 0) {
            size <<= 1;
            i--;
        }

        // Only the first colorCount entries are used. -1 means no transparent index.
        return new IndexColorModel(i, this.colorCount, this.reds, this.greens, this.blues, -1);
    }
}
