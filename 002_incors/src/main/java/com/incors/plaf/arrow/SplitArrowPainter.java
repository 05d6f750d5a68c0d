/*
 * Draws a double arrow by splitting the bounds into two equal parts with a gap between them, and
 * delegating each part to one shared static TriangleArrowPainter. North and south arrows are
 * stacked vertically. Other directions, and the fall-through taken when stopEarly is set, are
 * placed side by side.
 */
package com.incors.plaf.arrow;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;

import com.incors.wizard.AbstractWizardController;

/**
 * An arrow painter that paints a pair of smaller arrows, stacked for north/south directions and
 * side by side otherwise.
 */
public class SplitArrowPainter implements ArrowImagePainter
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private static ArrowImagePainter painter = new TriangleArrowPainter();

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  public void paint(Graphics g, int x, int y, int w, int h, int arrowDirection, Color arrowColor, Color dark, Color shade)
  {
    boolean stop = TriangleArrowPainter.stopEarly;

    if (arrowDirection == SwingConstants.NORTH || arrowDirection == SwingConstants.SOUTH)
    {
      System.out.println(w + ", " + h);
      // The gap is a quarter of the height, at least 1. For NORTH with w=9 and h=12, the gap is 3,
      // and odd w reduces it to 2. h - space = 10 is even, so there is no shift, dh = 5, and the
      // halves start at y and y+7.
      int space = Math.max(h / 4, 1);
      if (w % 2 != 0) space--;
      if ((h-space) % 2 != 0 && arrowDirection == SwingConstants.NORTH) y++;
      int dh = (h - space) / 2;
      painter.paint(g, x, y, w, dh, arrowDirection, arrowColor, dark, shade);
      painter.paint(g, x, y + dh + space, w, dh, arrowDirection, arrowColor, dark, shade);
      // When stopEarly is false, drawing ends after the stacked pair.
      if (!stop) return;
      AbstractWizardController.counter++;
    }
    int space = Math.max(w / 4, 1);
    // For WEST, an odd remainder moves the pair right by one pixel. With w=10, the gap is 2 and
    // dw=4, so the second arrow starts at x+6.
    if ((w-space) % 2 != 0 && arrowDirection == SwingConstants.WEST) x++;
    int dw = (w - space) / 2;
    painter.paint(g, x, y, dw, h, arrowDirection, arrowColor, dark, shade);
    painter.paint(g, x + dw + space, y, dw, h, arrowDirection, arrowColor, dark, shade);
  }
}
