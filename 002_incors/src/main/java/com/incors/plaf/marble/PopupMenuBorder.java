/*
 * Border for popup menus. When the shadow option is on and the menu is not opaque, it pulls its
 * frame in from the right and bottom and lets PopupBorder.paintShadow fill that strip. The
 * reported insets are the superclass's, widened by a JPopupMenu's margin, while getPaddedInsets
 * omits the margin.
 */
package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPopupMenu;
import javax.swing.plaf.UIResource;

public class PopupMenuBorder extends PopupBorder implements InsetsProvider, UIResource {
  public PopupMenuBorder() {
    super("PopupMenu");
    // The shadow insets are two pixels larger at the bottom and right than the plain border
    // insets, which leaves room for the drop shadow.
    shadowInsets = new Insets(2,2,4,4);
    borderInsets = new Insets(2,2,2,2);
  }

  public void paintBorder(Component c, Graphics g, int x,int y,int w, int h) {

    g.translate(x,y);

    // In shadow mode the frame ends 2 pixels short on the right and bottom: the outer rectangle
    // reaches w-3 and h-3, and the background line lies one pixel inside it.
    if (shadowEnabled && !c.isOpaque()) {
      g.setColor(c.getBackground());
      g.drawRect(1,1,w-5,h-5);

      g.setColor(borderColor);
      g.drawRect(0,0,w-3,h-3);

      paintShadow(g,0,0,w,h);

      if (MarbleRenderUtil.variant == 0) {
        // Every exit undoes the translate, so g is left as it was received.
        g.translate(-x, -y);
        return;
      }
    }
    // Without a shadow, the border color traces the outer edge and a background-colored line sits
    // just inside it.
    g.setColor(c.getBackground());
    g.drawRect(1,1,w-3,h-3);

    g.setColor(borderColor);
    g.drawRect(0,0,w-1,h-1);

    g.translate(-x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c,null);
  }

  public Insets getBorderInsets(Component c,Insets insets) {
    // The margin is added only here, so callers that lay out shadows can use getPaddedInsets
    // without it.
    Insets retVal = getPaddedInsets(c, insets);
    if (c instanceof JPopupMenu) {
      Insets insets2 = ((JPopupMenu) c).getMargin();
      if (insets2 != null) {
        MarbleRenderUtil.addInsets(retVal, insets2);
      }
    }
    return retVal;
  }
  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c,null);
  }
  public Insets getPaddedInsets(Component c,Insets insets) {
     return super.getBorderInsets(c,insets);
  }
}
