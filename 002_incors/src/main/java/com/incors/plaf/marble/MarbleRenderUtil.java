package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import com.incors.plaf.arrow.ArrowImagePainter;
import com.incors.plaf.arrow.TriangleArrowPainter;

/**
 * Painting, colour, size and insets helpers shared by the Marble delegates and borders.
 * <p>
 * The painting primitives take a colour and a rectangle and paint inside it, like fillRect: a
 * rectangle (x, y, w, h) covers the columns x to x+w-1 and the rows y to y+h-1. A null colour
 * paints nothing, because UI defaults may be unset.
 */
public class MarbleRenderUtil {

  /**
   * Left by an obfuscator: nothing sets them, so they stay 0, and the branches that test them
   * for another value never run.
   */
  public static int flag;
  public static int mode;
  public static int variant;

  private static final ArrowImagePainter arrowPainter = new TriangleArrowPainter();

  /**
   * This is only ever read, as the source of copyInsets, and never returned, so its zeros stay
   * unchanged.
   */
  private static final Insets emptyInsets = new Insets(0, 0, 0, 0);

  /**
   * The colour stored under the key in the UI defaults, or null.
   */
  public static Color getColor(String key) {
    return UIManager.getColor(key);
  }

  // --- insets and sizes ---

  /**
   * The insets of the component's border without the component's margin, for borders that can
   * leave it out (InsetsProvider); other borders give their full insets, no border gives zero.
   * The result is written into reuse, or into new Insets when reuse is null.
   */
  public static Insets getInsets(JComponent c, Insets reuse) {
    Border border = c.getBorder();
    if (border instanceof InsetsProvider) {
      return ((InsetsProvider) border).getPaddedInsets(c, reuse);
    }
    if (reuse == null) {
      reuse = new Insets(0, 0, 0, 0);
    }
    // The border's insets are copied, so the caller always gets reuse or a fresh object, never the
    // border's own.
    copyInsets(reuse, border != null ? border.getBorderInsets(c) : emptyInsets);
    return reuse;
  }

  public static void copyInsets(Insets dst, Insets src) {
    dst.top = src.top;
    dst.left = src.left;
    dst.bottom = src.bottom;
    dst.right = src.right;
  }

  public static void addInsets(Insets dst, Insets add) {
    dst.top += add.top;
    dst.left += add.left;
    dst.bottom += add.bottom;
    dst.right += add.right;
  }

  /**
   * The size of the button's own icon and text; see the other getSize.
   */
  public static Dimension getSize(AbstractButton b, int kind, int iconTextGap, Insets insets) {
    return getSize(b, b.getIcon(), b.getText(), iconTextGap, b.getHorizontalTextPosition(),
            b.getVerticalTextPosition(), kind, insets);
  }

  /**
   * The size of icon and text laid out as the button lays them out, plus the insets. kind is 1
   * for the preferred size, 3 for the minimum and 2 for the maximum size; they differ only for
   * HTML text, whose minimum and maximum width differ from its preferred width.
   */
  public static Dimension getSize(AbstractButton b, Icon icon, String text, int iconTextGap,
                                  int horizontalTextPosition, int verticalTextPosition, int kind,
                                  Insets insets) {
    FontMetrics fm = b.getFontMetrics(b.getFont());
    // The view is large enough that the layout never clips or truncates the text, so the
    // rectangles measure its full size.
    Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();
    SwingUtilities.layoutCompoundLabel(b, fm, text, icon, b.getVerticalAlignment(),
            b.getHorizontalAlignment(), verticalTextPosition, horizontalTextPosition,
            viewR, iconR, textR, text == null ? 0 : iconTextGap);
    // Example: a 16x16 icon at (0,0) and 40x14 text at (20,1) make 60x16; with insets of 2 all
    // round the size is 64x20.
    Rectangle r = iconR.union(textR);
    Dimension d = new Dimension(r.width + insets.left + insets.right, r.height + insets.top + insets.bottom);
    View v = (View) b.getClientProperty(BasicHTML.propertyKey);
    // Only the width changes, and the float span difference is truncated to int. Example:
    // preferred 120 and minimum 80 make the minimum 40 narrower.
    if (v != null && kind == 3) {
      d.width -= v.getPreferredSpan(View.X_AXIS) - v.getMinimumSpan(View.X_AXIS);
    } else if (v != null && kind == 2) {
      d.width += v.getMaximumSpan(View.X_AXIS) - v.getPreferredSpan(View.X_AXIS);
    }
    return d;
  }

