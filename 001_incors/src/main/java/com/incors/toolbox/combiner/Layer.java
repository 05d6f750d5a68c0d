package com.incors.toolbox.combiner;

import java.awt.image.BufferedImage;

/**
 * Base class for a layer, which is kind of a transparent canvas
 * that gets painted over a base image then.
 */
public abstract class Layer {
  
  /**
   * Name to show on the list of layers
   */
  private String name;
  
  protected Layer(String name) {
    this.name = name;
  }
  
  protected Layer() {
  }
  
  /**
   * Paints this layer directly onto the given image, over whatever it already holds.
   */
  public abstract void paintLayer(BufferedImage image);

  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
}
