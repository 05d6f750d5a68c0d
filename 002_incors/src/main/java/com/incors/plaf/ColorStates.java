package com.incors.plaf;

import java.awt.Color;

/**
 * A background color that gives one color per button state.
 */
public interface ColorStates
{
  /**
   * One color per state; the caller picks one by the button's current state.
   */
  public Color getNormal();

  public Color getDisabled();

  public Color getPressed();

  public Color getRollover();
}
