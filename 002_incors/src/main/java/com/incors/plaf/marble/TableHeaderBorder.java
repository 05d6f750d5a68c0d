/*
 * Border for table header cells. An enabled cell gets a raised bevel: highlight lines at the top
 * and left, a dark border line at the right and bottom, and a shadow line just inside that. A
 * disabled cell gets a flat one-pixel frame in the disabled color. The insets are fixed at one
 * pixel on top, left and bottom and none on the right.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class TableHeaderBorder extends AbstractBorder implements UIResource {
	/**
	 * Shared by all instances and returned directly from getBorderInsets, so callers must not
	 * modify the result.
	 */
	private static final Insets defaultInsets = new Insets(1, 1, 1, 0);

	private Color shadowColor;
	private Color highlightColor;
	private Color borderColor;
	private Color borderDisabledColor;

	public TableHeaderBorder() {
		loadColors();
	}

	public void loadColors() {
		shadowColor = MarbleRenderUtil.getColor("TableHeader.shadow");
		highlightColor = MarbleRenderUtil.getColor("TableHeader.highlight");
		borderColor = MarbleRenderUtil.getColor("TableHeader.borderColor");
		borderDisabledColor = MarbleRenderUtil
				.getColor("TableHeader.borderDisabledColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // Drawing uses border-local coordinates, and both exits translate back by -x,-y.
        g.translate(x,y);

        // Enabled: a two-line bevel. The corner pixels at (w-2,h-2) and (w-1,h-1) are filled one
        // by one, because the rectangles stop one pixel short.
        if (c.isEnabled()) {
          // between buttons
          MarbleRenderUtil.fillRect(g,shadowColor,  w-2,0,1,h-2);
          MarbleRenderUtil.fillRect(g,shadowColor,  0,h-2,w-2,1);
          // For w=100 and h=20, the shadow column at x=98 covers y 0 to 17, the row at y=18 covers
          // x 0 to 97, and this call fills the corner pixel (98,18).
          MarbleRenderUtil.fillRect(g,shadowColor,w-2,h-2,1,1);

          // frame
          MarbleRenderUtil.fillRect(g,highlightColor, 0,0,w-1,1);
          MarbleRenderUtil.fillRect(g,highlightColor, 0,0,1,h-1);

          MarbleRenderUtil.fillRect(g,borderColor, w-1,0,1,h-1);
          MarbleRenderUtil.fillRect(g,borderColor, 0,h-1,w-1,1);
          MarbleRenderUtil.fillRect(g,borderColor,w-1,h-1,1,1);

          // With variant 0, an enabled cell stops here. Otherwise the frame below is painted over
          // the bevel.
          if (MarbleRenderUtil.variant == 0) {
            g.translate(-x,-y);
            return;
          }
        }
        // Disabled frame: full-width rows at the top and bottom, and side columns h-1 pixels high.
        MarbleRenderUtil.fillRect(g,borderDisabledColor,  0,0,w,1);
        MarbleRenderUtil.fillRect(g,borderDisabledColor,  0,0,1,h-1);
        MarbleRenderUtil.fillRect(g,borderDisabledColor,  w-1,0,1,h-1);
        MarbleRenderUtil.fillRect(g,borderDisabledColor,  0,h-1,w,1);

        g.translate(-x,-y);
	}

	public Insets getBorderInsets(Component c) {
		return defaultInsets;
	}
}
