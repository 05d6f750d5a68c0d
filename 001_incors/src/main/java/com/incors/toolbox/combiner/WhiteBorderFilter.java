/*
 * Scans a source ARGB image and, for each pixel that is not fully opaque, takes the highest alpha
 * in its 3x3 neighbourhood, itself included. The weights in m keep direct neighbours at full
 * strength and cut diagonal ones to 0.6. Both images are created blank here, and the scan covers
 * only where the source overlaps the destination shifted by the offsets.
 */
package com.incors.toolbox.combiner;

import java.awt.image.BufferedImage;

public class WhiteBorderFilter {
  public void filter2() {
    float m[][] = {
      { 0.6f, 1.0f, 0.6f},
      { 1.0f, 1.0f, 1.0f},
      { 0.6f, 1.0f, 0.6f}
    };

    BufferedImage aSrc = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    BufferedImage aDest = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    int aOffsetX = 0;
    int aOffsetY = 0;

    int w = aSrc.getWidth();
    int h = aSrc.getHeight();

    for (int y=Math.max(aOffsetY, 0); y<Math.min(aOffsetY+aDest.getHeight(), h); y++) {
      for (int x=Math.max(aOffsetX, 0); x<Math.min(aOffsetX+aDest.getWidth(), w); x++) {
        int alpha = (aSrc.getRGB(x, y) >> 24)&0xff;
        if (alpha<255) {
          int maxAlpha = 0;
neightbour_search:
          for (int x2=-1; x2<=+1; x2++) {
            if (x+x2>=0 && x+x2<w) {
              for (int y2=-1; y2<=+1; y2++) {
                if (y+y2>=0 && y+y2<h) {
                  int alpha2 = (aSrc.getRGB(x+x2, y+y2) >> 24)&0xff;
                  // A diagonal alpha of 200 becomes (int)(200*0.6) = 120; the same alpha directly
                  // beside the pixel stays 200. Reaching 255 ends the search, since no weighted
                  // value can exceed it.
                  alpha2 = (int)(alpha2*m[1+x2][1+y2]);
                  maxAlpha = Math.max(maxAlpha, alpha2);
                  if (maxAlpha == 0xff)
                    break neightbour_search;
                }
              }
            }
          }
        }
      }
    }

  }
}
