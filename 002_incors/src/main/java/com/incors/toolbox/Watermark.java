/*
 * Draws a watermark onto an image in place, choosing a square resource size from the image's
 * shorter side. If the resource is missing or cannot be read or drawn, it paints translucent
 * horizontal stripes instead.
 */
package com.incors.toolbox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/**
 * Class to apply watermarks to images.
 */
public class Watermark {

    public static void  applyWatermark(BufferedImage im) {
        // Choose resolution
        int    size = Math.min(im.getWidth(), im.getHeight());
               // Rounds the size up to the next available one. For example, a 40x100 image gives
               // 48, and anything over 128 gives 256.
               if (size<= 16) size = 16;
          else if (size<= 24) size = 24;
          else if (size<= 32) size = 32;
          else if (size<= 48) size = 48;
          else if (size<= 64) size = 64;
          else if (size<=128) size = 128;
          else                size = 256;

        String basename = "watermarks/watermark"+size+"x"+size+".png";
        try {
            BufferedImage watermark = ImageIO.read(Watermark.class.getResource(
                                                   basename));
            Graphics gr = im.getGraphics();
            // The watermark is drawn at the origin at its own size, so any part beyond the image
            // is clipped.
            gr.drawImage(watermark, 0,0, null);
        } catch(Exception e) {
            // fallback
            Color c1 = new Color(0,0,0,80);
            Color c2 = new Color(255,255,255,80);
            Graphics gr = im.getGraphics();
            // The fallback stripes go on every fifth row: a dark line on rows 0, 5, 10 and so on,
            // and a light line on the row after each, such as 1, 6 and 11.
            for (int y=0; y<im.getHeight(); y++) {
                if (y%5 == 0) {
                    gr.setColor(c1);
                    gr.fillRect(0,y,im.getWidth(), 1);
                }
                if (y%5 == 1) {
                    gr.setColor(c2);
                    gr.fillRect(0,y,im.getWidth(), 1);
                }
            }
        }
    }
}
