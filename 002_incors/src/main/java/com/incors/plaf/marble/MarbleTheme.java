/*
 * Groups the color, background and font themes the look and feel draws from.
 */
package com.incors.plaf.marble;

public interface MarbleTheme
{
  ColorTheme getColorTheme();

  BackgroundTheme getBackgroundTheme();

  MarbleFontTheme getFontTheme();
}
