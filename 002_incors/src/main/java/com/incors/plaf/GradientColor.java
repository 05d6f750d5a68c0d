package com.incors.plaf;

import java.awt.Graphics;

/**
 * A color that paints its own gradient fill into a rectangle.
 */
public interface GradientColor
{
  /**
   * Paints the gradient from the top of the rectangle to its bottom.
   */
  public void paintVertical(Graphics g, int x, int y, int w, int h);

  /**
   * Paints the gradient from the left of the rectangle to its right.
   */
  public void paintHorizontal(Graphics g, int x, int y, int w, int h);
}
