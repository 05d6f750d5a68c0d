/*
 * Pairs an image with its transparency bit rows and one of the TYPE_ constants below, all set once
 * by the constructor.
 */
package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;

public class ImageContainer {

    public static final int TYPE_TRUE_COLOR = 1;
    public static final int TYPE_PALETTE_16 = 2;
    public static final int TYPE_PALETTE_256 = 3;

    private final BufferedImage image;
    private final byte[][] transMap;
    private final int imageType;

    /**
     * The image and the array are kept as references, so later changes the caller makes to
     * transMap show through getTransMap.
     */
    public ImageContainer(BufferedImage image, byte[][] transMap, int imageType) {
        this.image = image;
        this.transMap = transMap;
        this.imageType = imageType;
    }

    public BufferedImage getImage() {
        return image;
    }

    public byte[][] getTransMap() {
        return transMap;
    }

    public int getImageType() {
        return imageType;
    }
}
