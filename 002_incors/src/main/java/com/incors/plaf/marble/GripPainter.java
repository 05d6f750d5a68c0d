package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the grip dots of a floatable toolbar.
 */
class GripPainter {

  /**
   * Fills the bounds with background, if it is not null, then with dots every 4 pixels in both
   * directions, starting at the top-left corner of the bounds. Each dot is a light pixel with a
   * dark pixel below and to the right of it; raised false swaps the two.
   */
  static void paintGrip(Graphics g, Color background, Color dark, Color light, Rectangle bounds, boolean raised) {
    MarbleRenderUtil.fillRect(g, background, bounds.x, bounds.y, bounds.width, bounds.height);
    Color upper = raised ? light : dark;
    Color lower = raised ? dark : light;
    // The - 1 keeps each lower pixel, at x + 1 and y + 1, inside the bounds. A width of 9 gives
    // dots at offsets 0 and 4 only.
    for (int y = bounds.y; y < bounds.y + bounds.height - 1; y += 4) {
      for (int x = bounds.x; x < bounds.x + bounds.width - 1; x += 4) {
        MarbleRenderUtil.fillRect(g, upper, x, y, 1, 1);
        MarbleRenderUtil.fillRect(g, lower, x + 1, y + 1, 1, 1);
      }
    }
  }
}
