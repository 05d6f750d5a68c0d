/*
 * Paints a combo box's rounded frame with a one-pixel shadow along the inner top and left edges,
 * and reports fixed two-pixel insets. The constructor runs updateColors, which reads the colors
 * from UI defaults; they are reused on every paint. Enabled components get the border color plus
 * the shadow; disabled ones get only the rounded frame in the disabled color.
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

public class ComboBoxBorder extends AbstractBorder implements UIResource {

  private static final Insets borderInsets = new Insets(2, 2, 2, 2);

  private Color backgroundColor;
  private Color shadowColor;
  private Color blendedShadowColor;
  private Color highlightColor;
  private Color blendedHighlightColor;
  private Color borderColor;
  private Color borderDisabledColor;

  public ComboBoxBorder() {
    updateColors();
  }

  public void updateColors() {
    backgroundColor = UIManager.getColor("Control.background");
    shadowColor = MarbleRenderUtil.getColor("ComboBox.borderShadow");
    blendedShadowColor = ColorUtils.blend(shadowColor, backgroundColor);
    highlightColor = MarbleRenderUtil.getColor("ComboBox.borderHighlight");
    blendedHighlightColor = ColorUtils.blend(highlightColor, backgroundColor);
    borderColor = MarbleRenderUtil.getColor("ComboBox.borderColor");
    borderDisabledColor = MarbleRenderUtil.getColor("ComboBox.borderDisabledColor");
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.translate(x, y);

    // For an opaque component, the shadow is blended with that component's own current background
    // rather than with Control.background; a transparent component gets the unblended shadow
    // color.
    if (c.isEnabled()) {
      //draw shadow
      Color shadow = c.isOpaque() ? ColorUtils.blend(shadowColor, c.getBackground()) : shadowColor;
      if (MarbleRenderUtil.flag != 0) {
        shadow = shadowColor;
      }
      MarbleRenderUtil.drawRoundedFrame(g, borderColor, 0, 0, width, height);
      // The shadow covers row 1 from x=1 to width-2, then column 1 from y=2 to height-2, just
      // inside the rounded frame.
      MarbleRenderUtil.fillRect(g, shadow, 1, 1, width - 2, 1);
      MarbleRenderUtil.fillRect(g, shadow, 1, 2, 1, height - 3);

      if (MarbleRenderUtil.flag != 0) {
        //draw button border
        MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0, 0, width, height);
      }

    } else {
      //draw button border
      MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0, 0, width, height);
    }

    g.translate(-x, -y);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Returns the same two-pixel insets for every component; a supplied Insets is overwritten and
   * returned.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }

    MarbleRenderUtil.copyInsets(insets, borderInsets);
    return insets;
  }

}
