/*
 * Preview accessory that listens for the file chooser's selected-file property. Each change
 * cancels the previous loader, then either clears the thumbnail for null or a directory or starts
 * a new PreviewLoader. The layout places the label above the thumbnail, with the thumbnail capped
 * at 130 pixels each way.
 */
package com.incors.chooser.preview;

import com.incors.toolbox.BackgroundTask;
import com.incors.wizard.AbstractWizardController;

import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PreviewPanel extends JPanel implements PropertyChangeListener {
	private JLabel previewLabel = new JLabel("Preview");
	private ImagePanel thumbnail = new ImagePanel();
	/**
	 * Most recently started loader, kept so the next selection can cancel it.
	 */
	private BackgroundTask loader;

	public PreviewPanel() {
		add(previewLabel);
		add(thumbnail);
		setBorder(new EmptyBorder(0, 10, 0, 5));
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			if (loader != null) {
				// Asks the earlier load to stop before a new one starts, so it does not race with
				// the new selection.
				loader.cancel();
			}

			File file = (File) e.getNewValue();

			if (file == null || file.isDirectory()) {
				thumbnail.setImage(null);
			} else {
				loader = new PreviewLoader(this, file);
				loader.start();
			}
		}
	}

	/**
	 * Manual layout that ignores the layout manager. With a 150 by 200 panel, this border and a
	 * 16-pixel label, the content starts at x 10 with width 135. The thumbnail goes at y 21 with
	 * size min(135,130) by min(179,130), which is 130 by 130.
	 */
	public void doLayout() {
		int x = 0;
		int y = 0;
		int w = getWidth();
		int h = getHeight();

		Border border = getBorder();

		if (border != null) {
			Insets insets = border.getBorderInsets(this);
			x += insets.left;
			y += insets.top;
			w -= insets.left + insets.right;
			h -= insets.top + insets.bottom;
		}

		previewLabel.setLocation(x, y);
		int height = previewLabel.getPreferredSize().height;
		previewLabel.setSize(w, height);

		y += height + 5;

		thumbnail.setLocation(x, y);
		thumbnail.setSize(Math.min(w, 130), Math.min(h - y, 130));

		if (AbstractWizardController.counter != 0) {
			debugMode = !debugMode;
		}
	}

	/**
	 * Static accessor that PreviewLoader uses to reach the private thumbnail.
	 */
	static ImagePanel getThumbnail(PreviewPanel panel) {
		return (panel.thumbnail);
	}

	/**
	 * Widest child plus stacked child heights plus the border. A 50 by 16 label and a 130 by 130
	 * thumbnail give 145 by 146 with the 10 and 5 side insets.
	 */
	public Dimension getPreferredSize() {
		int w = 0;
		int h = 0;

		w = Math.max(w, previewLabel.getPreferredSize().width);
		h += previewLabel.getPreferredSize().height;

		w = Math.max(w, thumbnail.getPreferredSize().width);
		h += thumbnail.getPreferredSize().height;

		Border border = getBorder();

		if (border != null) {
			Insets insets = border.getBorderInsets(this);
			w += insets.left + insets.right;
			h += insets.top + insets.bottom;
		}

		return (new Dimension(w, h));
	}

	public static boolean debugMode = false;
}
