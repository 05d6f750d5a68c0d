/*
 * Runs a 3x3 alpha dilation over a fixed 100x100 ARGB image. For each pixel that is not fully
 * opaque, it takes the largest alpha in its 3x3 neighbourhood, the pixel itself included, each
 * value scaled by a kernel weight of 1.0 on the centre cross and 0.6 on the corners. A nonzero
 * Layer.abortFlag, read once at the start, ends the method at the first pixel.
 */
package com.incors.toolbox.badges;

import java.awt.image.BufferedImage;

public class AlphaBlur
{
    public void blur()
    {
        int flag = Layer.abortFlag;

        float k[][] = {
            {
                0.6F, 1.0F, 0.6F
            }, {
                1.0F, 1.0F,1.0F
            }, {
                0.6F, 1.0F, 0.6F
            }
        };

        BufferedImage mask_img = new BufferedImage(100,100,BufferedImage.TYPE_INT_ARGB);
        BufferedImage mask_blurred_img = new BufferedImage(100,100,BufferedImage.TYPE_INT_ARGB);

        int x = 0;
        int y = 0;

        int iw = mask_img.getWidth();
        int ih = mask_img.getHeight();
        // km and kn are the kernel half-sizes, both 1; adding them shifts the offsets -1..1 to the
        // indices 0..2.
        int km = k.length / 2;
        int kn = k[0].length / 2;

        // The loop bounds clip the 100x100 region at origin (x, y) to the source image.
        for(int iy = Math.max(y, 0); iy < Math.min(y + mask_blurred_img.getHeight(), ih); iy++) {
            for(int ix = Math.max(x, 0); ix < Math.min(x + mask_blurred_img.getWidth(), iw); ix++)
            {
                int ia = mask_img.getRGB(ix, iy) >> 24 & 0xff;
                // a nonzero shared flag stops after the first pixel
                if(flag != 0) {
                    return;
                }
                if(ia < 255) {
                    int ra = 0;

                    neighbours:
                    for(int km1 = -1; km1 <= 1; km1++) {
                        int im = ix + km1;
                        // Neighbours outside the image are skipped, so edge pixels look at fewer
                        // than nine values.
                        if(im < 0 || im >= iw) {
                            continue;
                        }

                        for(int kn1 = -1; kn1 <= 1; kn1++) {
                            int in = iy + kn1;
                            if(in < 0 || in >= ih) {
                                continue;
                            }
                            int dta = mask_img.getRGB(im, in) >> 24 & 0xff;
                            // A neighbour with alpha 200 at a corner weight gives (int)(200 * 0.6)
                            // = 120; on the cross it stays 200.
                            int aa = (int)((float)dta * k[km1 + km][kn1 + kn]);
                            ra = Math.max(ra, aa);
                            // No weighted value can exceed 255, so the search stops as soon as
                            // that value is reached.
                            if(ra == 255) {
                                break neighbours;
                            }
                        }

                    }
                }
            }
        }

    }

}
