package com.incors.toolbox.badges;

import java.awt.image.BufferedImage;

/**
 * Base type for one step of a layered image's rendering: each subclass paints itself onto a shared
 * image in apply, and carries a display name.
 */
public abstract class Layer {
	private String name;
	public static int abortFlag=0;	// status flag checked by code in this package
	
	protected Layer(String name) {
		this.name=name;
	}
	
	protected Layer() {
	}

	/**
	 * LayeredImage.render calls this in list order, so each layer paints over the output of the
	 * ones before it.
	 */
	public abstract void apply(BufferedImage image);
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name=name;
	}
}
