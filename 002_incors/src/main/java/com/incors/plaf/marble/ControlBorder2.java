/*
 * Swing border for plain controls that draws a single rectangular frame in one of two UI-default
 * colors and reports two pixels of inset on every side. The colors are read at construction, and
 * calling loadColors again picks up changed defaults.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ControlBorder2 extends AbstractBorder implements UIResource {
    private Insets insets=new Insets(2,2,2,2);
    private Color darkShadowColor;
    private Color shadowColor;

    public ControlBorder2() {
      super();
      loadColors();
    }

    /**
     * Only this method reads the colors, so paintBorder keeps using the values from the last call
     * even if the UI defaults change later.
     */
    public void loadColors() {
      darkShadowColor=MarbleRenderUtil.getColor("Control.darkShadow");
      shadowColor=MarbleRenderUtil.getColor("Control.shadow");
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // An enabled component gets the dark shadow frame, which with variant 0 is the whole border.
      // A disabled component gets only the lighter shadow frame.
      if (c.isEnabled()) {
        MarbleRenderUtil.drawFrame(g, darkShadowColor, x,y,w,h);
        if (MarbleRenderUtil.variant==0) return;
      }
      MarbleRenderUtil.drawFrame(g, shadowColor, x, y, w,h);
    }

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c,null);
    }

    public Insets getBorderInsets(Component c,Insets insets) {
      // A caller-supplied Insets is filled and returned without allocating. A null argument gets a
      // fresh object, so the private field itself is never handed out.
      if (insets==null) insets=new Insets(0,0,0,0);
      MarbleRenderUtil.copyInsets(insets, this.insets);
      return insets;
    }
}
