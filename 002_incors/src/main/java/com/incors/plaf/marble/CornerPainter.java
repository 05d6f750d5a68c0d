/*
 * Draws tiny translucent corner marks, 3x3 (large) or 2x2 (small), in one of four orientations.
 * The state constant picks the orientation and also indexes an image array ordered up, right,
 * down, left. The four images for each base color are built once and cached by RGB, so repeated
 * paints in that color only copy pixels. Both paint methods are static and synchronized on the
 * class, which guards the shared lookup keys they reset before each cache query.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;

import com.incors.plaf.SoftValueCache;
import com.incors.plaf.marble.util.ColorUtils;

public class CornerPainter {

  /**
   * Values 0 to 3 serve both as switch labels and as array indexes, matching the up, right, down,
   * left order the create methods return. A state outside that range passes the switch unshifted,
   * but images[state] then throws ArrayIndexOutOfBoundsException.
   */
  public static final int NORMAL = 0;
  public static final int ROLLOVER = 1;
  public static final int PRESSED = 2;
  public static final int SELECTED = 3; /*Convention: up, right, down, left*/

  /*Cache
          from                  to
  large:  color 4 times         4 times
  small:  color 4 times         4 times
  */
  private static final Map largeImageCache = new SoftValueCache(0);
  private static final Map smallImageCache = new SoftValueCache(0);

  /**
   * Reusable lookup keys: setRgb changes them in place before each get, so no allocation happens
   * per paint. Each put stores a fresh ColorKey, so keys held by the cache are never mutated
   * afterwards.
   */
  private final static ColorKey largeKey = new ColorKey(Color.black);
  private final static ColorKey smallKey = new ColorKey(Color.black);

  public synchronized static void paintLarge(Graphics g, Color color, int x, int y, int state) {
    // While MarbleRenderUtil.flag is 0, each case applies only its own shift: up none, right y-2,
    // down x-2 and y-2, left x-2. So the given point is a different corner of the 3x3 image for
    // each orientation; PRESSED at (10,10), for example, draws at (8,8).
    switch (state) {
      case NORMAL:
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case ROLLOVER:
        y -= 2;
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case PRESSED:
        x -= 2;
        y -= 2;
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case SELECTED:
        x -= 2;
        break;
      default:
        break;
    }
    // Skips the cache lookup and any image creation when the mark lies entirely outside the clip.
    if (g.hitClip(x, y, 3, 3)) {
      largeKey.setRgb(color.getRGB());
      Image[] images = (Image[]) largeImageCache.get(largeKey);

      // A cache miss builds all four orientations at once and stores them under a new key built
      // from the same color.
      if (images == null) {
        images = createLargeImages(color);
        largeImageCache.put(new ColorKey(color), images);
      }

      g.drawImage(images[state], x, y, null);
    }
  }

  /**
   * Border and center use alpha 160, highlight 220 and shadow 40. Each image sets seven of its
   * nine pixels and leaves two opposite corner pixels unset. Each successive image is the previous
   * one turned a quarter turn counterclockwise: the up image's highlights at (2,0) and (0,2)
   * become the right image's (0,0) and (2,2).
   */
  private static Image[] createLargeImages(Color baseColor) {


    Color border = ColorUtils.withAlpha(baseColor, 160);
    Color center = ColorUtils.withAlpha(baseColor, 160);
    Color highlight = ColorUtils.withAlpha(baseColor, 220);
    Color shadow = ColorUtils.withAlpha(baseColor, 40);

    BufferedImage up = createBlankImage(3);

    Graphics g = up.getGraphics();
    g.setColor(border);
    g.fillRect(1, 0, 1, 1);
    g.fillRect(0, 1, 1, 1);
    g.setColor(center);
    g.fillRect(1, 1, 1, 1);
    g.setColor(highlight);
    g.fillRect(2, 0, 1, 1);
    g.fillRect(0, 2, 1, 1);
    g.setColor(shadow);
    g.fillRect(2, 1, 1, 1);
    g.fillRect(1, 2, 1, 1);

    BufferedImage right = createBlankImage(3);

    g = right.getGraphics();
    g.setColor(border);
    g.fillRect(0, 1, 1, 1);
    g.fillRect(1, 2, 1, 1);
    g.setColor(center);
    g.fillRect(1, 1, 1, 1);
    g.setColor(highlight);
    g.fillRect(2, 2, 1, 1);
    g.fillRect(0, 0, 1, 1);
    g.setColor(shadow);
    g.fillRect(1, 0, 1, 1);
    g.fillRect(2, 1, 1, 1);

    BufferedImage down = createBlankImage(3);

    g = down.getGraphics();
    g.setColor(border);
    g.fillRect(2, 1, 1, 1);
    g.fillRect(1, 2, 1, 1);
    g.setColor(center);
    g.fillRect(1, 1, 1, 1);
    g.setColor(highlight);
    g.fillRect(0, 2, 1, 1);
    g.fillRect(2, 0, 1, 1);
    g.setColor(shadow);
    g.fillRect(0, 1, 1, 1);
    g.fillRect(1, 0, 1, 1);

    BufferedImage left = createBlankImage(3);

    g = left.getGraphics();
    g.setColor(border);
    g.fillRect(1, 0, 1, 1);
    g.fillRect(2, 1, 1, 1);
    g.setColor(center);
    g.fillRect(1, 1, 1, 1);
    g.setColor(highlight);
    g.fillRect(0, 0, 1, 1);
    g.fillRect(2, 2, 1, 1);
    g.setColor(shadow);
    g.fillRect(0, 1, 1, 1);
    g.fillRect(1, 2, 1, 1);

    return new Image[]{up, right, down, left};
  }

  /**
   * Same scheme as paintLarge with one-pixel shifts and a 2x2 clip test; RIGHT at (5,5), for
   * example, draws at (5,4).
   */
  public synchronized static void paintSmall(Graphics g, Color color, int x, int y, int state) {
    switch (state) {
      case NORMAL:
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case ROLLOVER:
        y--;
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case PRESSED:
        x--;
        y--;
        if (MarbleRenderUtil.flag == 0) {
          break;
        }
        // fall through
      case SELECTED:
        x--;
        break;
      default:
        break;
    }
    if (g.hitClip(x, y, 2, 2)) {
      smallKey.setRgb(color.getRGB());
      Image[] images = (Image[]) smallImageCache.get(smallKey);

      if (images == null) {
        images = createSmallImages(color);
        smallImageCache.put(new ColorKey(color), images);
      }

      g.drawImage(images[state], x, y, null);
    }
  }

  /**
   * Alphas are 220 for highlight, 160 for edge and 70 for shadow. All four pixels of each image
   * are set, and each image is again the previous one turned a quarter turn counterclockwise.
   */
  private static Image[] createSmallImages(Color baseColor) {

    Color highlight = ColorUtils.withAlpha(baseColor, 220);
    Color edge = ColorUtils.withAlpha(baseColor, 160);
    Color shadow = ColorUtils.withAlpha(baseColor, 70);

    BufferedImage up = createBlankImage(2);

    Graphics g = up.getGraphics();
    g.setColor(highlight);
    g.fillRect(1, 0, 1, 1);
    g.fillRect(0, 1, 1, 1);
    g.setColor(edge);
    g.fillRect(0, 0, 1, 1);
    g.setColor(shadow);
    g.fillRect(1, 1, 1, 1);

    BufferedImage right = createBlankImage(2);

    g = right.getGraphics();
    g.setColor(highlight);
    g.fillRect(0, 0, 1, 1);
    g.fillRect(1, 1, 1, 1);
    g.setColor(edge);
    g.fillRect(0, 1, 1, 1);
    g.setColor(shadow);
    g.fillRect(1, 0, 1, 1);

    BufferedImage down = createBlankImage(2);

    g = down.getGraphics();
    g.setColor(highlight);
    g.fillRect(1, 0, 1, 1);
    g.fillRect(0, 1, 1, 1);
    g.setColor(edge);
    g.fillRect(1, 1, 1, 1);
    g.setColor(shadow);
    g.fillRect(0, 0, 1, 1);

    BufferedImage left = createBlankImage(2);

    g = left.getGraphics();
    g.setColor(highlight);
    g.fillRect(0, 0, 1, 1);
    g.fillRect(1, 1, 1, 1);
    g.setColor(edge);
    g.fillRect(1, 0, 1, 1);
    g.setColor(shadow);
    g.fillRect(0, 1, 1, 1);

    return new Image[]{up, right, down, left};
  }

  /**
   * Returns a size by size image for the default screen device's configuration, or a plain ARGB
   * image when there is no screen (headless).
   */
  private static BufferedImage createBlankImage(int size) {
    return MarbleRenderUtil.createCompatibleImage(
            GraphicsEnvironment.isHeadless() ? null
                    : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration(),
            size,
            size);
  }


}
