/*
 * Static color helpers for packed ARGB ints and Color objects. They cover alpha blending in two
 * variants, conversion from RGB to HSB, HSI and HSL, conversion back from HSI and HSL, clamping a
 * channel value, and fading a color's alpha. Channels are read as 8-bit fields of an int, with
 * alpha in the top byte.
 */
package com.incors.toolbox;

import java.awt.Color;

public final class ColorUtils
{
    /**
     * Blends the color {@code fg} over the color {@code bg} using {@code fg}'s alpha.
     * 
     * @param   fg      foreground ARGB color
     * @param   bg      background ARGB color
     * 
     * @return blended ARGB color
     */
    public static Color alphaBlend(Color fg, Color bg) {
        // Uses fg's own alpha, so an opaque fg comes back unchanged and a fully transparent one
        // yields bg.
        return alphaBlend(fg, bg, fg.getAlpha());
    }
    
    /**
     * Composites fg over bg using both alphas. Example: fg 0x80FF0000 over opaque bg 0xFF0000FF
     * gives alpha 128 + 127 = 255, red 255*128/255 = 128 and blue 255*127*255/255/255 = 127, so
     * the result is 0xFF80007F.
     */
    public static int alphaBlend(int fg, int bg) {

        int fgAlpha = (fg >> 24) & 0xff;
        if (fgAlpha == 255) {
            return fg;
        }
        if (fgAlpha == 0) {
            return bg;
        }
        
        int bgAlpha = (bg >> 24) & 0xff;
        // Porter-Duff "over" alpha, so a fully opaque background gives a fully opaque result.
        int newAlpha = fgAlpha + (((255 - fgAlpha) * bgAlpha) / 255);
        int fgR = (fg >> 16) & 0xff;
        int fgG = (fg >>  8) & 0xff;
        int fgB = (fg      ) & 0xff;
        int bgR = (bg >> 16) & 0xff;
        int bgG = (bg >>  8) & 0xff;
        int bgB = (bg      ) & 0xff;
        int newR = (fgR * fgAlpha + ((bgR * (255 - fgAlpha) * bgAlpha) / 255)) / newAlpha;
        int newG = (fgG * fgAlpha + ((bgG * (255 - fgAlpha) * bgAlpha) / 255)) / newAlpha;
        int newB = (fgB * fgAlpha + ((bgB * (255 - fgAlpha) * bgAlpha) / 255)) / newAlpha;
        // Clamped because the integer divisions can round past 255.
        newR = Math.min(255, newR);
        newG = Math.min(255, newG);
        newB = Math.min(255, newB);

        return (newAlpha << 24) | (newR << 16) | (newG << 8) | newB;
    }
    
    /**
     * Blends the color {@code fg} over the color {@code bg} with the given alpha (0-255).
     * Note that {@code fg}'s alpha is ignored for the calculation.
     * 
     * @param   fg      foreground ARGB color
     * @param   bg      background RGB color
     * @param   alpha   alpha used for {@code fg}
     * 
     * @return blended RGB color
     */
    public static Color alphaBlend(Color fg, Color bg, int alpha) {
        // The early returns hand back the original Color objects with their own alpha. Otherwise a
        // null color counts as 0, and the result is built with new Color(int), which is opaque.
        if (alpha == 255) {
            return fg;
        }
        if (alpha == 0) {
            return bg;
        }
        
        int fgInt = (fg == null) ? 0 : fg.getRGB();
        int bgInt = (bg == null) ? 0 : bg.getRGB();
        return new Color(alphaBlend(fgInt, bgInt, alpha));
    }
    
    /**
     * Weighs each channel by alpha and 255 - alpha and divides by 256 with shifts, so no channel
     * can exceed 254 and no clamp is needed. Blended results are opaque. Example: red over blue at
     * alpha 128 gives red 255*128>>8 = 127 and blue 255*127>>8 = 126, so the result is 0xFF7F007E.
     */
    public static int alphaBlend(int fg, int bg, int alpha) {
        
        if (alpha == 255) {
            return fg;
        }
        if (alpha == 0) {
            return bg;
        }

        int fgR = (fg >> 16) & 0xff;
        int fgG = (fg >>  8) & 0xff;
        int fgB = (fg      ) & 0xff;
        int bgR = (bg >> 16) & 0xff;
        int bgG = (bg >>  8) & 0xff;
        int bgB = (bg      ) & 0xff;
        int newR = ((fgR * alpha) >> 8) + ((bgR*(255-alpha)) >> 8);
        int newG = ((fgG * alpha) >> 8) + ((bgG*(255-alpha)) >> 8);
        int newB = ((fgB * alpha) >> 8) + ((bgB*(255-alpha)) >> 8);

        return (255 << 24) | (newR << 16) | (newG << 8) | newB;
    }

    public static int getAlpha(int color, float alphaFactor) {

        // Scales the alpha byte by the factor and truncates: alpha 255 with factor 0.5 gives 127.
        return (int)(((color >> 24) & 0xff) * alphaFactor);
    }

