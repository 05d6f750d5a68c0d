/*
 * A toolbox entry for converting PNG images into GIF, BMP or ICO files. It passes a title, two
 * icons, the background colour and a new GifBmpConverterWizard to AbstractTool. It also supplies
 * an HTML description of the conversions and how they can affect image quality.
 */
package com.incors.toolbox.gifbmpConverter;

import com.incors.toolbox.AbstractTool;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Tool for converting PNG images to GIF, BMP and ICO images.
 *
 */

public class GifBmpConverterTool extends AbstractTool
{
 /**
  * Creates the tool.
  * @param aBackgroundColor the tool's background color
  */
  public GifBmpConverterTool(Color aBackgroundColor)
  {
    // Both icons are loaded as resources through the system class loader, so the images folder
    // must be on the class path. A fresh wizard is created for each tool instance.
    super("Convert PNG to GIF, BMP or ICO",
          new ImageIcon(ClassLoader.getSystemResource("images/convert_to_gif_bmp.png")),
          new ImageIcon(ClassLoader.getSystemResource("images/convert_to_gif_bmp2.png")),
          aBackgroundColor, new GifBmpConverterWizard());

  }

 /**
  * Returns the tool's description
  * @return the tool's description
  */
  public String getDescription()
  {
    // Written as HTML so that a Swing text component can show the bold headings, italic note and
    // line breaks. Adjacent string pieces are joined with no added spaces.
    return "<html><body>" +
           "<b>Convert PNG files to GIF, BMP, or ICO files</b>" + "<br><br>" +
           "<b>Conversion to GIF:</b> Older versions of Internet Explorer (6 and older) did not correctly display PNG images with alpha transparency (partial transparency). Converting the PNG files to GIF is one possible solution for this problem." + "<br><br>" +
           "<b>Conversion to BMP:</b>" + "Some GUI (Graphical User Interface) toolkits do not support PNG files properly, but they work well with BMP files. Converting the PNG files to the BMP format solves this problem." + "<br><br>" +
           "<b>Conversion to ICO:</b>" + "This conversion allows the creation of ICO files that contain only one single representation of an icon. Please note that for most cases the ICO files that get delivered with the" +
           "IconExperience Collections should be used." + "<br><br>" +
           "<i>Please note:</i> Due to the limitations of the GIF and BMP formats, the conversion may result in reduced image quality and ragged edges." +
           "</html></body>" ;
  }
}
