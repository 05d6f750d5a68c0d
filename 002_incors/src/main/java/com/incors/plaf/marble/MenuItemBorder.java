/*
 * Outlines menu items while they are armed or selected. Items sitting directly in a JMenuBar get a
 * rounded outline; items inside menus get a square frame. Painting and inset calculation both
 * branch on whether the parent is a JMenuBar. Top-level items use insets (1,1,0,1), others
 * (1,1,1,1); getBorderInsets then adds the item margin, which getPaddedInsets leaves out.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuItemBorder extends AbstractBorder implements UIResource, InsetsProvider {

  private Color borderColor;
  private static final Insets borderInsets = new Insets(1, 1, 1, 1);
  private static final Insets menuBarBorderInsets = new Insets(1, 1, 0, 1);

  public MenuItemBorder() {
    updateColors();
  }

  public void updateColors() {
    borderColor = MarbleRenderUtil.getColor("MenuItem.borderColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // The cast is unconditional, so painting this border on a component that is not a JMenuItem
    // throws ClassCastException.
    JMenuItem b = (JMenuItem) c;
    ButtonModel model = b.getModel();

    g.translate(x, y);

    // Top-level items are drawn only while armed or selected, using radius argument 3, and
    // otherwise get nothing. Each early return first undoes the translation.
    if (c.getParent() instanceof JMenuBar) {
      //draw rounded corners
      if (model.isArmed() || model.isSelected()) {
        MarbleRenderUtil.drawRoundedOutline(g, borderColor, 0, 0, width, height, 3);
        if (MarbleRenderUtil.flag == 0) {
          g.translate(-x, -y);
          return;
        }
      } else {
        g.translate(-x, -y);
        return;
      }
    }

    // Inside a menu, an item is framed when armed; a JMenu is also framed while selected.
    if (model.isArmed() || (c instanceof JMenu && model.isSelected())) {
      MarbleRenderUtil.drawFrame(g, borderColor, 0, 0, width, height);
    }
    //else draw nothing

    g.translate(-x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    // While flag is 0, a top-level item keeps menuBarBorderInsets; with margin (2,2,2,2), for
    // example, it starts from (1,1,0,1) before the margin is added.
    if (c.getParent() instanceof JMenuBar) {
      MarbleRenderUtil.copyInsets(insets, menuBarBorderInsets);
      if (MarbleRenderUtil.flag != 0) {
        MarbleRenderUtil.copyInsets(insets, borderInsets);
      }
    } else {
      MarbleRenderUtil.copyInsets(insets, borderInsets);
    }
    if (c instanceof JMenuItem) {
      Insets menuInsets = ((JMenuItem) c).getMargin();
      if (menuInsets != null) {
        MarbleRenderUtil.addInsets(insets, menuInsets);
      }
    }
    return insets;
  }

  /**
   * Computes insets based only on border insets, without regard to menu insets.
   */
  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c, null);
  }

  /**
   * Computes insets based only on border insets, without regard to menu insets.
   */
  public Insets getPaddedInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    if (c.getParent() instanceof JMenuBar) {
      MarbleRenderUtil.copyInsets(insets, menuBarBorderInsets);
      if (MarbleRenderUtil.flag == 0) {
        return insets;
      }
    }
    MarbleRenderUtil.copyInsets(insets, borderInsets);
    return insets;
  }


}