    public static float[] RGBtoHSB(int rgb, float[] hsbvals) {
        return Color.RGBtoHSB((rgb & 0xff0000) >> 16, (rgb & 0xff00) >> 8, (rgb & 0xff), hsbvals);
    }

    public static float[] RGBtoHSI(int rgb, float[] hsivals) {
        return RGBtoHSI((rgb & 0xff0000) >> 16, (rgb & 0xff00) >> 8, (rgb & 0xff), hsivals);
    }

    /**
     * Intensity is the mean of the channels over 255. Saturation is 1 minus min divided by 255
     * times intensity. The largest and smallest channels pick one of six hue sectors of width 1,
     * and the sector value is divided by 6. Example: (255, 128, 0) gives intensity 0.5007,
     * saturation 1 and hue (1 - 127/255)/6 = 0.0837.
     */
    public static float[] RGBtoHSI(int r, int g, int b, float[] hsi) {

        if (hsi == null) {
            hsi = new float[3];
        }
        else {
            if (hsi.length != 3) {
                throw new IllegalArgumentException("Array must be of length 3");
            }
        }

        float intensity = ((float)(r+b+g))/3f/255f;
        // Black returns all zeros here, before saturation divides by intensity.
        if(intensity == 0)
        {
            hsi[0] = 0;
            hsi[1] = 0;
            hsi[2] = 0;

            return hsi;
        }

        float max   = Math.max(Math.max(r, g), b);
        float min   = Math.min(Math.min(r, g), b);
        float sat   = 1f - ((float)min)/255f/intensity;
        float hue;

        // Grays have no hue, and their saturation comes out as 0 because min equals the mean.
        if (max == min) {
            hue = 0;
        }
        else if (max == r) {
            if (g == min) {
                hue = ((float)(max-b))/(max-min)+5f;
            }
            else {
                hue = 1f-((float)(max-g))/((float)(max-min));
            }
        }
        else {
            if (max == g) {
                if(b == min) {
                    hue = ((float)(max-r))/(max-min)+1f;
                }
                else {
                    hue = 3f-((float)(max-b))/(max-min);
                }
            }
            else {
                if (r == min) {
                    hue = ((float)(max-g))/(max-min)+3f;
                }
                else {
                    hue = 5f-((float)(max-r))/((float)(max-min));
                }
            }
        }

        hsi[0] = hue/6f;
        hsi[1] = sat;
        hsi[2] = intensity;

        return hsi;
    }

    /**
     * Splits the hue into three sectors at the two constants. In each sector one channel gets (1 -
     * s)/3, another a cosine term and the last the remainder, and all three are multiplied by 3
     * times intensity and by 255. Each channel keeps only its low 8 bits, and the leading constant
     * sets alpha to 255.
     */
    public static int HSItoRGB(float hue, float saturation, float intensity) {

        double h = hue;
        double a = saturation;
        float i = intensity;

        double r = 0;
        double g = 0;
        double b = 0;

        if (h < 2.0943951023931953D) {
            b = (1.0D - a) / 3.0D;
            r = (1.0D + a * Math.cos(h) / Math.cos(1.0471975511965976D - h)) / 3.0D;
            g = 1.0D - r - b;
        }
        else if (h < 4.1887902047863905D) {
            h = (float)(h - 2.0943951023931953D);
            r = (1.0D - a) / 3.0D;
            g = (1.0D + a * Math.cos(h) / Math.cos(1.0471975511965976D - h)) / 3.0D;
            b = 1.0D - r - g;
        }
        else {
            h = (float)(h - 4.1887902047863905D);
            g = (1.0D - a) / 3.0D;
            b = (1.0D + a * Math.cos(h) / Math.cos(1.0471975511965976D - h)) / 3.0D;
            r = 1.0D - b - g;
        }

        int R = (int)(255.0D * (r * (3.0F * i))) & 0xFF;
        int G = (int)(255.0D * (g * (3.0F * i))) & 0xFF;
        int B = (int)(255.0D * (b * (3.0F * i))) & 0xFF;

        int c = -16777216 | R << 16 | G << 8 | B;

        return c;
    }

    public static float[] RGBtoHSL(int rgb, float[] hslvals) {
        return RGBtoHSL((rgb & 0xff0000) >> 16, (rgb & 0xff00) >> 8, (rgb & 0xff), hslvals);
    }

