/*
 * Border for toolbars. It paints grip dots when the toolbar is floatable, then edge lines with the
 * highlight on the top or left edge and the border color on the opposite edge. The pair of edges
 * depends on the orientation. getPaddedInsets makes room for those lines and reserves 14 pixels on
 * the grip side, and getBorderInsets adds the toolbar's margin. Painting and both insets paths
 * cast the component to JToolBar.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.SliderUtils;

public class ToolBarBorder extends AbstractBorder implements UIResource, InsetsProvider, SwingConstants {
  /**
   * One Rectangle reused on every paint to pass the grip area to GripPainter.
   */
  private final Rectangle gripBounds=new Rectangle(0,0,0,0);
  private Color darkShadowColor;
  private Color highlightColor;
  private Color borderColor;
  private Color borderDisabledColor;

  public ToolBarBorder() {
    loadColors();
  }

  public void loadColors() {
    darkShadowColor=MarbleRenderUtil.getColor("ToolBar.darkShadow");
    highlightColor=MarbleRenderUtil.getColor("ToolBar.highlight");
    borderColor=MarbleRenderUtil.getColor("ToolBar.borderColor");
    borderDisabledColor=MarbleRenderUtil.getColor("ToolBar.borderDisabledColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

    int i=MarbleRenderUtil.variant;

    g.translate(x,y);
    int o=((JToolBar)c).getOrientation();

    if (((JToolBar) c).isFloatable()) { // we have resize grip dots
      if (o==HORIZONTAL)  {
        if (SliderUtils.isLeftToRight(c)) {
          // With variant 0, a left-to-right horizontal bar has an 8-pixel-wide grip strip at x=4
          // running from y=3 to 2 pixels above the bottom. Right-to-left mirrors it to x=width-11,
          // so it ends 3 pixels from the right edge.
          gripBounds.setBounds(4,3, 8, c.getSize().height-5);
          if (i!=0)
        gripBounds.setBounds(3,4, c.getSize().width-5, 8);
        } else {
          gripBounds.setBounds(c.getBounds().width - 11, 3, 8, c.getSize().height - 5);
					if (i!=0)
        gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);
        }
			} else {
				// A vertical bar gets an 8-pixel-tall grip strip across the top at y=4, width-5
				// pixels wide.
				gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);
			}
      GripPainter.paintGrip(g,null,darkShadowColor,highlightColor,gripBounds,true);
    }

    // A horizontal bar with variant 0 draws only a top and a bottom line. The top is highlight and
    // the bottom is the border color when enabled, and both use the disabled color otherwise.
    if (o==HORIZONTAL) {
      // top
      if (c.isEnabled()) {
        MarbleRenderUtil.fillRect(g,highlightColor, 0,0,w,1);
				if (i!=0)
        MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,0,w,1);
      } else {
        MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,0,w,1);
      }

      // bottom
      if (c.isEnabled()) {
        MarbleRenderUtil.fillRect(g,borderColor, 0,h-1,w,1);
				if (i!=0)
          MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,h-1,w,1);
      } else {
        MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,h-1,w,1);
      }
    }
    // A vertical bar draws left and right lines in the same way, and a nonzero variant draws all
    // four edges.
    if (o!=HORIZONTAL || i!=0) {
      // left
      if (c.isEnabled()) {
        MarbleRenderUtil.fillRect(g,highlightColor, 0,0,1,h);
				if (i!=0)
        MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,0,1,h);
      } else {
        MarbleRenderUtil.fillRect(g,borderDisabledColor, 0,0,1,h);
      }

      // right
      if (c.isEnabled()) {
        MarbleRenderUtil.fillRect(g,borderColor, w-1,0,1,h);
				if (i!=0)
          MarbleRenderUtil.fillRect(g,borderDisabledColor, w-1,0,1,h);
      } else {
        MarbleRenderUtil.fillRect(g,borderDisabledColor, w-1,0,1,h);
      }
    }

    g.translate(-x,-y);
  }
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c,null);
  }
  public Insets getBorderInsets(Component c,Insets insets) {
    // The component must be a JToolBar, or this cast throws ClassCastException.
    JToolBar tb = (JToolBar)c;
    insets=getPaddedInsets(c,insets);
    Insets insets2 = tb.getMargin();
    if (insets2 != null) {
      MarbleRenderUtil.addInsets(insets,insets2);
    }
    return insets;
  }
  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c,null);
  }
  public Insets getPaddedInsets(Component c,Insets insets) {
    int i=MarbleRenderUtil.variant;
    JToolBar tb = (JToolBar)c;
    if (insets==null) insets=new Insets(0,0,0,0);
    int os=tb.getOrientation();

    // Base padding is 3 left/right and 2 top/bottom for horizontal bars, and the reverse for
    // vertical ones. A nonzero variant overwrites the horizontal values with the vertical ones.
    if (os==HORIZONTAL) {
      insets.left=insets.right=3;
      insets.top=insets.bottom=2;
    }
    if (os!=HORIZONTAL || i!=0) {
      insets.left=insets.right=2;
      insets.top=insets.bottom=3;
    }

    // A floatable bar reserves 14 pixels for the grip: on the left for a left-to-right horizontal
    // bar, on the right for right-to-left, and on top for a vertical bar. A floatable
    // left-to-right horizontal bar with variant 0 ends up with top 2, left 14, bottom 2, right 3.
    if (tb.isFloatable()) {
      if (((JToolBar) c).getOrientation() == HORIZONTAL) {
        if (SliderUtils.isLeftToRight(c)) {
          insets.left = 14;
          if (i!=0)
          insets.right = 14;
        } else {
          insets.right = 14;
				}
				if (i!=0)
        insets.top = 14;
      } else {
        insets.top = 14;
			}
    }
    return insets;
  }
}
