package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * An icon which returns fixed values for icon width and height.
 * 
 * @see javax.swing.Icon
 */
class FixedSizeIcon implements Icon, UIResource
{

  /* fields */
  private int width;
  private int height;


  /**
   * Width and height are returned unchanged by the getters; no range check is made, so zero or
   * negative sizes pass through.
   */
  public FixedSizeIcon(int width, int height)
  {
    this.width = width;
    this.height = height;
  }//FixedSizeIcon()


  /**
   * Paints nothing.
   */
  public void paintIcon(Component component, Graphics graphics, int x, int y)
  {
  }//paintIcon()


  /**
   * Returns the icon's width.
   * 
   * @return an int specifying the fixed width of the icon.
   */
  public int getIconWidth()
  {
    // Stays the same whatever component the icon is drawn on, so the icon can reserve layout space
    // while drawing nothing.
    return width;
  }//getIconWidth()


  /**
   * Returns the icon's height.
   * 
   * @return an int specifying the fixed height of the icon.
   */
  public int getIconHeight()
  {
    return height;
  }//getIconHeight()

}//class FixedSizeIcon
