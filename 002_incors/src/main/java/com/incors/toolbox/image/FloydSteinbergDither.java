package com.incors.toolbox.image;

/**
 * Floyd-Steinberg error diffusion: every pixel is replaced by the nearest palette color and the
 * color error is distributed onto the neighbouring pixels with the weights 7/16, 3/16, 5/16 and 1/16.
 */

public class FloydSteinbergDither implements PixelRemapper
{

	/**
	 * Replaces every pixel in place with a palette colour. Pixels are indexed [x][y] like the
	 * other remappers, and at least one column is required.
	 */
	public void remapPixels(int[][] pixels, Palette palette)
	{
        int width = pixels.length;
        int height = pixels[0].length;

		// temporary error propagation lines
		int[][] error = new int[height][3];
		int[][] errorLine1 = new int[height][3];
		int[] errorArr = new int[3];

		// color palette conversion 
		int err[] = new int[3];
		int col[] = new int[3];

		// error holds the R, G, B error for the current column and errorLine1 for the next. They
		// are swapped per column. Each entry is zeroed after use, so the buffer swapped in for the
		// next column starts clean.
		for(int x=0; x<width; x++)
		{
			// shift buffers
			int[][] lineTemp=error; error=errorLine1; errorLine1=lineTemp;

			for(int y=0; y < height; y++)
			{
				int argb = pixels[x][y];

				// Channel plus error may fall outside 0..255 and is passed to the palette lookup
				// unclamped.
				errorArr[0] = ((argb >> 0x10) & 0xff) + error[y][0];
				errorArr[1] = ((argb >> 0x08) & 0xff) + error[y][1];
				errorArr[2] = (argb & 0xff) + error[y][2];

				int newColorRGB = palette.colorAt(palette.nearestColorIndex(errorArr[0], errorArr[1], errorArr[2]));

				pixels[x][y] = newColorRGB;

				col[0] = (newColorRGB >> 0x10) & 0xff;
				col[1] = (newColorRGB >> 0x08) & 0xff;
				col[2] = newColorRGB & 0xff;

				// distribute error onto neighbours
				for(int z=0; z<3; z++)
				{
					err[z] = errorArr[z] - col[z];

					// Weights 7, 3, 5 and 1 sixteenths come from >>4, which rounds toward negative
					// infinity (-10*7>>4 = -5).
					if (y+1<height)               error[y+1][z] += ((err[z]*7) >> 4);
					if (x+1<width)
					{
						if (y-1>0) errorLine1[y-1][z] += ((err[z]*3) >> 4);
						                             errorLine1[y  ][z] += ((err[z]*5) >> 4);
						if (y+1<height)              errorLine1[y+1][z] += ((err[z]*1) >> 4); 
					}

					// take over error
					error[y][z] = 0;
				}

			}
		}

	}

}
