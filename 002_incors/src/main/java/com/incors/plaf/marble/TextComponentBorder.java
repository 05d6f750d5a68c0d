/*
 * Border for text components: a rounded outer frame, plus a one-pixel inner shadow along the top
 * and left edges when enabled, or a rounded frame in the disabled color otherwise. The corners of
 * opaque components are first painted in the background color, so the pixels the rounded frame
 * skips match the component. The insets are two pixels per side plus a JTextComponent's margin,
 * and getPaddedInsets gives the same without the margin.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

import com.incors.plaf.marble.util.ColorUtils;

class TextComponentBorder
		extends AbstractBorder
		implements UIResource,InsetsProvider {
	protected Insets insets; // in general around the widget
	protected Color darkShadowColor;
	protected Color shadowColor;
	protected Color highlightColor;
	protected Color innerShadowColor;
	protected Color innerHighlightColor;
	protected Color borderColor;
	protected Color borderDisabledColor;

	/**
	 * The prefix selects the UI default keys: a prefix P reads P.shadow, P.borderColor and
	 * P.borderDisabledColor.
	 */
	public TextComponentBorder(String defaultsPrefix) {
		loadColors(defaultsPrefix);
		insets = new Insets(2, 2, 2, 2);
	}

	public void loadColors(String defaultsPrefix) {
		shadowColor = MarbleRenderUtil.getColor(defaultsPrefix + ".shadow");
		borderColor = MarbleRenderUtil.getColor(defaultsPrefix + ".borderColor");
		borderDisabledColor = MarbleRenderUtil.getColor(defaultsPrefix + ".borderDisabledColor");
	}

	public void paintBorder(
			Component c, Graphics g,
			int x, int y, int w, int h) {

		Color shadow;
		int j=MarbleRenderUtil.variant;

		g.translate(x, y);

		// round corners:
		if (c.isOpaque()) {
			// A 2 by 2 block at each corner is filled with the background before the rounded frame
			// is drawn over it.
			g.setColor(c.getBackground());
			g.fillRect(0, 0, 2, 2); // top left
			g.fillRect(0, h - 2, 2, 2); // bottom left
			g.fillRect(w - 2, 0, 2, 2); // top right
			g.fillRect(w - 2, h - 2, 2, 2); // bottom right
		}

		if (c.isEnabled()) {
			if (c.isOpaque()) {
				// With variant 0, an opaque component's shadow is blended with its own background
				// through ColorUtils.blend. A non-opaque one uses shadowColor unchanged.
				shadow = ColorUtils.blend(shadowColor,c.getBackground());
				if (j!=0) {
					shadow=shadowColor;
				}
			} else {
				shadow=shadowColor;
			}

			// outer border:
			MarbleRenderUtil.drawRoundedFrame(g, borderColor, 0, 0, w, h);

			// inner shadow:
			MarbleRenderUtil.fillRect(g, shadow, 1, 1, w - 2, 1);
			// The inner shadow is a row at y=1 spanning w-2 pixels and a column at x=1 from y=2
			// down h-3 pixels, so the corner pixel (1,1) is drawn only once.
			MarbleRenderUtil.fillRect(g, shadow, 1, 2, 1, h - 3);
			if (j!=0) {
				MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0, 0, w, h);
			}
		} else {
			MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0, 0, w, h);
		}

		g.translate(-x, -y);
	}

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c,null);
	}

	/**
	 * The caller's object is filled when given, otherwise a new one. The two-pixel base is placed
	 * first, then addInsets adds the component's margin if it has one.
	 */
	public Insets getBorderInsets(Component c,Insets insets) {
		if (insets==null) insets=new Insets(0,0,0,0);
		MarbleRenderUtil.copyInsets(insets, this.insets);
		if (c instanceof JTextComponent) {
			Insets margin=((JTextComponent)c).getMargin();
			if (margin!=null) MarbleRenderUtil.addInsets(insets, margin);
		}
		return insets;
	}
	public Insets getPaddedInsets(Component c) {
		return getPaddedInsets(c,null);
	}
	/**
	 * Same base as getBorderInsets, but without the margin.
	 */
	public Insets getPaddedInsets(Component c,Insets insets) {
		if (insets==null) insets=new Insets(0,0,0,0);
		MarbleRenderUtil.copyInsets(insets, this.insets);
		return insets;
	}
}
