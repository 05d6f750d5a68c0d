package com.incors.plaf;

import java.awt.Graphics;

/**
 * A color that paints its own fill, a gradient or a texture, into a rectangle.
 */
public interface PaintableColor
{
  /**
   * Implementations fill the whole rectangle, in place of a plain setColor and fillRect.
   */
  public void paint(Graphics g, int x, int y, int w, int h);
}
