/*
 * Fills a solid triangle one pixel row or column at a time, each line two pixels longer than the
 * one before. The triangle is centred inside the given bounds and points in the requested
 * SwingConstants direction. The optional shade color adds an edge line below or to the right of
 * the triangle. Nothing is drawn when arrowColor is null.
 */
package com.incors.plaf.arrow;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * Paints a solid triangular arrow in a given color, optionally with a shade line.
 */
public class TriangleArrowPainter implements ArrowImagePainter
{
  //=======================================================================================*
  // STATIC
  //=======================================================================================*

  public static boolean stopEarly;

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Paints an arrow pointing in the given direction inside the given bounds.
   */
  public void paint(Graphics g, int x, int y, int w, int h, int arrowDirection, Color arrowColor, Color dark, Color shade)
  {
    boolean stop = stopEarly;

    if (arrowColor == null)
    {
      return;
    }

    int signWidth = 0;
    // signWidth is the number of rows or columns in the triangle. It is half of the base side,
    // rounded up, and capped by the other side.
    if (arrowDirection == SwingConstants.NORTH || arrowDirection == SwingConstants.SOUTH)
    {
      signWidth = (int)Math.ceil(.5 * w);
      // For w=20 and h=6, ceil(10)=10 exceeds 6 and is cut to 6. When stopEarly is set, it is
      // recomputed as ceil(3)=3.
      if (signWidth > h)
      {
        signWidth = h;
        if (stop)
        {
          signWidth = (int)Math.ceil(.5 * h);
          if (signWidth > w) signWidth = w;
        }
      }
    }
    else
    {
      signWidth = (int)Math.ceil(.5 * h);
      if (signWidth > w) signWidth = w;
    }

    // After the translate, all drawing coordinates are relative to the bounds' top-left corner.
    g.translate(x, y);
    g.setColor(arrowColor);

    if (arrowDirection == SwingConstants.NORTH)
    {
      // For w=8 and h=10, signWidth=4, yTop=3 and xMiddle=3. An even width gives rows 2, 4, 6 and
      // 8 wide, starting at x=3, 2, 1 and 0.
      int yTop = (h - signWidth) / 2;
      int xMiddle = (w - 1) / 2;
      if (w % 2 == 0)
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xMiddle - i, yTop + i, 2 * i + 2, 1);
          if (stop) return;
          if (stop) break;
        }
        // The shade is a single horizontal line just under the last row.
        if (shade != null)
        {
          g.setColor(shade);
          g.fillRect(xMiddle - signWidth + 2, yTop + signWidth, signWidth * 2, 1);
        }
      }
      else
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xMiddle - i, yTop + i, 2 * i + 1, 1);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          g.setColor(shade);
          g.fillRect(xMiddle - signWidth + 2, yTop + signWidth, signWidth * 2 - 1, 1);
        }
      }
    }
    if (arrowDirection == SwingConstants.SOUTH)
    {
      // For h=10 and signWidth=4, yBottom=6. The tip sits on row 6 and the rows widen upward to
      // row 3.
      int yBottom = ((h + signWidth) / 2) - 1;
      int xMiddle = (w - 1) / 2;
      if (w % 2 == 0)
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xMiddle - i, yBottom - i, 2 * i + 2, 1);
          if (stop) return;
          if (stop) break;
        }
        // The shade steps diagonally up and to the right from one pixel past the tip, with each
        // step two pixels wide.
        if (shade != null)
        {
          g.setColor(shade);
          xMiddle++;
          yBottom++;
          for (int i = 0; i < signWidth; i++)
          {
            g.fillRect(xMiddle + i, yBottom -i, 2, 1);
            if (stop) return;
          }
        }
      }
      else
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xMiddle - i, yBottom - i, 2 * i + 1, 1);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          g.setColor(shade);
          // With an odd width, the diagonal starts at i=1. The single pixel at (xMiddle+1,
          // yBottom) closes the corner.
          yBottom++;
          for (int i = 1; i < signWidth; i++)
          {
            g.fillRect(xMiddle + i,yBottom - i, 2, 1);
            if (stop) break;
          }
          // the closing pixel is only drawn when the shade loop ran to its end
          if (!stop || signWidth <= 1) g.fillRect(xMiddle+1, yBottom, 1, 1);
        }
      }
    }
    if (arrowDirection == SwingConstants.EAST)
    {
      // xRight is the tip column, chosen so the triangle is centred horizontally. For example,
      // w=10 and signWidth=5 give xRight=6.
      int xRight = ((w + signWidth) / 2) - 1;
      int yMiddle = (h - 1) / 2;
      if (h % 2 == 0)
      {
        for (int i = 0; i < signWidth; i++)
        {
          // With an even height, column i is 2i+2 pixels tall, centred on yMiddle and yMiddle+1.
          g.fillRect(xRight - i, yMiddle - i, 1, 2 * i + 2);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          // The shade runs diagonally down and to the left from one pixel past the tip, with each
          // step two pixels tall.
          g.setColor(shade);
          xRight++;
          yMiddle++;
          for (int i = 0; i < signWidth; i++)
          {
            g.fillRect(xRight - i, yMiddle + i, 1, 2);
            if (stop) return;
          }
        }
      }
      else
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xRight - i, yMiddle - i, 1, 2 * i + 1);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          g.setColor(shade);
          yMiddle++;
          for (int i = 0; i < signWidth - 1; i++)
          {
            g.fillRect(xRight - i, yMiddle + i, 1, 2);
            if (stop) break;
          }
          // the closing pixel is only drawn when the shade loop ran to its end
          if (!stop || signWidth <= 1) g.fillRect(xRight + 1, yMiddle, 1, 1);
        }
      }
    }
    if (arrowDirection == SwingConstants.WEST)
    {
      // xLeft is the tip column. Columns grow taller to the right, mirroring EAST.
      int xLeft = (w - signWidth) / 2;
      int yMiddle = (h - 1) / 2;
      if (h % 2 == 0)
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xLeft + i, yMiddle - i, 1, 2 * i + 2);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          g.setColor(shade);
          // The shade is a single vertical line just right of the last column.
          g.fillRect(xLeft + signWidth, yMiddle - signWidth + 2, 1, signWidth * 2);
        }
      }
      else
      {
        for (int i = 0; i < signWidth; i++)
        {
          g.fillRect(xLeft + i, yMiddle - i, 1, 2 * i + 1);
          if (stop) return;
          if (stop) break;
        }
        if (shade != null)
        {
          g.setColor(shade);
          g.fillRect(xLeft + signWidth, yMiddle - signWidth + 2, 1,signWidth * 2 - 1);
        }
      }
    }
    // Restores the origin that was shifted before drawing.
    g.translate(-x, -y);
  }
}