  /**
   * A w x h image with per-pixel alpha. Without a configuration (no screen) it is a plain ARGB
   * image.
   */
  public static BufferedImage createCompatibleImage(GraphicsConfiguration gc, int w, int h) {
    if (gc == null) {
      return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }
    return gc.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
  }

  // --- painting primitives ---

  /**
   * The default arrow of the arrow buttons: a solid triangle (TriangleArrowPainter).
   */
  public static void paintArrow(Graphics g, int x, int y, int w, int h, int direction,
                                Color arrowColor, Color dark, Color shade) {
    arrowPainter.paint(g, x, y, w, h, direction, arrowColor, dark, shade);
  }

  public static void fillRect(Graphics g, Color color, int x, int y, int w, int h) {
    if (color != null) {
      g.setColor(color);
      g.fillRect(x, y, w, h);
    }
  }

  /**
   * A one-pixel frame along the edges of the rectangle.
   */
  public static void drawFrame(Graphics g, Color color, int x, int y, int w, int h) {
    // Each corner pixel is filled twice, which shows when the colour is translucent.
    drawShadow(g, color, x, y, w, h);
    drawHighlight(g, color, x, y, w, h);
  }

  /**
   * The top and left edges of the rectangle: the dark half of a bevel.
   */
  public static void drawShadow(Graphics g, Color color, int x, int y, int w, int h) {
    fillRect(g, color, x, y, w, 1);
    fillRect(g, color, x, y, 1, h);
  }

  /**
   * The bottom and right edges of the rectangle: the light half of a bevel.
   */
  public static void drawHighlight(Graphics g, Color color, int x, int y, int w, int h) {
    // y + h - 1 and x + w - 1 are the last row and column inside the rectangle.
    fillRect(g, color, x, y + h - 1, w, 1);
    fillRect(g, color, x + w - 1, y, 1, h);
  }

  /**
   * A one-pixel frame without its four corner pixels.
   */
  public static void drawRoundedFrame(Graphics g, Color color, int x, int y, int w, int h) {
    drawRoundedOutline(g, color, x, y, w, h, 2);
  }

  /**
   * A one-pixel frame whose corners are cut by arc - 1 pixels along each edge and closed by a
   * diagonal. With arc 3 the edges stop two pixels short of each corner and one pixel sits
   * diagonally in between, e.g. at (x+1, y+1).
   */
  public static void drawRoundedOutline(Graphics g, Color color, int x, int y, int w, int h, int arc) {
    // Any arc of 2 or less gives cut 1: a plain frame without its corner pixels, and no diagonal.
    int cut = Math.max(1, arc - 1);
    // The edges are shortened by cut at both ends. Example: w 10 and arc 3 give cut 2, so the top
    // edge covers x+2 to x+7.
    fillRect(g, color, x + cut, y, w - 2 * cut, 1);
    fillRect(g, color, x + cut, y + h - 1, w - 2 * cut, 1);
    fillRect(g, color, x, y + cut, 1, h - 2 * cut);
    fillRect(g, color, x + w - 1, y + cut, 1, h - 2 * cut);
    // Each corner gets cut - 1 diagonal pixels. With cut 2 they are (x+1, y+1), (x+w-2, y+1),
    // (x+1, y+h-2) and (x+w-2, y+h-2).
    for (int k = 1; k < cut; k++) {
      fillRect(g, color, x + cut - k, y + k, 1, 1);
      fillRect(g, color, x + w - 1 - cut + k, y + k, 1, 1);
      fillRect(g, color, x + cut - k, y + h - 1 - k, 1, 1);
      fillRect(g, color, x + w - 1 - cut + k, y + h - 1 - k, 1, 1);
    }
  }

