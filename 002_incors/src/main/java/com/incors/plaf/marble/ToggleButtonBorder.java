/*
 * Border for toggle buttons, painted according to context. Inside a JToolBar, an enabled button
 * gets a sunken shadow and highlight while pressed or selected. Otherwise it gets a plain frame on
 * rollover, but only when the toolbar's isRolloverBorderEffect client property is Boolean.TRUE; a
 * disabled toolbar button gets nothing. Elsewhere the border draws a bevel whose inner edges flip
 * with the pressed or selected state, then a border frame and a rollover ring, and disabled
 * buttons get one frame. The insets are two pixels per side plus the button's margin.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.marble.util.ColorUtils;

public class ToggleButtonBorder extends AbstractBorder implements UIResource, InsetsProvider {
	/**
	 * Scratch Insets passed to MarbleRenderUtil.getInsets on every paint instead of allocating a
	 * new one.
	 */
	private final Insets insets = new Insets(0, 0, 0, 0);
  private Color darkShadowColor;
  private Color shadowColor;
  private Color highlightColor;
  private Color borderColor;
  private Color borderDisabledColor;
  private Color rolloverColor;

  /**
   * Base padding used by both insets methods.
   */
  private static final Insets defaultInsets = new Insets(2, 2, 2, 2);

  public ToggleButtonBorder() {
    loadColors();
  }

  public void loadColors() {
    darkShadowColor=MarbleRenderUtil.getColor("ToggleButton.darkShadow");
    shadowColor=MarbleRenderUtil.getColor("ToggleButton.shadow");
    highlightColor=MarbleRenderUtil.getColor("ToggleButton.highlight");
    borderColor=MarbleRenderUtil.getColor("ToggleButton.borderColor");
    borderDisabledColor=MarbleRenderUtil.getColor("ToggleButton.borderDisabledColor");

    rolloverColor=ColorUtils.withAlpha(UIManager.getColor("ToggleButton.rolloverIndicator"),200);
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Color shadow;
    Color highlight;

    // Non-buttons get no border. The return comes before translate, so there is nothing to undo.
    if (!(c instanceof AbstractButton)) return;

    AbstractButton btn = (AbstractButton) c;
    ButtonModel model = btn.getModel();
    g.translate(x, y);
    boolean paintBorder=true;
    // Toolbar buttons skip the standard bevel unless the rollover frame was drawn with a nonzero
    // variant.
    if (btn.getParent() instanceof JToolBar) {
      paintBorder=false;
      if (c.isEnabled()) {
        boolean pressedPainted=false;
        if (model.isPressed() || model.isSelected()) {
          MarbleRenderUtil.drawShadow(g, darkShadowColor, 1, 1, w-2, h-2);

          MarbleRenderUtil.drawHighlight(g, highlightColor, 1, 1, w-2, h-2);
          // With variant 0, a pressed or selected button does not also get the rollover frame.
          pressedPainted = MarbleRenderUtil.variant==0;
        }
        // The client property is compared with ==, so only the Boolean.TRUE constant turns the
        // rollover frame on.
        if (!pressedPainted && model.isRollover() && ((JToolBar) btn.getParent()).getClientProperty("isRolloverBorderEffect") == Boolean.TRUE) {
          MarbleRenderUtil.drawFrame(g, darkShadowColor, 1, 1, w - 2, h - 2);
        	if (MarbleRenderUtil.variant!=0)
	          paintBorder=true;
        }
      }
    }
    if (paintBorder) {
      // Only a button that is opaque and fills its content area clears the surrounding strip and
      // blends its bevel colors with the background.
      boolean paintTranslucent = btn.isOpaque() && btn.isContentAreaFilled();
    if (paintTranslucent) {
    	Insets shadowInsets=MarbleRenderUtil.getInsets(btn,insets);

      // clear the area around the button shape with the background color
      g.setColor(btn.getBackground());
      // The cleared area is the top and bottom insets across the full width, plus 2-pixel columns
      // at the left edge and at w-right, between those rows.
      g.fillRect(0, 0, w, shadowInsets.top);
      g.fillRect(0, shadowInsets.top, 2, h - shadowInsets.top - shadowInsets.bottom);
      g.fillRect(w-shadowInsets.right, shadowInsets.top, 2, h - shadowInsets.top - shadowInsets.bottom);
      g.fillRect(0, h - shadowInsets.bottom, w, shadowInsets.bottom);
    }

    if (btn.isEnabled()) {
      boolean pressed = model.isPressed();
      boolean selected = model.isSelected();
      if (paintTranslucent) {
        Color btnBg = btn.getBackground();
        // With variant 0, the blended colors are used only for the outer bevel. The inner columns
        // below use the raw colors.
        shadow = ColorUtils.blend(shadowColor,btnBg);
        highlight = ColorUtils.blend(highlightColor,btnBg);
			  if (MarbleRenderUtil.variant!=0) {
          shadow = shadowColor;
          highlight = highlightColor;
			  }
      } else {
        shadow = shadowColor;
        highlight = highlightColor;
      }

      // outer highlight:
      MarbleRenderUtil.drawHighlight(g, highlight, 1, 1, w-1, h-1);

      // With variant 0, the inner left column at x=2 is shadow when pressed or selected and
      // highlight when raised, which makes the button look pushed in or out.
      if (pressed || selected) {
        MarbleRenderUtil.fillRect(g, shadowColor, 2,2,1,h-4);
        if (MarbleRenderUtil.variant != 0)
        MarbleRenderUtil.fillRect(g, highlightColor, 2,2, 1, h - 4);
      } else {
        MarbleRenderUtil.fillRect(g, highlightColor, 2,2,1,h-4);
      }

      // border :
      MarbleRenderUtil.drawShadow(g,shadow, 0,0,w-1,h-1);
      // A raised button also gets a shadow column at x=w-3. A pressed or selected one leaves it
      // out.
      if (!pressed && !selected) {
        MarbleRenderUtil.fillRect(g,shadowColor, w-3,2,1,h-4);
      }
      // The frame is drawn after the bevel so it covers the bevel's outer edges.
      MarbleRenderUtil.drawFrame(g,borderColor, 1,1,w-2,h-2);

      // The rollover ring sits inside the frame, from (2,2) with size w-4 by h-4, in the partly
      // transparent rollover color.
      if (model.isRollover()) {
        // rollover background:
        MarbleRenderUtil.drawRoundedFrame(g,rolloverColor,2,2,w-4,h-4);

        if (MarbleRenderUtil.variant!=0) {
        MarbleRenderUtil.drawFrame(g, borderDisabledColor, 1,1,w-2,h-2);
        }
      }
    } else {
      // disabled:
      MarbleRenderUtil.drawFrame(g, borderDisabledColor, 1,1,w-2,h-2);
    }
    }
    g.translate(-x, -y);
  }
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c,null);
  }
  /**
   * The caller's object is filled, or a new one is created, with the {2,2,2,2} base. A button's
   * margin is then added through addInsets.
   */
  public Insets getBorderInsets(Component c,Insets insets) {
    if (insets==null) insets=new Insets(0,0,0,0);
    MarbleRenderUtil.copyInsets(insets, defaultInsets);
    if (c instanceof AbstractButton) {
      Insets margin=((AbstractButton)c).getMargin();
      if (margin!=null) MarbleRenderUtil.addInsets(insets, margin);
    }
    return insets;
  }
  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c,null);
  }
  public Insets getPaddedInsets(Component c,Insets insets) {
    if (insets==null) insets=new Insets(0,0,0,0);
    MarbleRenderUtil.copyInsets(insets, defaultInsets);
    return insets;
  }
}
