/*
 * Background task that decodes the file with ImageIO and hands the image to the owner's thumbnail.
 * An unsupported format yields null and any exception clears the image, so the thumbnail falls
 * back to its cross. The result is delivered by side effect, so compute returns null.
 */
package com.incors.chooser.preview;

import com.incors.toolbox.BackgroundTask;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

class PreviewLoader extends BackgroundTask {
	private final File file;
	private final PreviewPanel owner;

	PreviewLoader(PreviewPanel owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public Object compute() {
		try {
			BufferedImage image = ImageIO.read(file);
			PreviewPanel.getThumbnail(owner).setImage(image);
		} catch (Exception exception) {
			PreviewPanel.getThumbnail(owner).setImage(null);
		}
		return (null);
	}
}
