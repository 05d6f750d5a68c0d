/*
 * File-chooser filter that matches on the lowercased file-name suffix, with three shared instances
 * for BMP, GIF and PNG; the private constructor means no others can be made. Directories are
 * always accepted so the chooser can still move between folders.
 */
package com.incors.toolbox.badges;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter
{
    public static final ImageFileFilter bmpFilter = new ImageFileFilter("*.bmp (Windows Bitmap) files", "bmp");
    public static final ImageFileFilter gifFilter = new ImageFileFilter("*.gif (Graphics Interchange Fomrat) files", "gif");
	public static final ImageFileFilter pngFilter = new ImageFileFilter("*.png (Portable Network Graphics) files", "png");
    private final String extension;
    private final String description;

    private ImageFileFilter(String description, String extension)
    {
        // The dot is prepended so that "png" matches "a.png" but not "apng"; the match is against
        // the lowercased name, so the extension must itself be lowercase.
        this.extension = "." + extension;
        this.description = description;
    }

    public boolean accept(File f)
    {
        if(f.isDirectory())
            return true;
		if(f.getName().toLowerCase().endsWith(extension)) {
			return true;
		}
        return false;
    }

    public String getDescription()
    {
        return description;
    }
}
