package com.incors.toolbox.io;

/**
 * Floyd-Steinberg ditherer for RGB images, implementing the Palettizer interface.
 */
public class FloydSteinbergDitherer implements Palettizer
{

	/**
	 * Converts an image to a palette-based one. Note that the image will be
	 * changed in-place.
	 *
	 * @param argb source image which will be modfied
	 * @param palette palette to use for palettization; optimizing the ditherer
	 * for a particular palette is often not a bad idea
	 */
	@Override
	public void palettize(int argb[][], Palette palette)
	{
		// The same layout as AlphaDitherer: y walks the inner index and x walks the outer one.
		final int width=argb[0].length;
		final int height=argb.length;

		// create buffers with error term and a line and the next
		int[][] curErrLine = new int[height][3];
		int[][] nextErrLine = new int[height][3];
		int[][] swapErrLine;
		// Buffers are reused for every pixel instead of being allocated per pixel.
		int pix[]=new int[3];
		int lastpix[]=new int[3];

		// dither the channels
		for (int y=0;y<width;y++)
		{
			for (int x=0;x<height;x++)
			{
				// pixel
				int rgb = argb[x][y];

				// obtain color components
				pix[0]=((rgb >> 16) & 255)+curErrLine[x][0];
				pix[1]=((rgb >> 8) & 255)+curErrLine[x][1];
				pix[2]=(rgb & 255)+curErrLine[x][2];

				// color case
				int rgb8=palette.getRGB(palette.getNearestColorIndex(
					pix[0],pix[1],pix[2]));
				// The whole pixel is replaced by the palette value, so the source alpha is not
				// kept.
				argb[x][y]=rgb8;

				// calculate error between true color and palette color
				lastpix[0]=(rgb8>>16)&0xff;
				lastpix[1]=(rgb8>>8)&0xff;
				lastpix[2]=rgb8&0xff;

				for (int c=0;c<3;c++) 
				{
					// Example: a true value of 130 with a palette value of 128 gives e=2, which
					// adds 14>>4=0 to the right. Small errors therefore spread nothing.
					int e=pix[c]-lastpix[c];
					if (x+1<height) curErrLine[x+1][c] += e * 7 >> 4;
					if (y+1<width)
					{
					  	if (x-1>0) nextErrLine[x-1][c] += e * 3 >> 4;
					  	nextErrLine[x][c] += e * 5 >> 4;
					  	if (x+1<height)
					  		nextErrLine[x+1][c] += e     >> 4;
					}
					// The error for this pixel has been consumed.
					curErrLine[x][c]=0;
				}
			}

			// swap error lines
			swapErrLine=curErrLine;
			curErrLine=nextErrLine;
			nextErrLine=swapErrLine;
		}
	}
}
