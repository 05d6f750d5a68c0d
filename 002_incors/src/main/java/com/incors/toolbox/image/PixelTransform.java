package com.incors.toolbox.image;

public interface PixelTransform {

    /**
     * correct one pixel
     * @param rawgb the pixel */
    int [] transform (int [] rawgb, int pos);

    /**
     * correct some pixels
     * rgb [][] contains all pixels of that part. */
    int [] transform (int rgb[][], int pos);
}
