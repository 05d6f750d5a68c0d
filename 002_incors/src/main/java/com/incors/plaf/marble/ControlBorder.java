/*
 * Paints a bevelled control border: a highlight edge, a shadow edge and a frame one pixel in. The
 * colors are looked up under a UI-defaults key prefix such as Control. The constructor resolves
 * the colors for that prefix through updateColors and keeps its own copy of the given insets,
 * which getBorderInsets later copies into the caller's object. Whether the component is opaque
 * decides if corners are filled and which colors are used; whether it is enabled decides between
 * the full bevel and a plain disabled frame.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.marble.util.ColorUtils;

public class ControlBorder extends AbstractBorder implements UIResource {

  /**
   * Cloned in the constructor, so later changes to the Insets the caller passed in do not change
   * this border.
   */
  protected Insets borderInsets;

  protected Color backgroundColor;
  protected Color shadowColor;
  protected Color highlightColor;
  protected Color blendedShadowColor;
  protected Color blendedHighlightColor;
  protected Color borderColor;
  protected Color borderDisabledColor;

  public ControlBorder() {
    this("Control", new Insets(2, 2, 2, 2));
  }

  public ControlBorder(String colorPrefix) {
    this(colorPrefix, new Insets(2, 2, 2, 2));
  }

  public ControlBorder(String colorPrefix, Insets insets) {
    updateColors(colorPrefix);
    borderInsets = (Insets) insets.clone();
  }

  /**
   * Keys are the prefix plus a suffix; prefix TextField, for instance, reads TextField.shadow,
   * TextField.highlight, TextField.borderColor and TextField.borderDisabledColor. The blended pair
   * always mixes with Control.background, whatever the prefix.
   */
  public void updateColors(String colorPrefix) {
    backgroundColor = UIManager.getColor("Control.background");
    shadowColor = MarbleRenderUtil.getColor(colorPrefix + ".shadow");
    blendedShadowColor = ColorUtils.blend(shadowColor, backgroundColor);
    highlightColor = MarbleRenderUtil.getColor(colorPrefix + ".highlight");
    blendedHighlightColor = ColorUtils.blend(highlightColor, backgroundColor);
    borderColor = MarbleRenderUtil.getColor(colorPrefix + ".borderColor");
    borderDisabledColor = MarbleRenderUtil.getColor(colorPrefix + ".borderDisabledColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.translate(x, y);

    // Covers the four 2x2 corner squares with the control background, so pixels outside the frame
    // (which starts one pixel in) take the background color.
    if (c.isOpaque()) {
      //fill corners
      g.setColor(backgroundColor);
      g.fillRect(0, 0, 2, 2);
      g.fillRect(0, height - 2, 2, 2);
      g.fillRect(width - 2, 0, 2, 2);
      g.fillRect(width - 2, height - 2, 2, 2);
    }

    if (c.isEnabled()) {
      // Opaque components use colors premixed with Control.background; non-opaque ones use the
      // unmixed colors. In both cases the highlight is drawn first at (1,1) and the shadow second
      // at (0,0).
      if (c.isOpaque()) {
        //draw light
        MarbleRenderUtil.drawHighlight(g, blendedHighlightColor, 1, 1, width - 1, height - 1);
        //draw shadow
        MarbleRenderUtil.drawShadow(g, blendedShadowColor, 0, 0, width - 1, height - 1);

        if (MarbleRenderUtil.flag != 0) {
          //draw light
          MarbleRenderUtil.drawHighlight(g, highlightColor, 1, 1, width - 1, height - 1);
          //draw shadow
          MarbleRenderUtil.drawShadow(g, shadowColor, 0, 0, width - 1, height - 1);
        }
      } else {
        //draw light
        MarbleRenderUtil.drawHighlight(g, highlightColor, 1, 1, width - 1, height - 1);
        //draw shadow
        MarbleRenderUtil.drawShadow(g, shadowColor, 0, 0, width - 1, height - 1);
      }

      //draw button border
      MarbleRenderUtil.drawFrame(g, borderColor, 1, 1, width - 2, height - 2);

      if (MarbleRenderUtil.flag != 0) {
        //draw button border
        MarbleRenderUtil.drawFrame(g, borderDisabledColor, 1, 1, width - 2, height - 2);
      }

    } else {
      //draw button border
      MarbleRenderUtil.drawFrame(g, borderDisabledColor, 1, 1, width - 2, height - 2);
    }

    g.translate(-x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Returns the constructor's insets for any component, written into the supplied Insets or a new
   * one.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }

    MarbleRenderUtil.copyInsets(insets, borderInsets);
    return insets;
  }

}
