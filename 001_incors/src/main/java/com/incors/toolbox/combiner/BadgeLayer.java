package com.incors.toolbox.combiner;

import com.incors.toolbox.ColorUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * BadgeLayer paints a image (icon) to a layered image
 */
public class BadgeLayer extends Layer
{
	/** Badge icon */
	private BufferedImage	badgeImage;

	private int				collectionType;

	/** Width of the icon border */
	private float			gapWidth			= 2.5f;

	/** Percentage of lightening the base icon where the gap is */
	private int				whitePercentage		= 50;

	/** Position of the badge on the base icon */
	private int				offsetX				= 0;

	/** Position of the badge on the base icon */
	private int				offsetY				= 0;

	/** For changing the color of the badge we will keep it here */
	private Color			color				= null;

	public BadgeLayer(final String name, final BufferedImage originIcon, final int collectionType)
	{
		super(name);
		this.badgeImage = originIcon;
		this.collectionType = collectionType;
	}

	/**
	 * Returns the icon of the layer
	 */
	public BufferedImage getBadgeImage()
	{
		return badgeImage;
	}

	/**
	 * Specifies the width of the gap
	 */
	public void setGapWidth(final float width)
	{
		this.gapWidth = width;
	}

	/**
	 * Returns the x position of the badge on the base icon
	 */
	public int getOffsetX()
	{
		return offsetX;
	}

	/**
	 * Sets the x position of the badge on the base icon
	 * 
	 * @param offsetX
	 *            the offsetX to set
	 */
	public void setOffsetX(final int offsetX)
	{
		this.offsetX = offsetX;
	}

	/**
	 * Returns the y position of the badge on the base icon
	 * 
	 * @return
	 *         the offsetY
	 */
	public int getOffsetY()
	{
		return offsetY;
	}

	/**
	 * Sets the y position of the badge on the base icon
	 * 
	 * @param offsetY
	 *            the offsetY to set
	 */
	public void setOffsetY(final int offsetY)
	{
		this.offsetY = offsetY;
	}

	/**
	 * @return the color
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * Sets the color of the badge.
	 * 
	 * @param color
	 *            the color to set
	 */
	public void setColor(final Color color)
	{
		this.color = color;
	}

