package com.incors.toolbox.image;

/**
 * Remaps alpha values to either 0 or 255 using a fixed threshold.
 * Floyd-Steinberg error terms (weights 7, 3, 5 and 1 sixteenths) are accumulated for changed pixels
 * whose neighbouring alpha values are not fully opaque.
 */

public class AlphaDitherer
{
	/**
	 * Pixels are indexed [x][y]: pixels.length is the width and each inner array is one column. An
	 * array with no columns throws at pixels[0]. Pixels are changed in place, and only the alpha
	 * byte is altered.
	 */
	public void diffuseAlpha(int[][] pixels, Palette palette)
	{
        int width = pixels.length;
        int height = pixels[0].length;

		// temporary error propagation lines
        int[] error = new int[height];
        int[] errorLine1 = new int[height];

		// alpha line buffers
		int[] line0 = new int[height];
		int[] line1 = new int[height];
		int[] line2 = new int[height];

		// Preloads the alphas of column 0 into line2, so the first buffer swap turns them into the
		// current column.
		for(int i=0; i<height; i++) line2[i]=(int) (pixels[0][i]>>>24); 

		for(int x=0; x<width; x++)
		{
			// swap buffers: the current column becomes the previous one, and the error for this
			// column is the one collected for it; the next column's error starts at 0
			int[] lineTemp=line0; line0=line1; line1=line2; line2=lineTemp;
			int[] errorTemp=error; error=errorLine1; errorLine1=errorTemp;
			java.util.Arrays.fill(errorLine1, 0);

			// copy next line from image into buffer
			if (x<width-1) { for(int i=0; i<height; i++) line2[i]=(int) (pixels[x+1][i]>>>24); }

			for(int y=0; y<height; y++)
			{
				int argb = pixels[x][y];
				int oldAlpha = line1[y] + error[y];

				int newAlpha = 0;
				// ALPHA_THRESHOLD is 0x78 (120): alpha 119 becomes 0, and alpha 120 becomes 255.
				if (oldAlpha < ALPHA_THRESHOLD) newAlpha = 0;
				else newAlpha = 0xff;

				if (newAlpha != oldAlpha)
				{
					// Keeps the RGB bits and replaces the alpha byte. 0xff<<24 sets the sign bit,
					// which is fine for an ARGB int.
					pixels[x][y] = (int) ((argb & 0x00ffffff) | (newAlpha<<24));

					// error to distribute onto neighbours
					int err = oldAlpha-newAlpha;

					// speckle check: only distribute error if there is no alpha value 0xff in the neighbouring pixels
					boolean speckleOk = true;
					// Checks rows y-1..y+1, clipped to the image. The x tests skip neighbour
					// columns that lie outside the image.
					for(int yy=Math.max(0, y-1); yy<=Math.min(height-1, y+1); yy++)
					{
						if (x>0 && line0[yy]==0xff) { speckleOk=false; break; }
						if (          line1[yy]==0xff) { speckleOk=false; break; }
						if (x<width-1 && line2[yy]==0xff) { speckleOk=false; break; }
					}

					if (speckleOk)
					{
						// The shift rounds toward negative infinity. Alpha 119 gives err 119 and
						// 119*7>>4 = 52. Alpha 200 gives err -55 and -385>>4 = -25.
						if (y+1<height)               error[y+1] += ((err*7) >> 4);
						if (x+1<width)
						{
							if (y-1>0) errorLine1[y-1] += ((err*3) >> 4);
							                             errorLine1[y  ] += ((err*5) >> 4);
							if (y+1<height)              errorLine1[y+1] += ((err*1) >> 4); 
						}

						// take over error
						error[y] = 0;
					}
				}
			}
		}
	}
	
    /** Pixels with an alpha value lower than this value are made fully transparent, all others opaque. */
	public static final int ALPHA_THRESHOLD = 0x78;


}
