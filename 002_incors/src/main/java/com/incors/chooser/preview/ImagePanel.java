/*
 * Paints a file preview: a faint cross when no image is set, otherwise the image centred inside
 * the border on a white backing, scaled down to fit if needed. Its preferred size is 130 by 130,
 * and updateUI installs the look and feel's scroll pane border.
 */
package com.incors.chooser.preview;

import com.incors.wizard.AbstractWizardController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

class ImagePanel extends JPanel {
	private Image image;

	ImagePanel() {
	}

	/**
	 * Stores the image and asks Swing to repaint. PreviewLoader calls this from its background
	 * task, and repaint may be requested from any thread.
	 */
	public void setImage(Image image) {
		this.image = image;

		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (image == null) {
			// draw a small cross when there is nothing to preview
			int size = 16;

			// On a 100 by 100 panel the 16-pixel cross starts at 42,42.
			int x = (getWidth() - size) / 2;
			int y = (getHeight() - size) / 2;

			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}

			// Half-transparent black, so the cross looks grey on any background.
			g.setColor(new Color(0, 0, 0, 128));
			g.drawLine(x, y, x + size, y + size);
			g.drawLine(x + size, y, x, y + size);

			if (!PreviewPanel.debugMode) {
				return;
			}

			AbstractWizardController.counter++;
			return;
		}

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

		int tw = image.getWidth(this);
		int th = image.getHeight(this);

		// scale down to fit, keeping the aspect ratio
		if (tw > w || th > h) {
			double scaleFactor = Math.min((double) w / tw, (double) h / th);
			tw *= scaleFactor;
			th *= scaleFactor;
		}

		// The white rectangle matches the drawn image, so transparent pixels show on white.
		g.setColor(Color.WHITE);
		g.fillRect(x + (w - tw) / 2, y + (h - th) / 2, tw, th);

		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		}

		g.drawImage(image, x + (w - tw) / 2, y + (h - th) / 2, tw, th, this);
	}

	public Dimension getPreferredSize() {
		return (new Dimension(130, 130));
	}

	public void updateUI() {
		super.updateUI();
		// installBorder replaces the border only when none is set or it came from the look and
		// feel, so a border set by code survives theme changes.
		LookAndFeel.installBorder(this, "ScrollPane.border");
	}
}
