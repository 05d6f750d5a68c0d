/*
 * Draws a single one-pixel line along the bottom row of a menu bar: the border color when the bar
 * is enabled, the disabled color otherwise. It reports insets of one pixel top and bottom and
 * three left and right. getBorderInsets builds on getPaddedInsets, which returns only those fixed
 * insets, and adds the menu bar's margin when one is set.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenuBar;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuBarBorder extends AbstractBorder implements UIResource, InsetsProvider {


  private static final Insets borderInsets = new Insets(1, 3, 1, 3);

  private Color borderColor;
  private Color disabledBorderColor;

  public MenuBarBorder() {
    updateColors();
  }

  public void updateColors() {
    borderColor = MarbleRenderUtil.getColor("MenuBar.borderColor");
    disabledBorderColor = MarbleRenderUtil.getColor("MenuBar.borderDisabledColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (c.isEnabled()) {
      // The line sits on the last row, y + height - 1, across the full width. While flag is 0, the
      // enabled path returns here, so the disabled line is not drawn over it.
      MarbleRenderUtil.fillRect(g, borderColor, x, y + height - 1, width, 1);
      if (MarbleRenderUtil.flag == 0) {
        return;
      }
    }
    MarbleRenderUtil.fillRect(g, disabledBorderColor, x, y + height - 1, width, 1);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    // This local borderInsets hides the static field: it is the caller's Insets (or a new one)
    // with the padding already copied in, and the margin is added into that same object.
    Insets borderInsets = getPaddedInsets(c, insets);
    if (c instanceof JMenuBar) {
      Insets menuBarInsets = ((JMenuBar) c).getMargin();
      if (menuBarInsets != null) {
        MarbleRenderUtil.addInsets(borderInsets, menuBarInsets);
      }
    }
    return borderInsets;
  }

  /* Helpers */

  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c, null);
  }

  public Insets getPaddedInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }

    MarbleRenderUtil.copyInsets(insets, borderInsets);
    return insets;
  }

}