	@Override
	public void paintLayer(final BufferedImage img)
	{
		final int iconWidth = badgeImage.getWidth();
		final int iconHeight = badgeImage.getHeight();

		final int destImgWidth = img.getWidth();
		final int destImgHeight = img.getHeight();
		int rgbColor;

		final int[] rgb = new int[1];

		int alpha, destAlpha;
		int trgb, a, border;

		if ((collectionType == Badge.M_COLLECTION) || (collectionType == Badge.O_COLLECTION) || (collectionType == Badge.I_COLLECTION))
		{
			/*
			 * -----------------------------------------------------------------
			 * ----------------- Special Treatment for M, O and I icons
			 * -----------------------------------------------------------------
			 * -----------------
			 */

			final WritableRaster destImgData = img.getRaster();

			// The gap width is rounded up, so 2.5 gives 3 pixels of margin on each side of the
			// badge.
			final int border2 = (int) Math.ceil(gapWidth);

			// Pass one fades the base image's alpha around and under the badge to cut a
			// transparent gap; the bounds are clamped to the destination image.
			for (int x = Math.max(offsetX - border2, 0), xMax = Math.min(offsetX + iconWidth + border2, destImgWidth); x < xMax; x++)
			{
				for (int iy2 = Math.max(offsetY - border2, 0), y2Max = Math.min(offsetY + iconHeight + border2, destImgHeight); iy2 < y2Max; iy2++)
				{
					destImgData.getDataElements(x, iy2, rgb);
					rgbColor = rgb[0];

					// Fully transparent pixels are skipped, since scaling zero alpha cannot change
					// it.
					if ((rgbColor >> 24 & 0xff) > 0)
					{ // real pixels
						// getAlpha returns a factor from 0 to 255, so an opaque pixel next to a
						// solid badge pixel ends up with alpha 0.
						alpha = (rgbColor >> 24 & 0xff) * this.getAlpha(badgeImage, x - offsetX, iy2 - offsetY, gapWidth) / 255;

						if (alpha != (rgbColor >> 24 & 0xff))
						{
							trgb = rgbColor & 0x00ffffff | alpha << 24;
							rgb[0] = trgb;
							destImgData.setDataElements(x, iy2, rgb);
						}
					}
				}
			}

			int defaultColor;
			if ((collectionType == Badge.M_COLLECTION) || (collectionType == Badge.O_COLLECTION))
			{
				defaultColor = Color.WHITE.getRGB();
			}
			else
			{
				defaultColor = Color.BLACK.getRGB();
			}

			final int shapeColor = color == null ? defaultColor : color.getRGB();

			for (int x = 0; x < iconWidth; x++)
			{
				for (int iy2 = 0; iy2 < iconHeight; iy2++)
				{
					badgeImage.getRaster().getDataElements(x, iy2, rgb);
					rgbColor = rgb[0];
					alpha = rgbColor >> 24 & 0xff;
					final int backColor;
					if ((collectionType == Badge.M_COLLECTION) || (collectionType == Badge.O_COLLECTION))
					{
						backColor = rgbColor & 0xff;
					}
					else
					{
						backColor = 0xff - (rgbColor & 0xff);
					}

					// The coverage is weighted by the badge alpha, for example alpha 255 and blue
					// 128 gives 128.
					a = alpha * backColor / 255;

					if (a > 0)
					{ // only draw if alpha is greater than zero
						// No bounds check is made here, so the badge at its offset must lie fully
						// inside the destination image.
						destImgData.getDataElements(x + offsetX, iy2 + offsetY, rgb);
						trgb = a << 24 | shapeColor & 0x00FFFFFF;
						rgb[0] = ColorUtils.alphaBlend(trgb, rgb[0]);
						destImgData.setDataElements(x + offsetX, iy2 + offsetY, rgb);
					}
				}
			}

		}
		else if (collectionType == Badge.G_COLLECTION)
		{
			/*
            -----------------------------------------------------------------
			 * --------------------------- For G badges: no gap, only the badge is painted
			 * ----------------------------------------------------------------
			 */

			// paint colored badge
			// paint image with colors
			if (color == null)
			{
				img.getGraphics().drawImage(badgeImage, offsetX, offsetY, null);
			}
			else
			{
				final int trgb_origin = color.getRGB();
				for (int iy = 0; iy < iconHeight; iy++)
				{
					for (int ix = 0; ix < iconWidth; ix++)
					{
						img.getRaster().getDataElements(ix + offsetX, iy + offsetY, rgb);
						final int trgb_dest = rgb[0];
						badgeImage.getRaster().getDataElements(ix, iy, rgb);
						// Only the badge alpha is kept and the RGB is replaced by the chosen
						// color, which tints the badge shape.
						trgb = (rgb[0] >> 24 & 0xff) << 24 | trgb_origin & 0x00FFFFFF;
						rgb[0] = ColorUtils.alphaBlend(trgb, trgb_dest);
						img.getRaster().setDataElements(ix + offsetX, iy + offsetY, rgb);
					}
				}
			}

		}
		else
		{
			/*
			 * -----------------------------------------------------------------
			 * ------------------------- For default badges (X and V)
			 * -----------------------------------------------------------------
			 * -------------------------
			 */
			final float[][] aBrush = { { 0.60f, 1.00f, 0.60f }, { 1.00f, 1.00f, 1.00f }, { 0.60f, 1.00f, 0.60f } };

			// lighten the base image pixels around the badge, weighted by the
			// badge alpha of the neighbouring pixels
			for (int ix = Math.max(offsetX - 1, 0), xMax = Math.min(offsetX + iconWidth + 1, destImgWidth); ix < xMax; ix++)
			{
				for (int iy = Math.max(offsetY - 1, 0), yMax = Math.min(offsetY + iconHeight + 1, destImgHeight); iy < yMax; iy++)
				{
					rgbColor = img.getRGB(ix, iy);
					alpha = rgbColor >> 24 & 0xff;

					if (alpha > 0)
					{
						a = 0;

						for (int fx = -1; fx <= 1; fx++)
						{
							if ((ix + fx >= offsetX) && (ix + fx < offsetX + iconWidth))
							{
								for (int fy = -1; fy <= 1; fy++)
								{
									if ((iy + fy >= offsetY) && (iy + fy < offsetY + iconHeight))
									{
										destAlpha = badgeImage.getRGB(ix + fx - offsetX, iy + fy - offsetY) >> 24 & 0xff;
										a += (int) (aBrush[fx + 1][fy + 1] * destAlpha);
									}
								}
							}
						}

						// With all nine neighbours opaque the sum is about 1122; dividing by 2.2
						// gives about 510, which the min below caps at 255.
						a = (int) (a / 2.2);
						border = Math.min(255, a) * whitePercentage / 100;
						if (border > 0)
						{
							// we need to lighten the image a little bit to avoid dark icons getting invisible because of transparency
							final int red = rgbColor >> 16 & 0xff;
							// Each channel is moved toward white by border: with border 127 and
							// red 0 the result is 127; with red 255 it is 253.
							final int redWeight = border + ((red * (255 - border)) >> 8);
							final int green = (rgbColor >> 8) & 0xff;
							final int greenWeight = border + ((green * (255 - border)) >> 8);
							final int blue = (rgbColor & 0xff);
							final int blueWeight = (border + ((blue * (255 - border)) >> 8));
							rgbColor = (alpha << 24) | (redWeight << 16) | (greenWeight << 8) | blueWeight;

							// lighten the pixel towards white
							img.setRGB(ix, iy, rgbColor);
						}
					}
				}
			}

			if (color == null)
			{
				img.getGraphics().drawImage(badgeImage, offsetX, offsetY, null);
			}
			else
			{
				final int trgb_origin = color.getRGB();
				for (int iy = 0; iy < iconHeight; iy++)
				{
					for (int ix = 0; ix < iconWidth; ix++)
					{
						img.getRaster().getDataElements(ix + offsetX, iy + offsetY, rgb);
						final int trgb_dest = rgb[0];
						badgeImage.getRaster().getDataElements(ix, iy, rgb);
						trgb = (rgb[0] >> 24 & 0xff) << 24 | trgb_origin & 0x00FFFFFF;
						rgb[0] = ColorUtils.alphaBlend(trgb, trgb_dest);
						img.getRaster().setDataElements(ix + offsetX, iy + offsetY, rgb);
					}
				}
			}
		}

	}

