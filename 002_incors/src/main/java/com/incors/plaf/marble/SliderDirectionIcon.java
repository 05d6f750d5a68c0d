package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.SliderUtils;

/**
 * A slider thumb icon which follows the component orientation.
 * 
 * @see javax.swing.Icon
 * 
 */
class SliderDirectionIcon implements Icon, Serializable, UIResource
{

  /* fields */
  private final Icon verticalIcon = new MarbleSliderIcon(true, true);
  private final Icon horizontalIcon = new MarbleSliderIcon(true, false);


  /**
   * The constructor is private; other classes use the marker constructor.
   */
  private SliderDirectionIcon()
  {
  }//SliderDirectionIcon


  /**
   * Paint the graphics for a particular bounded area.
   * 
   * @param component
   *            a JSlider object.
   * @param graphics
   *            a Graphics context.
   * @param x
   *            an int specifying the x location.
   * @param y
   *            an int specifying the y location.
   */
  public void paintIcon(Component component, Graphics graphics, int x, int y)
  {
    // In a non-zero mode a left-to-right slider is painted with both icons, the second over the
    // first.
    if (SliderUtils.isLeftToRight(component) == true)
    {
      verticalIcon.paintIcon(component, graphics, x, y);
      if (MarbleRenderUtil.mode == 0)
      {
        return;
      }//if
    }//if
    horizontalIcon.paintIcon(component, graphics, x, y);
  }//paintIcon()


  /**
   * Size is taken from the first icon; both share the same vertical dimensions, 17 wide by 13
   * high.
   */
  public int getIconWidth()
  {
    return verticalIcon.getIconWidth();
  }//getIconWidth()


  public int getIconHeight()
  {
    return verticalIcon.getIconHeight();
  }//getIconHeight()


  SliderDirectionIcon(SyntheticMarker marker)
  {
    this();
  }//SliderDirectionIcon

}//class SliderDirectionIcon
