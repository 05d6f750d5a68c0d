/*
 * Registers the add-background-colour tool with its name, its icon and a BackgroundSettings wizard
 * controller. It also supplies the HTML text that the toolbox shows while this tool's button is
 * selected.
 */
package com.incors.toolbox.background;

import com.incors.toolbox.Tool;

import javax.swing.ImageIcon;

public class AddBackgroundTool extends Tool
{
	public AddBackgroundTool() 
	{		
		super("Add Background Color", new ImageIcon(ClassLoader.getSystemResource("images/set_background.png")), new BackgroundSettings());

	}
	
	public String getDescription()
	{
		return "<html><body>"
            + "<b>Add background color to PNG files</b><br><br>"         
            + "Older versions of Internet Explorer (6 and older) did not correctly display PNG images with alpha transparency. "
            + "If the background color on which the PNG images will be displayed is known in advance, a good solution for this problem "
            + "is to add the background color the PNG files in advance.<br><br>"
            + "</html></body>";
	}
	
	
}
