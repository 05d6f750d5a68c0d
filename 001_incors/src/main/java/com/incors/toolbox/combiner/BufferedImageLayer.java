package com.incors.toolbox.combiner;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * BufferedImageLayer paints a BufferedImage to a layered image.
 */
public class BufferedImageLayer extends Layer
{
	private BufferedImage	image;

	public BufferedImageLayer(final String name, final BufferedImage image)
	{
		super(name);
		this.image = image;
	}

	/**
	 * Returns the BufferedImage
	 */
	public BufferedImage getImage()
	{
		return image;
	}

	/**
	 * Paints the BufferedImage onto the given image
	 */
	@Override
	public void paintLayer(final BufferedImage pImg)
	{
		// The image is drawn at the origin with its natural size and is not scaled to the target.
		final Graphics graphics = pImg.getGraphics();
		graphics.drawImage(image, 0, 0, null);
	}

}
