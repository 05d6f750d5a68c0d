/*
 * Paints the one-pixel frame around Swing buttons and reports the space that frame and the
 * button's margin take up. The constructor calls updateColors, which reads all colors from UI
 * defaults once; paintBorder then reuses them until updateColors runs again. paintBorder treats
 * buttons inside a JToolBar separately: they get only pressed or rollover decoration. Other
 * buttons get an outer frame, an inner highlight, a default-button ring and a rollover glow.
 * getBorderInsets combines the fixed one-pixel insets with the button margin, while
 * getPaddedInsets returns the fixed insets alone.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.marble.util.ColorUtils;

public class ButtonBorder extends AbstractBorder implements UIResource, InsetsProvider {

  /**
   * Scratch Insets passed to MarbleRenderUtil.getInsets on every paint of this border instance.
   */
  private final Insets emptyInsets = new Insets(0, 0, 0, 0);

  private Color darkShadowColor;
  private Color shadowColor;
  private Color highlightColor;
  private Color defaultIndicatorColor;
  private Color defaultIndicatorBorderColor;
  private Color borderColor;
  private Color borderDisabledColor;
  private Color rolloverIndicatorColor;

  /**
   * One pixel on every side; static and shared by all instances, so it is only copied into
   * caller-supplied Insets, never handed out.
   */
  private static final Insets borderInsets = new Insets(1, 1, 1, 1);

  public ButtonBorder() {
    updateColors();
  }

  public void updateColors() {
    darkShadowColor = MarbleRenderUtil.getColor("Button.darkShadow");
    shadowColor = MarbleRenderUtil.getColor("Button.shadow");
    highlightColor = MarbleRenderUtil.getColor("Button.highlight");
    Color color = MarbleRenderUtil.getColor("Button.defaultIndicatorColor");
    // Both default-button indicator colors come from one base color and differ only in alpha: 64
    // for the faint outer ring and 120 for the stronger inner ring.
    defaultIndicatorColor = ColorUtils.withAlpha(color, 64);
    defaultIndicatorBorderColor = ColorUtils.withAlpha(color, 120);
    borderColor = MarbleRenderUtil.getColor("Button.borderColor");
    borderDisabledColor = MarbleRenderUtil.getColor("Button.borderDisabledColor");
    // Alpha 200 keeps the rollover glow mostly opaque over the inner highlight it is drawn on top
    // of.
    rolloverIndicatorColor = ColorUtils.withAlpha(UIManager.getColor("Button.rolloverIndicator"), 200);
  }

  /**
   * Components that are not AbstractButtons get nothing drawn. Inside the labeled block, each
   * stage can leave with break paint and still reach the translate back, so the Graphics origin is
   * restored on every path.
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (c instanceof AbstractButton) {
      AbstractButton b = (AbstractButton) c;
      ButtonModel model = b.getModel();

      // Moves the origin so all drawing below uses coordinates from 0 to width-1 and 0 to
      // height-1; the move is undone after the block.
      g.translate(x, y);

      paint:
      {
        // Toolbar buttons draw nothing when disabled. When pressed, they get a sunken shadow and
        // highlight one pixel in. They get a rollover frame only if the toolbar's
        // isRolloverBorderEffect client property is the Boolean.TRUE instance. While
        // MarbleRenderUtil.flag is 0, every toolbar path leaves the block before the normal-button
        // drawing.
        if (b.getParent() instanceof JToolBar) {
          if (!b.isEnabled()) {
            break paint;
          }
          if (model.isPressed()) {
            MarbleRenderUtil.drawShadow(g, darkShadowColor, 1, 1, width - 2, height - 2);
            MarbleRenderUtil.drawHighlight(g, highlightColor, 1, 1, width - 2, height - 2);
            if (MarbleRenderUtil.flag == 0) {
              break paint;
            }
          }
          if (!model.isRollover()
                  || ((JToolBar) b.getParent()).getClientProperty("isRolloverBorderEffect") != Boolean.TRUE) {
            break paint;
          }
          MarbleRenderUtil.drawFrame(g, darkShadowColor, 1, 1, width - 2, height - 2);
          if (MarbleRenderUtil.flag == 0) {
            break paint;
          }
        }

        //normal button
        if (b.isOpaque() && b.isContentAreaFilled()) {
          // Fills only the strip of the insets with the button background: full-width bands at top
          // and bottom, and one-pixel columns at left and right between them. Example: width 80,
          // height 24, with insets top 3, bottom 3 and right 5, fills rows 0-2 and 21-23, plus
          // columns 0 and 75 over rows 3-20.
          Insets insets = MarbleRenderUtil.getInsets(b, emptyInsets);

          //fill margin for opaque button
          g.setColor(b.getBackground());
          g.fillRect(0, 0, width, insets.top);
          g.fillRect(0, insets.top, 1, height - insets.top - insets.bottom);
          g.fillRect(width - insets.right, insets.top, 1, height - insets.top - insets.bottom);
          g.fillRect(0, height - insets.bottom, width, insets.bottom);
        }

        if (b.isEnabled()) {
          // The outer frame sits on the edge; the highlight starts one pixel in, with size
          // arguments 2 smaller, so it lies just inside the frame.
          MarbleRenderUtil.drawFrame(g, borderColor, 0, 0, width - 1, height - 1);
          MarbleRenderUtil.drawFrame(g, highlightColor, 1, 1, width - 3, height - 3);

          // A default button gets a faint ring at the full width and height plus a stronger ring
          // two pixels in.
          if (b instanceof JButton && ((JButton) b).isDefaultButton()) {
            MarbleRenderUtil.drawFrame(g, defaultIndicatorColor, 0, 0, width, height);
            MarbleRenderUtil.drawFrame(g, defaultIndicatorBorderColor, 2, 2, width - 5, height - 5);
          }

          // Without rollover the border is finished. The glow reuses the inner highlight's
          // coordinates, so it replaces that line rather than adding a new one.
          if (!b.getModel().isRollover()) {
            break paint;
          }
          //button glow effect
          MarbleRenderUtil.drawFrame(g, rolloverIndicatorColor, 1, 1, width - 3, height - 3);
          if (MarbleRenderUtil.flag == 0) {
            break paint;
          }
        }

        // Reached for disabled buttons and, when flag is nonzero, after the enabled drawing as
        // well; a null disabled color skips the frame.
        if (borderDisabledColor != null) {
          MarbleRenderUtil.drawFrame(g, borderDisabledColor, 0, 0, width - 1, height - 1);
        }
      }

      g.translate(-x, -y);
    }
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, null);
  }

  /**
   * Writes into the caller's Insets when one is given, otherwise allocates one. It starts from the
   * one-pixel borderInsets and then adds the button margin through addInsets when the margin is
   * non-null.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    MarbleRenderUtil.copyInsets(insets, borderInsets);
    if (c instanceof AbstractButton) {
      Insets buttonInsets = ((AbstractButton) c).getMargin();
      if (buttonInsets != null) {
        MarbleRenderUtil.addInsets(insets, buttonInsets);
      }
    }
    return insets;
  }


  /**
   * Computes insets based only on border insets, without regard to button insets.
   */
  public Insets getPaddedInsets(Component c) {
    return getPaddedInsets(c, null);
  }

  /**
   * Computes insets based only on border insets, without regard to button insets.
   */
  public Insets getPaddedInsets(Component c, Insets insets) {
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    MarbleRenderUtil.copyInsets(insets, borderInsets);
    return insets;
  }

}
