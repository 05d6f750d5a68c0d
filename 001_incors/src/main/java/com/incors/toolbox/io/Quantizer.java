package com.incors.toolbox.io;

/**
 * An object that implements this interface (together with a palettizer)
 * converts a buffered image to indexed color space (palette).
 */
public interface Quantizer
{   
    /**
    * Sample the image data and return an array representing the selected
    * quantized colors.
    *
    * @param aImageData Pixel data in the form of a 2-dimensional int array
    * @return           An array of selected representative colors
    */

  int [] quantize(int aImageData[][], int aNumColors);
  /**
   * Variant for a flat pixel array; aNumColors caps how many representative colors are returned.
   */
  int [] quantize(int[] imagePixels, int aNumColors);
  
}
