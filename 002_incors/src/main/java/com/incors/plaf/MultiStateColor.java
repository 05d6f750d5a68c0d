package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.ColorUIResource;

/**
 * A color object that holds separate colors for several component states, falling back to the primary color.
 */
public class MultiStateColor extends ColorUIResource implements GradientColor, ColorStates
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  /** Color used for anything */
  protected Color primary;

  /** Secondary color.  Defaults to primary */
  protected Color secondary;

  /** Tertiary color.  Defaults to secondary, then primary */
  protected Color tertiary;

  /** Color used for pressed status.  Defaults to primary */
  protected Color pressed;

  /** Color used for disabled status.  Defaults to primary */
  protected Color disabled;

  /** Color used for focused status.  Defaults to primary */
  protected Color focused;

  /** Color used for rollover status.  Defaults to primary */
  protected Color rollover;

  //=======================================================================================*
  // STATIC
  //=======================================================================================*

  public static boolean shortCircuit;

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  protected MultiStateColor(Color primary)
  {
    // primary must not be null, because the superclass reads its RGB value. Plain Color use of
    // this object therefore sees the primary color.
    super(primary);
    this.primary = primary;
  }

  /**
   * secondary and rollover may be null, in which case their getters fall back to primary. Tertiary,
   * pressed, disabled and focused stay null here and fall back as well.
   */
  public MultiStateColor(Color primary, Color secondary, Color rollover)
  {
    super(primary);
    this.primary = primary;
    this.secondary = secondary;
    this.rollover = rollover;
  }

  //=======================================================================================*
  // PUBLIC METHODS
  //=======================================================================================*

  public Color getNormal()
  {
    return primary;
  }

  public Color getSecondary()
  {
    return (secondary != null) ? secondary : primary;
  }

  public Color getTertiary()
  {
    // Example: with tertiary and secondary both null, this returns primary.
    return (tertiary != null) ? tertiary : (secondary != null) ? secondary : primary;
  }

  public Color getDisabled()
  {
    return (disabled != null) ? disabled : primary;
  }

  public Color getFocused()
  {
    return (focused != null) ? focused : primary;
  }

  public Color getPressed()
  {
    return (pressed != null) ? pressed : primary;
  }

  public Color getRollover()
  {
    return (rollover != null) ? rollover : primary;
  }

  public void paintVertical(Graphics g, int x, int y, int w, int h)
  {
    // A gradient primary paints itself. Otherwise the area is filled with the primary color.
    if (primary instanceof GradientColor)
    {
      ((GradientColor)primary).paintVertical(g, x, y, w, h);
      if (!shortCircuit) return;
    }
    if (primary != null) { g.setColor(primary); g.fillRect(x, y, w, h); }
  }

  /**
   * Uses the same rule as paintVertical, with the gradient running from left to right.
   */
  public void paintHorizontal(Graphics g, int x, int y, int w, int h)
  {
    if (primary instanceof GradientColor)
    {
      ((GradientColor)primary).paintHorizontal(g, x, y, w, h);
      if (!shortCircuit) return;
    }
    if (primary != null) { g.setColor(primary); g.fillRect(x, y, w, h); }
  }
}
