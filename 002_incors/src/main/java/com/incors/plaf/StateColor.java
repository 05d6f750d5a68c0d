package com.incors.plaf;

import java.awt.Color;

/**
 * A tab color that gives one color for the selected, the rollover and the normal tab.
 */
public interface StateColor
{
  /**
   * One color per tab state; the caller picks one by the tab's state.
   */
  public Color getSelectedColor();

  public Color getRolloverColor();

  public Color getNormalColor();
}
