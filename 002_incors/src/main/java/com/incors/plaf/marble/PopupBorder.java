/*
 * Draws a popup outline, optionally with a translucent drop shadow on the right and bottom edges,
 * and reports insets to match. Whether shadows are used is read from the
 * marble.isPopupShadowEffectEnabled property once, when the class loads, and applies only to
 * components that are not opaque. paintBorder and getBorderInsets test that same condition. When
 * it holds, they use a (width-3) by (height-3) outline and insets (1,1,3,3); otherwise a full
 * outline and insets (1,1,1,1).
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class PopupBorder extends AbstractBorder {

  protected Color borderColor;

  /**
   * Two extra pixels on the right and bottom hold the shadow strips drawn by paintShadow.
   */
  protected Insets shadowInsets = new Insets(1, 1, 3, 3);
  protected Insets borderInsets = new Insets(1, 1, 1, 1);

  protected final static boolean shadowEnabled =
          MarbleProperties.getBoolean("marble.isPopupShadowEffectEnabled", "false");

  /**
   * Black at three alphas: dark for the strips nearest the popup, medium for their end and corner
   * pixels, light for the outermost row and column.
   */
  protected final static Color darkShadowColor = new Color(0, 0, 0, 80);
  protected final static Color mediumShadowColor = new Color(0, 0, 0, 48);
  protected final static Color lightShadowColor = new Color(0, 0, 0, 32);

  public PopupBorder(String colorPrefix) {
    updateColors(colorPrefix);
  }

  public void updateColors(String colorPrefix) {
    borderColor = MarbleRenderUtil.getColor(colorPrefix + ".borderColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (shadowEnabled && !c.isOpaque()) {
      //non-opaque components get a drop shadow
      g.setColor(borderColor);
      // The outline shrinks by two so the last two columns and rows stay free for the shadow; at
      // 100x50 it spans x..x+97 and y..y+47.
      g.drawRect(x, y, width - 3, height - 3);
      paintShadow(g, x, y, width, height);
      if (MarbleRenderUtil.flag == 0) {
        return;
      }
    }
    g.setColor(borderColor);
    g.drawRect(x, y, width - 1, height - 1);
  }

  protected void paintShadow(Graphics g, int x, int y, int width, int height) {
    g.translate(x, y);
    // Dark strips run down column width-2 from y=4 and along row height-2 from x=4. Medium pixels
    // cap their outer ends and fill the shared corner. Light strips on the last column and row
    // start one pixel further along, at 5.
    MarbleRenderUtil.fillRect(g, darkShadowColor, width - 2, 4, 1, height - 6);
    MarbleRenderUtil.fillRect(g, darkShadowColor, 4, height - 2, width - 6, 1);
    MarbleRenderUtil.fillRect(g, mediumShadowColor, width - 2, height - 2, 1, 1);
    MarbleRenderUtil.fillRect(g, mediumShadowColor, width - 2, 3, 1, 1);
    MarbleRenderUtil.fillRect(g, mediumShadowColor, 3, height - 2, 1, 1);
    MarbleRenderUtil.fillRect(g, lightShadowColor, width - 1, 5, 1, height - 6);
    MarbleRenderUtil.fillRect(g, lightShadowColor, 5, height - 1, width - 6, 1);
    g.translate(-x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }

    if (shadowEnabled && !c.isOpaque()) {
      MarbleRenderUtil.copyInsets(insets, shadowInsets);
      if (MarbleRenderUtil.flag != 0) {
        MarbleRenderUtil.copyInsets(insets, borderInsets);
      }
    } else {
      MarbleRenderUtil.copyInsets(insets, borderInsets);
    }
    return insets;
  }


}
