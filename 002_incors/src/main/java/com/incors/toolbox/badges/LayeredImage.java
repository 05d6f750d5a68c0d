package com.incors.toolbox.badges;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds an ordered list of layers over a fixed canvas size and flattens them into a new ARGB image
 * on each render, starting with index 0.
 */
public class LayeredImage {
	private ArrayList layers=new ArrayList();
	private int width;
	private int height;
	
	/**
	 * Starts with no layers, so a render returns a fully transparent image.
	 */
	public LayeredImage(int width, int height) {
		this.width=width;
		this.height=height;
	}

	/**
	 * Sizes the canvas from the image and makes that image the first layer.
	 */
	public LayeredImage(String name, BufferedImage image) {
		width=image.getWidth();
		height=image.getHeight();
		layers.add(new ImageLayer(name,image));
	}
	
	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
	
	public int getLayerCount() {
		return layers.size();
	}
	
	public Layer getLayer(int index) {
		return (Layer)layers.get(index);
	}

	public void addLayer(Layer layer) {
		layers.add(layer);
	}
	
	/**
	 * pos must lie in 0..layer count, and getLayer and removeLayer need 0..count-1; ArrayList
	 * throws IndexOutOfBoundsException otherwise.
	 */
	public void insertLayer(Layer layer, int pos) {
		layers.add(pos,layer);
	}
	
	public void removeLayer(int pos) {
		layers.remove(pos);
	}
	
	public BufferedImage render() {
		// A fresh transparent image each call, so layers never see a previous render.
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		for(Iterator it=layers.iterator(); it.hasNext(); /* nothing */) {
			Layer layer=(Layer)it.next();
			layer.apply(image);
			// A set abort flag stops after the current layer, and the partly drawn image is
			// returned.
			if (Layer.abortFlag!=0) break;
		}
		return image;
	}
}
