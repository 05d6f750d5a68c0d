package com.incors.toolbox.badges;

import java.awt.image.BufferedImage;

/**
 * Paints a fixed image at the target's top-left corner at its natural size, with the default
 * Graphics compositing.
 */
public class ImageLayer extends Layer {
	private BufferedImage image;
	
	public ImageLayer(String name, BufferedImage image) {
		super(name);
		this.image=image;
	}
	
	public void apply(BufferedImage destImage) {
		destImage.getGraphics().drawImage(image,0,0,null);
	}
}