	/**
	 * Returns the alpha factor (0-255) for the gap at the given badge position: 0 next to opaque badge
	 * pixels, otherwise 255 minus the strongest badge alpha within the gap width
	 */
	private int getAlpha(final BufferedImage img, final int startX, final int startY, final float gapWidth)
	{
		final int iSpread = (int) Math.ceil(gapWidth);

		final int iMaxX = img.getWidth();
		final int iMaxY = img.getHeight();
		final int iStartX = Math.max(startX - iSpread, 0);
		final int iEndX = Math.min(startX + iSpread, iMaxX - 1);
		final int iStartY = Math.max(startY - iSpread, 0);
		final int iEndY = Math.min(startY + iSpread, iMaxY - 1);

		int iMinAlpha = 0;
		int iAlpha;

		final int[] rgb = new int[1];

		final WritableRaster raster = img.getRaster();

		// If a badge pixel at the gap distance straight left, right, up or down is opaque, the
		// result is 0 at once and the distance scan is skipped.
		if (startX >= 0 && startX < iMaxX && startY >= 0 && startY < iMaxY
				&& ((((int[]) raster.getDataElements(iStartX, startY, rgb))[0] >> 24 & 0xff) == 255
				|| (((int[]) raster.getDataElements(iEndX, startY, rgb))[0] >> 24 & 0xff) == 255
				|| (((int[]) raster.getDataElements(startX, iStartY, rgb))[0] >> 24 & 0xff) == 255
				|| (((int[]) raster.getDataElements(startX, iEndY, rgb))[0] >> 24 & 0xff) == 255))
		{
			return 0;
		}

		// The loops stop early once an alpha of 255 is seen, because the result cannot drop below
		// 0.
		for (int ix = iStartX; ix <= iEndX && iMinAlpha < 255; ix++)
		{
			for (int iy = iStartY; iy <= iEndY && iMinAlpha < 255; iy++)
			{
				final float fDist = (float) Math.sqrt(Math.abs((startX - ix) * (startX - ix) + (startY - iy) * (startY - iy)));

				// Pixels farther than gapWidth plus one are ignored; within the last pixel the
				// alpha falls off linearly for an anti-aliased edge.
				if (fDist - gapWidth <= 1.0f)
				{
					raster.getDataElements(ix, iy, rgb);
					iAlpha = rgb[0] >> 24 & 0xff;

					if (fDist - gapWidth > 0.0f)
					{
						iAlpha = (int) (iAlpha * (1.0f - (fDist - gapWidth)));
					}

					if (iAlpha > iMinAlpha)
					{
						iMinAlpha = iAlpha;
					}
				}
			}
		}

		return (255 - iMinAlpha);
	}
}
