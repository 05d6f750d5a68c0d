/*
 * Shows LayeredImage entries as 64-pixel previews, each with a caption for size and color depth.
 * setLayeredImages refills the private model. The renderer builds a combined image each time a
 * cell is painted. contentsUpdated signals a change over every row, so previews repaint after
 * their layers are edited.
 */
package com.incors.toolbox.combiner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

public class JListLayeredImages extends JList
{
	/**
	 * The model is kept in a field so setLayeredImages and contentsUpdated can use its
	 * DefaultListModel methods without casting getModel.
	 */
	private LayeredImagesListModel listModel = new LayeredImagesListModel();

	public JListLayeredImages()
	{
		super();
		setCellRenderer(new LayeredImageListCellRenderer());
		setModel(this.listModel);
	}

	/**
	 * Replaces the list content with the given layered images
	 *
	 * @param layeredIcons
	 */
	public void setLayeredImages(final LayeredImage[] layeredIcons)
	{
		// The list is cleared first, so a null array leaves it empty rather than keeping old
		// entries.
		this.listModel.removeAllElements();
		if (layeredIcons != null)
		{
			for (int i = 0; i < layeredIcons.length; i++)
			{
				this.listModel.addElement(layeredIcons[i]);
			}
		}
	}

	/**
	 * Contents need to be revalidated
	 */
	public void contentsUpdated()
	{
		this.listModel.fireContentsChanged();
	}

	/**
	 * @see javax.swing.JList#getPreferredScrollableViewportSize()
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		final Dimension prefSize = super.getPreferredScrollableViewportSize();
		// The width comes from JList while the visible height is fixed at 100 pixels.
		prefSize.height = 100;
		return prefSize;
	}

	/**
	 * Creates icons for the list with the correct size
	 */
	private static class ListIcon implements Icon
	{
		private BufferedImage image;
		private int iconSize;

		private ListIcon(final BufferedImage image, final int iconSize)
		{
			super();
			this.image = image;
			this.iconSize = iconSize;
		}

		/**
		 * @see javax.swing.Icon#getIconHeight()
		 */
		public int getIconHeight()
		{
			return this.iconSize;
		}

		/**
		 * @see javax.swing.Icon#getIconWidth()
		 */
		public int getIconWidth()
		{
			return this.iconSize;
		}

		/**
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public void paintIcon(final Component c, final Graphics g, final int x, final int y)
		{
			if (g instanceof Graphics2D)
			{
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			}
			// These offsets centre smaller images: a 32x32 image in a 64 icon sits 16 pixels in on
			// each side. Larger images get offset 0.
			final int offX = (this.iconSize - Math.min(iconSize, image.getWidth())) / 2;
			final int offY = (this.iconSize - Math.min(iconSize, image.getHeight())) / 2;
			// Images that fit are drawn at their own size. All others are scaled into the full
			// square, for example 128x128 drawn as 64x64 with bilinear interpolation where a
			// Graphics2D is available.
			if (image.getWidth() <= iconSize && image.getHeight() < iconSize)
			{
				g.drawImage(image, x + offX, y + offY, image.getWidth(), image.getHeight(), null);
			}
			else
			{
				g.drawImage(image, x + offX, y + offY, iconSize, iconSize, null);
			}
		}
	}

	/**
	 * Listmodel
	 */
	private static class LayeredImagesListModel extends DefaultListModel
	{
		public void fireContentsChanged()
		{
			// Covers indices 0 to size minus one; for an empty list the upper index is -1.
			fireContentsChanged(this, 0, getSize() - 1);
		}
	}

	/**
	 * Cellrenderer
	 */
	private class LayeredImageListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
				final boolean cellHasFocus)
		{
			// The superclass sets colours and a toString text; for LayeredImage values the text
			// and icon are then replaced.
			final Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (c instanceof JLabel)
			{
				final JLabel label = (JLabel) c;
				if (value instanceof LayeredImage)
				{
					final LayeredImage layeredIcon = (LayeredImage) value;
					// The combined image is rebuilt on every render, so painting cost grows with
					// the layer work.
					final BufferedImage img = layeredIcon.createCombinedImage();
					label.setIcon(new ListIcon(img, 64));
					final String text = img.getWidth() + "x" + img.getWidth();
					String textWithDepth;
					if (layeredIcon.getBitPerPixel() <= 8)
					{
						// For example, 4 bits per pixel gives "16 Colors" and 8 gives "256
						// Colors". Depths above 8 are labelled TrueColor.
						textWithDepth = text + " - " + ((1 << layeredIcon.getBitPerPixel())) + " Colors";
					}
					else
					{
						textWithDepth = text + " - TrueColor";
					}
					label.setText(textWithDepth);
					label.setHorizontalTextPosition(SwingConstants.CENTER);
					label.setVerticalTextPosition(SwingConstants.BOTTOM);
					label.setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
			return c;
		}
	}

}
