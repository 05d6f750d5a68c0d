package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.SliderUtils;

/**
 * 
 * @see javax.swing.Icon
 * 
 */
class TreeCollapsedIcon implements Icon, Serializable, UIResource {

	/* fields */
	private Icon collapsedIcon; /* collapsed tree symbol */
	private Icon collapsedR2LIcon; /* right-to-left collapsed tree symbol */

	/** The width of the collapsed tree icons. */
	private final int width = 18;

	/** The height of the collapsed tree icons. */
	private final int height = 18;

	private boolean loaded = false;

	/**
	 * The constructor is private; other classes use the marker constructor.
	 */
	private TreeCollapsedIcon() {
	}// TreeCollapsedIcon()

	/**
	 * Loads the tree images.
	 */
	private synchronized void loadIcons() {
		if (loaded != true) {
			/*
			 * Load the icon graphics needed for left-to-right and right-to-left
			 * text.
			 */
			collapsedIcon = MarbleIconFactory.createClippingAwareImageIcon("icons/TreeCollapsed.png");
			collapsedR2LIcon = MarbleIconFactory
					.createClippingAwareImageIcon("icons/TreeCollapsedR2L.png");
		}// if
	}// loadIcons

	/**
	 * Paint the tree control.
	 *
	 * @param component
	 *            a JTree.
	 * @param graphics
	 *            a Graphics context.
	 * @param x
	 *            an int specifying the x location.
	 * @param y
	 *            an int specifying the y location.
	 */
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		/*
		 * skip painting when the icon lies outside the clip
		 */
		if (graphics.hitClip(x, y, width, height) != true) {
			return;
		}// if

		/* lazy-load */
		if (loaded != true) {
			loadIcons();
			loaded = true;
		}// if

		/* paint the appropriate icon */
		if (SliderUtils.isLeftToRight(component) == true) {
			collapsedIcon.paintIcon(component, graphics, x, y);
			if (MarbleRenderUtil.mode == 0) {
				return;
			}// if
		}// if
		collapsedR2LIcon.paintIcon(component, graphics, x, y);
	}// paintIcon()

	/**
	 * Returns the icon's width.
	 * 
	 * @return an int specifying the width of the icon.
	 */
	public int getIconWidth() {
		return width;
	}// getIconWidth()

	/**
	 * Returns the icon's height.
	 * 
	 * @return an int specifying the height of the icon.
	 */
	public int getIconHeight() {
		return height;
	}// getIconHeight()

	/**
	 * The marker argument is unused and only separates this constructor from the private one.
	 */
	TreeCollapsedIcon(SyntheticMarker marker) {
		this();
	}// TreeCollapsedIcon()

}// class TreeCollapsedIcon
