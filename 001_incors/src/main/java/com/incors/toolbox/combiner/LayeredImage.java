/*
 * Holds an ordered list of layers of one fixed size and flattens them into a single ARGB image by
 * letting each layer paint onto a shared canvas. Index 0 is the bottom layer. The image
 * constructor seeds it with the source picture, and callers add or remove layers by position.
 */
package com.incors.toolbox.combiner;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class LayeredImage {

   private ArrayList layers;
   private int width, height;
   /**
    * Colour depth the image came from; the blank constructor assumes 32.
    */
   private int bitPerPixel;

   public LayeredImage(int width, int height) {
      layers = new ArrayList();
      this.width = width;
      this.height = height;
      this.bitPerPixel = 32;
   }

   public LayeredImage(String name, BufferedImage image, int bitPerPixel) {
      layers = new ArrayList();
      this.width = image.getWidth();
      this.height = image.getHeight();
      layers.add(new BufferedImageLayer(name, image));
      this.bitPerPixel = bitPerPixel;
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

   public Layer getLayer(int i) {
      return (Layer)layers.get(i);
   }

   public void addLayer(Layer layer) {
      layers.add(layer);
   }

   public void addLayer(Layer layer, int at) {
      layers.add(at, layer);
   }

   public void removeLayer(int at) {
      layers.remove(at);
   }

   /**
    * The new canvas starts fully transparent, and layers paint in list order, so index 0 is drawn
    * first.
    */
   public BufferedImage createCombinedImage() {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

      for(Iterator i=layers.iterator(); i.hasNext(); ) {
         Layer l = (Layer)i.next();
         l.paintLayer(image);
      }

      return image;
   }

   public int getBitPerPixel() {
      return bitPerPixel;
   }
}
