package com.incors.toolbox.io;

/**
 * Implements an alpha channel ditherer based on the Floyd-Steinberg algorithm.
 * It tries to avoid dithering in perfectly opaque areas.
 */
public class AlphaDitherer
{

   /**
    * Threshold between translucence and transparency. A pixel with an alpha channel value below the threshold is
    * turned fully transparent.
    */
   public final static int ALPHA_THRESHOLD = 120;

   /**
    * Rounds the alpha channel of an image to either fully transparent or fully opaque. Note that
    * the image will be changed in-place.
    */
   public void dither(int argb[][], Palette palette)
   {
      // A line is the set argb[x][y] for one inner index y, walked across every outer index x. All
      // rows must have the length of argb[0], and an empty outer array throws here.
      final int width = argb[0].length;
      final int height = argb.length;

      // create buffers with error term and a line and the next
      int curErrLine[] = new int[height];
      // Error and alpha buffers hold one entry per outer index, because that is the length of a
      // line as walked here.
      int nextErrLine[] = new int[height];
      int prevAlphaLine[] = new int[height];
      int nextAlphaLine[] = new int[height];
      int swapAlphaLine[];

      // pre-load the first alpha line
      for (int x=0;x<height;x++)
      {
         // The unsigned shift yields alpha as 0..255. A signed shift would make any alpha of 128
         // or more negative.
         nextAlphaLine[x] = argb[x][0] >>> 24;
      }

      // dither the channel
      for (int y=0;y<width;y++)
      {
         // swap alpha lines
         swapAlphaLine=prevAlphaLine;
         // The old prevAlphaLine array is recycled as the buffer that the next line is preloaded
         // into.
         int curAlphaLine[]=nextAlphaLine;
         prevAlphaLine=curAlphaLine;
         nextAlphaLine=swapAlphaLine;

         // preload the next alpha line
         if (y<width-1)
         {
            for (int x=0;x<height;x++)
            {
               // Alpha of the next line is read before this line is rounded. Only column y is
               // written in this pass, so these values are still the originals.
               nextAlphaLine[x] = argb[x][y+1]>>>24;
            }
         }

         // dither the alpha channel
         for (int x=0;x<height;x++)
         {
            int rgb = argb[x][y];
            // Accumulated error can push a below 0 or above 255.
            int a = curAlphaLine[x] + curErrLine[x];

            // check if we need to round the alpha channel
            int ra = a<ALPHA_THRESHOLD ? 0 : 255;
            // A pixel already at exactly 0 or 255 with no error is left untouched and spreads
            // nothing.
            if (ra != a)
            {
               // do actual rounding
               argb[x][y] = (rgb & 0x00ffffff) | (ra<<24);

               // only propagate the error if no neighbouring pixel is fully opaque
               boolean propagate = true;
               // Any fully opaque neighbour within one step stops the error, so opaque areas
               // receive no dither noise.
               int max = Math.min(height-1, x+1);
               for (int n=Math.max(0, x-1); n<=max && propagate; n++)
               {
                  if (y>0 && prevAlphaLine[n]==255 || curAlphaLine[n]==255 || y<width-1 && nextAlphaLine[n]==255)
                     propagate = false;
               }

               // propagate error
               if (propagate)
               {
                  // Example: a=100 rounds to 0, so e=100 gives 43, 18, 31 and 6 to the neighbours.
                  // Truncation drops the remaining 2. For a negative e, >> rounds towards minus
                  // infinity.
                  int e = a-ra;
                  if (x+1<height) curErrLine[x+1] += e * 7 >> 4;
                  if (y+1<width)
                  {
                     if (x-1>0) nextErrLine[x-1] += e * 3 >> 4;
                     nextErrLine[x] += e * 5 >> 4;
                     if (x+1<height)
                        nextErrLine[x+1] += e     >> 4;
                  }
                  // The error for this pixel has been consumed.
                  curErrLine[x]=0;
               }
            }
         }

         // swap error lines and clear the next one
         int swapErrLine[]=curErrLine;
         curErrLine=nextErrLine;
         nextErrLine=swapErrLine;
         // The recycled buffer still holds old error and must be zeroed before it becomes the next
         // line.
         for (int x=0;x<height;x++)
         {
            nextErrLine[x]=0;
         }
      }
   }
}
