package com.incors.toolbox.background;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and *.png files, whatever the case of the extension.
 */
class PngFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		return f.getName().toLowerCase().endsWith(".png");
	}

	public String getDescription()
	{
		return "*.png (Portable Network Graphics) files";
	}
}
