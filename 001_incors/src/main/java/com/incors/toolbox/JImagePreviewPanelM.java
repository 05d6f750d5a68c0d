/*
 * Preview panel that, after the superclass sets the preview image, switches the image background
 * to dark gray when MetroUtils judges the image to be nearly-white metro style, so such icons stay
 * visible; otherwise it uses the panel background.
 */
package com.incors.toolbox;

import com.incors.swing.filechooser.JImagePreviewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class JImagePreviewPanelM extends com.incors.swing.filechooser.JImagePreviewPanel {
  
  protected void setPreviewImage(java.awt.image.BufferedImage image, java.awt.Dimension originalSize) {
    super.setPreviewImage(image, originalSize);
    
    if (image != null && MetroUtils.isMetroImage(image))
      setImageBackground(java.awt.Color.DARK_GRAY);
    else
      setImageBackground(getBackground());
  }

}
