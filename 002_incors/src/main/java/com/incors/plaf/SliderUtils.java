package com.incors.plaf;

import java.awt.Component;

import javax.swing.AbstractButton;

/**
 * Runtime and orientation checks shared by the Marble delegates.
 */
public class SliderUtils
{
  //=======================================================================================*
  // STATIC
  //=======================================================================================*

  /**
   * True on runtimes older than 1.4, which have no AbstractButton.getIconTextGap (and no
   * Frame.getExtendedState either).
   */
  public static final boolean isLegacyJdk = !hasIconTextGap();

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Reads the component orientation; components without one count as left to right.
   */
  public static boolean isLeftToRight(Component c)
  {
    // c must not be null.
    return c.getComponentOrientation().isLeftToRight();
  }

  private static boolean hasIconTextGap()
  {
    try
    {
      // Runs once, when the class is initialized, so the result is fixed for the run. Only public
      // methods are found.
      AbstractButton.class.getMethod("getIconTextGap", new Class[0]);
      return true;
    }
    catch (NoSuchMethodException e)
    {
      return false;
    }
  }
}