  /**
   * A dotted frame: the pixels along the edges whose distance from (x, y), counted in columns
   * plus rows, is even. The top-left corner is always painted.
   */
  public static void drawFocusRect(Graphics g, Color color, int x, int y, int w, int h) {
    for (int i = 0; i < w; i++) {
      if (i % 2 == 0) {
        fillRect(g, color, x + i, y, 1, 1);
      }
      // The bottom row keeps the parity of column plus row. Example: with h 4, columns 1 and 3 are
      // painted.
      if ((i + h - 1) % 2 == 0) {
        fillRect(g, color, x + i, y + h - 1, 1, 1);
      }
    }
    // The first and last rows are left out here because the loop above paints them.
    for (int j = 1; j < h - 1; j++) {
      if (j % 2 == 0) {
        fillRect(g, color, x, y + j, 1, 1);
      }
      if ((w - 1 + j) % 2 == 0) {
        fillRect(g, color, x + w - 1, y + j, 1, 1);
      }
    }
  }

  /**
   * A 2x2 rounded corner (CornerPainter.paintSmall). corner tells which corner of a shape it is,
   * and (x, y) is that corner's outermost pixel: 16 top-left, 32 bottom-left, 64 bottom-right,
   * 128 top-right.
   */
  public static void paintSmallCorner(Graphics g, Color color, int x, int y, int corner) {
    if (color != null) {
      CornerPainter.paintSmall(g, color, x, y, cornerState(corner));
    }
  }

  /**
   * A 3x3 rounded corner (CornerPainter.paintLarge), anchored as in paintSmallCorner.
   */
  public static void paintLargeCorner(Graphics g, Color color, int x, int y, int corner) {
    if (color != null) {
      CornerPainter.paintLarge(g, color, x, y, cornerState(corner));
    }
  }

  /**
   * The outline of a tab: a one-pixel frame with 3x3 rounded corners, open on the given side
   * (SwingConstants.TOP, LEFT, BOTTOM or RIGHT), the side that joins the content.
   */
  public static void paintOutline(Graphics g, Color color, int x, int y, int w, int h, int side) {
    paintOpenFrame(g, color, x, y, w, h, side, 3);
  }

  /**
   * Same as paintOutline with 2x2 corners; it lines the inside of a tab outline.
   */
  public static void paintShadedRect(Graphics g, Color color, int x, int y, int w, int h, int side) {
    paintOpenFrame(g, color, x, y, w, h, side, 2);
  }

  private static void paintOpenFrame(Graphics g, Color color, int x, int y, int w, int h, int side, int size) {
    // A flag is true for each side that is drawn. A side value other than the four constants draws
    // all four sides.
    boolean top = side != SwingConstants.TOP;
    boolean left = side != SwingConstants.LEFT;
    boolean bottom = side != SwingConstants.BOTTOM;
    boolean right = side != SwingConstants.RIGHT;
    // On the open side the offset is 0, so the adjoining edges run right up to the open end.
    int l = left ? size : 0;
    int r = right ? size : 0;
    int t = top ? size : 0;
    int b = bottom ? size : 0;
    if (top) {
      fillRect(g, color, x + l, y, w - l - r, 1);
    }
    if (bottom) {
      fillRect(g, color, x + l, y + h - 1, w - l - r, 1);
    }
    if (left) {
      fillRect(g, color, x, y + t, 1, h - t - b);
    }
    if (right) {
      fillRect(g, color, x + w - 1, y + t, 1, h - t - b);
    }
    // A corner is drawn only where both of its sides are drawn.
    paintCorner(g, color, x, y, 16, size, top && left);
    paintCorner(g, color, x, y + h - 1, 32, size, bottom && left);
    paintCorner(g, color, x + w - 1, y + h - 1, 64, size, bottom && right);
    paintCorner(g, color, x + w - 1, y, 128, size, top && right);
  }

  private static void paintCorner(Graphics g, Color color, int x, int y, int corner, int size, boolean paint) {
    // Any size other than 3 gives the small corner.
    if (paint && size == 3) {
      paintLargeCorner(g, color, x, y, corner);
    } else if (paint) {
      paintSmallCorner(g, color, x, y, corner);
    }
  }

  /**
   * Corner code to CornerPainter state: 16, 32, 64 and 128 give 0, 1, 2 and 3.
   */
  private static int cornerState(int corner) {
    // Only the codes 16 to 128 give states 0 to 3. Other codes fall outside, e.g. 8 gives -1 and
    // 256 gives 4.
    return Integer.numberOfTrailingZeros(corner) - 4;
  }
}
