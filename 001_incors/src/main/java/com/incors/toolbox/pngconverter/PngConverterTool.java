/*
 * Registers the background-color tool with its title, two icons loaded from the class path, the
 * given background color and a new PngConverterWizard, and supplies an HTML description.
 */
package com.incors.toolbox.pngconverter;

import com.incors.toolbox.AbstractTool;

import java.awt.Color;

import javax.swing.ImageIcon;

public class PngConverterTool extends AbstractTool
{
    public PngConverterTool(Color backgroundColor)
	{
		// Both icons are looked up with the system class loader, so the images directory must be
		// on the application class path.
		super(
            "Add Background Color",
            new ImageIcon(ClassLoader.getSystemResource("images/set_background.png")),
            new ImageIcon(ClassLoader.getSystemResource("images/set_background2.png")),
            backgroundColor, 
            new PngConverterWizard());
    }

    /**
     * Starts with an html tag so Swing components that support HTML render the bold title and line
     * breaks.
     */
    public String getDescription()
    {
        return "<html><body>" +
            "<b>Change the background and foreground color of PNG files</b>" +
            "<br><br>" + 
            "Use this functionality to set the background and/or foreground color for icons from the M-Collection." +
            "This feature can also be applied on icons of the V-Collection, " +
            "in case you have to support versions of Internet Explorer (6 and older), which did not correctly " +
            "display PNG images with alpha transparency. If the background color on which the PNG images will " +
            "be displayed is known in advance, a good solution for this problem is to add the " +
            "background color the PNG files in advance." +
            "<br><br>" +
            "</html></body>";
	}
}
