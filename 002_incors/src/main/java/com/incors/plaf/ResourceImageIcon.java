/*
 * An ImageIcon tagged as UIResource, so Swing can treat it as a look-and-feel default. Every
 * constructor hands its arguments unchanged to the matching ImageIcon constructor. paintIcon draws
 * only when the icon's rectangle meets the current clip.
 */
package com.incors.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * An ImageIcon marked as UIResource that only paints when it intersects the clip.
 */
public class ResourceImageIcon extends ImageIcon implements UIResource
{
  public ResourceImageIcon(String fileName, String description)
  {
    super(fileName, description);
  }

  public ResourceImageIcon(String filename)
  {
    super(filename);
  }

  public ResourceImageIcon(URL location, String description)
  {
    super(location, description);
  }

  public ResourceImageIcon(URL location)
  {
    super(location);
  }

  public ResourceImageIcon(Image image, String description)
  {
    super(image, description);
  }

  public ResourceImageIcon(Image image)
  {
    super(image);
  }

  public ResourceImageIcon(byte[] imageData, String description)
  {
    super(imageData, description);
  }

  public ResourceImageIcon(byte[] imageData)
  {
    super(imageData);
  }

  public ResourceImageIcon()
  {
    super();
  }

  public synchronized void paintIcon(Component c, Graphics g, int x, int y)
  {
    // For a 16x16 icon at (100, 100) with a clip of (0, 0, 50, 50), hitClip is false and nothing
    // is drawn. The method holds the icon's monitor for the whole call.
    if (g.hitClip(x, y, getIconWidth(), getIconHeight()))
    {
      super.paintIcon(c, g, x, y);
    }
  }
}
