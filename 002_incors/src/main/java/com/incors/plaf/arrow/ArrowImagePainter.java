package com.incors.plaf.arrow;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints an arrow into the given bounds. MarblePainter draws its arrows through one of these.
 */
public interface ArrowImagePainter
{
  /**
   * arrowDirection is one of the SwingConstants NORTH, SOUTH, EAST and WEST. dark and shade may
   * be null.
   */
  public void paint(Graphics g, int x, int y, int w, int h, int arrowDirection, Color arrowColor, Color dark, Color shade);
}