    /**
     * Lightness is the mean of max and min over 255. Black returns all zeros, and a gray keeps its
     * lightness with hue and saturation 0. Up to lightness 0.5, saturation divides delta by max +
     * min, and a second formula applies above that. Hue uses the same six sectors as RGBtoHSI.
     * Example: (255, 128, 0) gives lightness 0.5, saturation 1 and hue 0.0837.
     */
    public static float[] RGBtoHSL(int r, int g, int b, float[] hsl)
	{
		if(hsl == null)
			hsl = new float[3];
		else
			if(hsl.length != 3)
				throw new IllegalArgumentException("Array must be of length 3");

		float lum        = ((float)(Math.max(Math.max(r, g), b) + Math.min(Math.min(r, g), b)))/2f/255f;
		if(lum == 0)
		{
			hsl[0] = 0;
			hsl[1] = 0;
			hsl[2] = 0;

			return hsl;
		}

		float saturation;
		float delta = ((float)Math.max(Math.max(r, g), b)) - ((float)Math.min(Math.min(r, g), b));
		if(delta > 0)
		{
			if(lum <= 0.5f)
				saturation = delta/((float)(Math.max(Math.max(r, g), b) + Math.min(Math.min(r, g), b)));
			else
				saturation = delta/(510f-((float)Math.max(Math.max(r, g), b)) - ((float)Math.min(Math.min(r, g), b)));

			float hue;
			float maxval = ((float)Math.max(Math.max(r, g), b));
			if(r == maxval)
			{
				if(g == Math.min(Math.min(r, g), b))
					hue = 5f + (maxval-((float)b))/(maxval-((float)Math.min(Math.min(r, g), b)));
				else
					hue = 1f - (maxval-((float)g))/(maxval-((float)Math.min(Math.min(r, g), b)));
			}
			else
			if(g == maxval)
			{
				if(b == Math.min(Math.min(r, g), b))
					hue = 1f + (maxval-((float)r))/(maxval-((float)Math.min(Math.min(r, g), b)));
				else
					hue = 3f - (maxval-((float)b))/(maxval-((float)Math.min(Math.min(r, g), b)));
			}
			else
			if(r == Math.min(Math.min(r, g), b))
				hue = 3f + (maxval-((float)g))/(maxval-((float)Math.min(Math.min(r, g), b)));
			else
				hue = 5f - (maxval-((float)r))/(maxval-((float)Math.min(Math.min(r, g), b)));

			hsl[0] = hue/6f;
			hsl[1] = saturation;
			hsl[2] = lum;

			return hsl;
		}
		else
		{
			hsl[0] = 0;
			hsl[1] = 0;
			hsl[2] = lum;

			return hsl;
		}
	}

	/**
	 * Uses m2 and m1 as the largest and smallest channel, then scales hue to 0-6. The integer part
	 * picks a sector and the fraction moves the middle channel within it. A hue of 1 wraps to
	 * sector 0, and a sector index outside 0 to 5 takes the default branch, which gives black.
	 * Example: h 0, s 1, l 0.5 gives m2 1 and m1 0, so the result is 0xFFFF0000.
	 */
	public static int HSLtoRGB (float h,float s,float l)
	{
	  float m2, m1, r, g, b;

	  if (l <= 0.5)
	    m2 = (float) (l * (1 + s));
	  else
	    m2 = (float) (l + s - l * s);

	  // A non-positive m2 returns opaque black before m2 is used as a divisor.
	  if (m2 <= 0.0)
		  return 0xff000000;

	  m1 = (float) (2 * l - m2);
	  
	  float hsvSat = (m2 - m1) / m2;
	  h *= 6;
	  if (h == 6)
	    h  = 0;
	  
	  int i = (int)h;
	  float f = h - i;
	  float vsf = m2 * hsvSat * f;
	  float mid1 = m1 + vsf;
	  float mid2 = m2 - vsf;
	  switch (i) {
	  case 0:
	    r = m2;	  g = mid1; b = m1;
	    break;
	  case 1:
	    r = mid2; g = m2;   b = m1;
	    break;
	  case 2:
	    r = m1;   g = m2;   b = mid1;
	    break;
	  case 3:
	    r = m1;   g = mid2; b = m2;
	    break;
	  case 4:
	    r = mid1; g = m1;   b = m2;
	    break;
	  case 5:
	    r = m2;   g = m1;   b = mid2;
	    break;
	  default:
		  r = 0;
		  g = 0;
		  b = 0;
	    break;
	  }
	  
	  return 0xff000000 | (((int)(r*255) & 0xff) << 16) | (((int)(g*255) & 0xff) << 8) | (((int)(b*255) & 0xff));
	}

	public static int clamp(int c) {

	    if (c < 0) {
	        c = 0;
	    }
	    else if (c > 255) {
	        c = 255;
	    }

	    return c;
	}
	
	/**
	 * Multiplies the color's existing alpha by alpha / 256 instead of replacing it, so an opaque
	 * color with alpha 128 ends at 127. Alpha 255 returns the same object.
	 */
	public static Color createTranslucentColor(Color c, int alpha) {

        if (alpha == 255) {
            return c;
        }
        int rgb = c.getRGB();
        alpha = (((rgb >> 24) & 0xff) * alpha) >> 8;
        rgb = (rgb & 0x00ffffff) | (alpha << 24);
        return new Color(rgb, true);
	}

}
