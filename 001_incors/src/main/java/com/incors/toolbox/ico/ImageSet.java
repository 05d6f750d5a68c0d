/*
 * Groups up to three images of one size: a 16-color palette image, a 256-color palette image and a
 * true-color image. The size is fixed at construction and is the key ICO sorts and looks up by.
 * Each setter replaces the image held before, and a getter returns null while none is set.
 */
package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;

public class ImageSet {
    private final int size;
    private PaletteImage image16Color;
    private PaletteImage image256Color;
    private BufferedImage imageTrueColor;

    public ImageSet(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public PaletteImage getImage16Color() {
        return image16Color;
    }

    public void setImage16Color(PaletteImage image16Color) {
        this.image16Color = image16Color;
    }

    public PaletteImage getImage256Color() {
        return image256Color;
    }

    public void setImage256Color(PaletteImage image256Color) {
        this.image256Color = image256Color;
    }

    public BufferedImage getImageTrueColor() {
        return imageTrueColor;
    }

    public void setImageTrueColor(BufferedImage imageTrueColor) {
        this.imageTrueColor = imageTrueColor;
    }
}
