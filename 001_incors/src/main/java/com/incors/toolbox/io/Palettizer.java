package com.incors.toolbox.io;

/**
 * An object that implements this interface (together with a quantizer) 
 * converts a buffered image to indexed color space (palette).
 */
public interface Palettizer
{
  /**
   * Fills the given palette from a 2-dimensional pixel array.
   */
  void palettize(int data[][], Palette palette);
}
