/*
 * Shared colors for the dark metro look, plus a test for whether an image is drawn in near-white
 * on transparency. The two background colors are read by the panels when they are built.
 */
package com.incors.toolbox;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class MetroUtils {
  
  public static Color backgroundDark = new Color(0x202020);
  public static Color backgroundLight = new Color(0x303030);
  
  public static final Color BLUE = new Color(0x29619b);
  public final static Color TEAL = new Color(0x1c8887);
  public final static Color GREEN = new Color(0x247a30);
  public final static Color LIME = new Color(0x9aa616);
  public final static Color ORANGE = new Color(0xe88e00);
  public final static Color BROWN = new Color(0x925a24);
  public final static Color RED = new Color(0xc44100);
  public final static Color MAGENTA = new Color(0x912f62);
  public final static Color PURPLE = new Color(0x685088);

  // An image counts as metro style when every non-transparent pixel is (nearly) white.
  public static boolean isMetroImage(BufferedImage img) {
    boolean isMetro = true;
    int w = img.getWidth();
    int h = img.getHeight();
    // Both loops stop at the first failing pixel; an image with no pixels yields true.
    for (int i = 0; i < w && isMetro; i++) {
      for (int j = 0; j < h && isMetro; j++) {
        int color = img.getRGB(i, j);
        // A pixel fails when its alpha byte is non-zero and any of blue, green or red is below
        // 0xfa; for example, 0x80F0FFFF fails on red 0xF0, and fully transparent pixels pass
        // whatever their color.
        if ((color & 0xff000000) !=0 && ((color & 0xff) < 0xfa || ((color>>8) & 0xff) < 0xfa || ((color>>16) & 0xff) < 0xfa) ) {
          isMetro = false;
        }
      }
    }
    return isMetro;
  }
  
}
