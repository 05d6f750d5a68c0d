package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.ColorUIResource;

/**
 * A flat base color that also paints a gradient with several stops. Plain Color use of this
 * object sees the base color.
 */
public class MultiStopGradientColor extends ColorUIResource implements GradientColor
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private final MultiStopGradient gradient;

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  public MultiStopGradientColor(Color base, MultiStopGradient gradient)
  {
    // getRGB and other plain Color use see only base. ColorUIResource marks the value as set by
    // the look and feel.
    super(base);
    this.gradient = gradient;
  }

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * One line per row: the top row gets the gradient's start (fraction 0), the bottom row its end
   * (fraction 1).
   */
  public void paintVertical(Graphics g, int x, int y, int w, int h)
  {
    // An h of 0 or less paints nothing. Each row costs one getColor and one fillRect.
    for (int i = 0; i < h; i++)
    {
      g.setColor(gradient.getColor(fraction(i, h)));
      g.fillRect(x, y + i, w, 1);
    }
  }

  /**
   * One line per column, from fraction 0 at the left to 1 at the right.
   */
  public void paintHorizontal(Graphics g, int x, int y, int w, int h)
  {
    // A w of 0 or less paints nothing.
    for (int i = 0; i < w; i++)
    {
      g.setColor(gradient.getColor(fraction(i, w)));
      g.fillRect(x + i, y, 1, h);
    }
  }

  /**
   * A single line gets fraction 0.
   */
  private static float fraction(int i, int length)
  {
    // With length 5, i 2 gives 0.5 and i 4 gives 1.0.
    return (length > 1) ? (float)i / (length - 1) : 0f;
  }
}
