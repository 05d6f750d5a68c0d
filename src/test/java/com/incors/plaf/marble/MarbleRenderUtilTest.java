/*
 * Paints MarbleRenderUtil primitives into a 12x10 ARGB image and turns each row into a string, so
 * a test can compare exactly which pixels a call touched. The last test compares the insets the
 * utility reports with Swing's own.
 */
package com.incors.plaf.marble;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The painting primitives paint inside their rectangle, pixel by pixel as documented.
 */
public class MarbleRenderUtilTest {

  static final int RED = 0xffff0000;

  /**
   * JUnit makes a new instance for each test method, so each test starts on a fresh transparent
   * image.
   */
  BufferedImage image = new BufferedImage(12, 10, BufferedImage.TYPE_INT_ARGB);
  Graphics g = image.getGraphics();

  /** One row of the image: '#' for red, '.' for transparent, '+' for anything else. */
  String row(int y) {
    StringBuilder sb = new StringBuilder();
    for (int x = 0; x < image.getWidth(); x++) {
      int argb = image.getRGB(x, y);
      sb.append(argb == RED ? '#' : argb == 0 ? '.' : '+');
    }
    return sb.toString();
  }

  /**
   * Image and graphics are replaced together; a kept g would go on drawing into the old image.
   */
  void clear() {
    image = new BufferedImage(12, 10, BufferedImage.TYPE_INT_ARGB);
    g = image.getGraphics();
  }

  @Test
  public void framesAndBevelsStayInsideTheirRectangle() {
    // Width and height count pixels, so the frame covers columns 1 to 5 and rows 1 to 4, and row 5
    // stays empty.
    MarbleRenderUtil.drawFrame(g, Color.red, 1, 1, 5, 4);
    assertEquals(".#####......", row(1));
    assertEquals(".#...#......", row(3));
    assertEquals(".#####......", row(4));
    assertEquals("............", row(5));

    clear();
    // The shadow takes the top and left edges and the highlight the bottom and right ones, each
    // within its own rectangle.
    MarbleRenderUtil.drawShadow(g, Color.red, 1, 1, 5, 4);
    MarbleRenderUtil.drawHighlight(g, Color.blue, 7, 1, 5, 4);
    assertEquals(".#####.....+", row(1));
    assertEquals(".#.........+", row(3));
    assertEquals(".#.....+++++", row(4));

    clear();
    MarbleRenderUtil.drawRoundedFrame(g, Color.red, 0, 0, 6, 4);
    assertEquals(".####.......", row(0));
    assertEquals("#....#......", row(1));
    assertEquals(".####.......", row(3));

    clear();
    // With radius 3 the outline steps in by two pixels at each corner: row 0 starts at column 2
    // and row 2 at column 0.
    MarbleRenderUtil.drawRoundedOutline(g, Color.red, 0, 0, 8, 6, 3);
    assertEquals("..####......", row(0));
    assertEquals(".#....#.....", row(1));
    assertEquals("#......#....", row(2));
    assertEquals(".#....#.....", row(4));
    assertEquals("..####......", row(5));

    clear();
    // The expected dots sit where x + y is even, starting at (1,1); the right edge is column 6 and
    // the bottom edge is row 5.
    MarbleRenderUtil.drawFocusRect(g, Color.red, 1, 1, 6, 5);
    assertEquals(".#.#.#......", row(1));
    assertEquals("......#.....", row(2));
    assertEquals(".#..........", row(3));
    assertEquals(".#.#.#......", row(5));
  }

  @Test
  public void nullColorsPaintNothing() {
    MarbleRenderUtil.fillRect(g, null, 0, 0, 12, 10);
    MarbleRenderUtil.drawFrame(g, null, 0, 0, 12, 10);
    MarbleRenderUtil.paintLargeCorner(g, null, 0, 0, 16);
    MarbleRenderUtil.paintOutline(g, null, 0, 0, 12, 10, SwingConstants.BOTTOM);
    for (int y = 0; y < 10; y++) {
      assertEquals("............", row(y));
    }
  }

  @Test
  public void cornersAndTabOutlinesAreAnchoredAtTheirCorner() {
    // a 3x3 corner: (x, y) is its outermost pixel, which stays empty; the edge runs on from the
    // third pixel
    MarbleRenderUtil.paintLargeCorner(g, Color.red, 0, 0, 16);
    // With 64 instead of 16 the corner at (11,9) is mirrored, so its edges reach (9,9) and (11,7);
    // the empty (8,9) shows it covers no more than three pixels along the edge.
    MarbleRenderUtil.paintLargeCorner(g, Color.red, 11, 9, 64);
    assertEquals(0, image.getRGB(0, 0));
    assertEquals(220, image.getRGB(2, 0) >>> 24);
    assertEquals(220, image.getRGB(0, 2) >>> 24);
    assertEquals(0, image.getRGB(11, 9));
    assertEquals(220, image.getRGB(9, 9) >>> 24);
    assertEquals(220, image.getRGB(11, 7) >>> 24);
    assertEquals(0, image.getRGB(8, 9));

    // a tab on top of its content: open at the bottom, rounded at the top
    clear();
    // The '+' pixels are the rounded top corners in a shade other than pure red. The sides run
    // down columns 0 and 9, and the bottom row is left open.
    MarbleRenderUtil.paintOutline(g, Color.red, 0, 0, 10, 6, SwingConstants.BOTTOM);
    assertEquals(".++####++...", row(0));
    assertEquals("#........#..", row(3));
    assertEquals("#........#..", row(5));
    clear();
    MarbleRenderUtil.paintShadedRect(g, Color.red, 0, 0, 10, 6, SwingConstants.TOP);
    assertEquals("#........#..", row(0));
    assertEquals("++######++..", row(5));
  }

  @Test
  public void insetsLeaveOutTheMargin() {
    JButton button = new JButton("x");
    button.setBorder(new ButtonBorder());
    button.setMargin(new Insets(2, 14, 2, 14));
    // Swing adds the margin to the border's one pixel: 1 + 2 vertically and 1 + 14 horizontally.
    assertEquals(new Insets(3, 15, 3, 15), button.getInsets());
    // Here only the border's own pixel counts, and the margin is left out.
    assertEquals(new Insets(1, 1, 1, 1), MarbleRenderUtil.getInsets(button, null));

    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
    Insets reuse = new Insets(9, 9, 9, 9);
    // The values are also written into the passed Insets.
    assertEquals(new Insets(1, 2, 3, 4), MarbleRenderUtil.getInsets(panel, reuse));
    assertEquals(new Insets(1, 2, 3, 4), reuse);
    panel.setBorder(null);
    // Without a border every side is 0, even when the reused object held other values.
    assertEquals(new Insets(0, 0, 0, 0), MarbleRenderUtil.getInsets(panel, reuse));
  }
}
