/*
 * File-chooser filters for the supported image types. Each accepts directories, so the user can
 * browse, and files whose lowercase name ends in a dot plus the extension.
 */
package com.incors.toolbox.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter {

	public final static ImageFileFilter BMP_FILTER = new ImageFileFilter("*.bmp (Windows Bitmap) files", "bmp");
	public final static ImageFileFilter GIF_FILTER = new ImageFileFilter("*.gif (Graphics Interchange Fomrat) files", "gif");
	public final static ImageFileFilter PNG_FILTER = new ImageFileFilter("*.png (Portable Network Graphics) files", "png");
	public final static ImageFileFilter ICO_FILTER = new ImageFileFilter("*.ico (Windows Icon) files", "ico");

	private final String suffix;
	private final String description;

	private ImageFileFilter(String description, String extension) {
		// The leading dot means "xgif" does not match "gif".
		suffix = '.' + extension;
		this.description = description;
	}

	/**
	 * Whether the given file is accepted by this filter.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		// Example: "Photo.PNG" lowercases to "photo.png" and matches ".png".
		return f.getName().toLowerCase().endsWith(suffix);
	}

	/**
	 * The description of this filter.
	 */
	public String getDescription() {
		return description;
	}
}
