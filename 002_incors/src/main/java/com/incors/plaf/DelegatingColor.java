/*
 * A ColorUIResource that answers color queries from a wrapped Color held in a final field, rather
 * than from the state it builds through its superclass constructor. Each constructor either takes
 * that Color as given or builds one from the same arguments. Every method declared here forwards
 * to the delegate, apart from equals, which compares two wrappers by their packed ARGB values.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import javax.swing.plaf.ColorUIResource;

/**
 * A Color object that delegates all method calls to an underlying Color object, except that is always marked UIResource.
 */
public class DelegatingColor extends ColorUIResource
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private final Color color;

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  public DelegatingColor(Color c)
  {
    super(c);
    // Keeps the passed Color itself as the delegate, so every value read later comes from that
    // object.
    color = c;
  }

  public DelegatingColor(int r, int g, int b)
  {
    super(r, g, b);
    color = new Color(r, g, b);
  }

  public DelegatingColor(int r, int g, int b, int alpha)
  {
    // Only the delegate receives the alpha. For (255, 0, 0, 128), getAlpha returns 128 because it
    // is answered by the delegate.
    super(r, g, b);
    color = new Color(r, g, b, alpha);
  }

  public DelegatingColor(int rgb)
  {
    super(rgb);
    color = new Color(rgb);
  }

  public DelegatingColor(int rgba, boolean hasalpha)
  {
    super(rgba);
    // With hasalpha true, the top byte of rgba becomes the delegate's alpha. With hasalpha false,
    // Color treats the color as fully opaque.
    color = new Color(rgba, hasalpha);
  }

  public DelegatingColor(float r, float g, float b)
  {
    super(r, g, b);
    color = new Color(r, g,b);
  }

  public DelegatingColor(float r, float g, float b, float alpha)
  {
    super(r, g, b);
    color = new Color(r, g, b, alpha);
  }

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  public int getRed()
  {
    return color.getRed();
  }

  public int getGreen()
  {
    return color.getGreen();
  }

  public int getBlue()
  {
    return color.getBlue();
  }

  public int getAlpha()
  {
    return color.getAlpha();
  }

  /**
   * Packed ARGB of the delegate, so it carries whatever alpha the constructor gave it.
   */
  public int getRGB()
  {
    return color.getRGB();
  }

  public Color brighter()
  {
    // Returns a plain Color built by the delegate, so the result is not a UIResource.
    return color.brighter();
  }

  public Color darker()
  {
    return color.darker();
  }

  public int hashCode()
  {
    // Follows the delegate, so the hash matches that of a plain Color with the same ARGB value.
    return color.hashCode();
  }

  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    // Two wrappers are equal when their packed ARGB values match. For example,
    // DelegatingColor(0xFF0000) and DelegatingColor(255, 0, 0) both give 0xFFFF0000.
    if (obj instanceof DelegatingColor) return (((DelegatingColor)obj).getRGB() == color.getRGB());
    // Any other object is judged by the delegate's Color.equals, which compares against another
    // Color's getRGB.
    return color.equals(obj);
  }

  public String toString()
  {
    return color.toString();
  }

  public float[] getRGBComponents(float[] compArray)
  {
    return color.getRGBComponents(compArray);
  }

  public float[] getRGBColorComponents(float[] compArray)
  {
    return color.getRGBColorComponents(compArray);
  }

  public float[] getComponents(float[] compArray)
  {
    return color.getComponents(compArray);
  }

  public float[] getColorComponents(float[] compArray)
  {
    return color.getColorComponents(compArray);
  }

  public float[] getComponents(ColorSpace cspace, float[] compArray)
  {
    return color.getComponents(cspace, compArray);
  }

  public float[] getColorComponents(ColorSpace cspace, float[] compArray)
  {
    return color.getColorComponents(cspace, compArray);
  }

  public ColorSpace getColorSpace()
  {
    return color.getColorSpace();
  }

  public PaintContext createContext(
    ColorModel cm,
    Rectangle r,
    Rectangle2D r2d,
    AffineTransform xform,
    RenderingHints hints)
  {
    // Painting with this object fills with the delegate's color, including its alpha.
    return color.createContext(cm, r, r2d, xform, hints);
  }

  public int getTransparency()
  {
    return color.getTransparency();
  }

}
