/*
 * Registers the combined-icon wizard as a tool. Its title, two icons and a new CombinerWizard go
 * to the AbstractTool constructor, and getDescription supplies its HTML blurb.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.AbstractTool;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * CombinerTool is the entry point for the combiner wizard.
 */
public class CombinerTool extends AbstractTool
{
	public CombinerTool(final Color colorTool)
	{
		// Both icons are looked up through the system class loader, so their paths are relative to
		// the class path root.
		super("Create Combined Icons", new ImageIcon(ClassLoader.getSystemResource("images/create_compound_icons.png")),
				new ImageIcon(ClassLoader.getSystemResource("images/create_compound_icons2.png")), colorTool, new CombinerWizard());
	}

	public String getDescription()
	{
		return "<html><body>" + 
		"<b>Create combined icons</b><br><br>" + 
		"Create combined icons by adding badges like 'add', 'delete', 'edit' etc. to base icons. With the base icons from our V-Collections it is possible to create tens of thousands of different combinations." +
		"<br><br></html></body>";
	}
}
