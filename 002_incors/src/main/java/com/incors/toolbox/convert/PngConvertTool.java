/*
 * Registers the PNG conversion tool with its title, an icon and a fresh ConvertSettings that
 * drives its wizard, and supplies an HTML description of the tool.
 */
package com.incors.toolbox.convert;

import javax.swing.ImageIcon;

import com.incors.toolbox.Tool;

public class PngConvertTool extends Tool {

  public PngConvertTool() {
    // The icon is looked up through the system class loader at the classpath path
    // images/convert_to_gif_bmp.png.
    super ("Convert PNG to GIF or BMP",
           new ImageIcon(ClassLoader.getSystemResource("images/convert_to_gif_bmp.png")),
           new ConvertSettings());
  }
  
  public String getDescription() {
    // The leading html tag makes Swing components that render this text treat it as HTML.
    return "<html><body>"+
           "<b>Convert PNG files to GIF or BMP files</b><br>" +
           "<br>" +
           "<b>Conversion to GIF:</b> Older versions of Internet Explorer (6 and older) did not correctly " +
           "display PNG images with alpha transparency (partial transparency). " +
           "Converting the PNG files to GIF is one possible solution for this problem.<br>" +
           "<br>" +
           "<b>Conversion to BMP:</b>" +
           "Some GUI (Graphical User Interface) toolkits do not support PNG files properly, " +
           "but they work well with BMP files. " +
           "Converting the PNG files to the BMP format solves this problem.<br>" +
           "<br>" +
           "<i>Please note:</i> Due to the limitations of the GIF and BMP formats, the " +
           "conversion may result in reduced image quality and ragged edges." +
           "</html>" +
           "</body>";
  }
}
