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
public class MarbleMenuItemCheckIcon extends ImageIcon implements UIResource
{
  /**
   * The constructors only pass through to ImageIcon. The UIResource marker lets look-and-feel code
   * recognize this icon and replace it.
   */
  public MarbleMenuItemCheckIcon(String fileName, String description)
  {
    super(fileName, description);
  }

  public MarbleMenuItemCheckIcon(String filename)
  {
    super(filename);
  }

  public MarbleMenuItemCheckIcon(URL location, String description)
  {
    super(location, description);
  }

  public MarbleMenuItemCheckIcon(URL location)
  {
    super(location);
  }

  public MarbleMenuItemCheckIcon(Image image, String description)
  {
    super(image, description);
  }

  public MarbleMenuItemCheckIcon(Image image)
  {
    super(image);
  }

  public MarbleMenuItemCheckIcon(byte[] imageData, String description)
  {
    super(imageData, description);
  }

  public MarbleMenuItemCheckIcon(byte[] imageData)
  {
    super(imageData);
  }

  public MarbleMenuItemCheckIcon()
  {
    super();
  }

  public synchronized void paintIcon(Component c, Graphics g, int x, int y)
  {
    // Drawing is skipped when the icon's bounds lie entirely outside the current clip.
    if (g.hitClip(x, y, getIconWidth(), getIconHeight()))
    {
      super.paintIcon(c, g, x, y);
    }
  }
}
