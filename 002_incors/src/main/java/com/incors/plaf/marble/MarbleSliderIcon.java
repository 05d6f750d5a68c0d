package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.marble.filter.ColorFilter;

/**
 * The thumb icon of a JSlider.
 * 
 * @see JSlider
 * @see javax.swing.Icon
 * @see javax.swing.ImageIcon
 * 
 */
class MarbleSliderIcon implements Icon, Serializable, UIResource {

	/* constants */
	private final int shortSize = 13;
	/**
	 * Width and height swap with orientation: vertical gives 17 by 13, horizontal 13 by 17.
	 */
	private final int longSize = 17;
	private final int longExtent = 17;
	private final int shortExtent = 13;

	/* fields */
	private final boolean vertical;
	private final boolean reversed;
	private Icon borderIcon;
	private Icon borderDisabledIcon;
	private Icon backgroundIcon;
	private Icon backgroundDisabledIcon;
	private Icon tipIcon;
	private Icon rolloverIcon;
	private boolean initialized = false;

	/**
	 * The constructor.
	 * 
	 * @param vertical
	 *            a boolean specifying whether the vertical graphics are used.
	 * @param reversed
	 *            for vertical sliders, <code>true</code> selects the
	 *            left-to-right graphics and <code>false</code> the
	 *            right-to-left ones.
	 */
	public MarbleSliderIcon(boolean vertical, boolean reversed) {
		/* retrieve parameters */
		this.vertical = vertical;
		this.reversed = reversed;
	}// MarbleSliderIcon()

	/**
	 * Loads and tints the thumb images.
	 */
	private synchronized void loadIcons() {
		// Mode is read before the check so the file prefix reflects the painter mode at first
		// load; later mode changes do not reload the images.
		int mode = MarbleRenderUtil.mode;
		if (initialized != true) {
			/* determine which graphics are to be used */
			String fileName = null;
			if (vertical) {
				if (reversed) {
					fileName = "icons/SliderV";
				} else {
					fileName = "icons/SliderVR2L";
				}
				/* a non-zero mode always selects the horizontal graphics */
				if (mode != 0) {
					fileName = "icons/SliderH";
				}
			} else {
				fileName = "icons/SliderH";
			}

			/*
			 * load the icon graphics needed for rendering
			 */
			borderIcon = MarbleIconFactory.createImageIcon(fileName + "Border.png");
			borderDisabledIcon = MarbleIconFactory.createImageIcon(fileName
					+ "BorderDisabled.png");
			backgroundIcon = MarbleIconFactory.createImageIcon(fileName
					+ "Background.png");
			backgroundDisabledIcon = MarbleIconFactory.createImageIcon(fileName
					+ "BackgroundDisabled.png");
			tipIcon = MarbleIconFactory.createImageIcon(fileName + "Tip.png");
			rolloverIcon = MarbleIconFactory.createImageIcon(fileName + "Rollover.png");

			/*
			 * tint the disabled graphics with the disabled colours
			 */
			ColorFilter filter = new ColorFilter(
					UIManager.getColor("Slider.thumbBorderDisabledColor"));
			borderDisabledIcon = new ImageIcon(
					filter.filter(((ImageIcon) borderDisabledIcon).getImage()));
			filter = new ColorFilter(
					UIManager.getColor("Slider.thumbBackgroundDisabled"));
			backgroundDisabledIcon = new ImageIcon(
					filter.filter(((ImageIcon) backgroundDisabledIcon).getImage()));

			/*
			 * tint the enabled graphics with the theme colours
			 */
			filter = new ColorFilter(UIManager.getColor("Slider.thumbBorderColor"));
			borderIcon = new ImageIcon(
					filter.filter(((ImageIcon) borderIcon).getImage()));
			filter = new ColorFilter(UIManager.getColor("Slider.thumbBackground"));
			backgroundIcon = new ImageIcon(
					filter.filter(((ImageIcon) backgroundIcon).getImage()));
			filter = new ColorFilter(UIManager.getColor("Slider.select"));
			tipIcon = new ImageIcon(
					filter.filter(((ImageIcon) tipIcon).getImage()));
			filter = new ColorFilter(UIManager.getColor("Slider.rolloverIndicator"));
			rolloverIcon = new ImageIcon(
					filter.filter(((ImageIcon) rolloverIcon).getImage()));
		}// if
	}// loadIcons()

	/**
	 * Paints the thumb image. No background is displayed outside the thumb.
	 * 
	 * @param component
	 *            a JSlider object.
	 * @param graphics
	 *            a Graphics context.
	 * @param x
	 *            an int specifying the x location.
	 * @param y
	 *            an int specifying the y location.
	 */
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// skip painting when the icon lies outside the clip
		if ((vertical && !graphics.hitClip(x, y, longSize, shortSize))
				|| (!vertical && !graphics.hitClip(x, y, shortSize, longSize))) {
			return;
		}

		/* lazy-load */
		if (initialized != true) {
			loadIcons();
			initialized = true;
		}// if

		/* different graphics are used depending on whether the control is enabled */
		if (component.isEnabled()) {
			boolean rolloverEffect = false;

			/* if the component has a MarbleSliderUI, then set the rolloverEffect */
			if (((JSlider) component).getUI() instanceof MarbleSliderUI) {
				rolloverEffect = MarbleSliderUI.isRolloverComponent(component);
			}// if

			/* draw the slider thumb */
			backgroundIcon.paintIcon(component, graphics, x, y);
			borderIcon.paintIcon(component, graphics, x, y);
			tipIcon.paintIcon(component, graphics, x, y);

			if (!rolloverEffect) {
				return;
			}// if

			/* draw the rollover indicator */
			rolloverIcon.paintIcon(component, graphics, x, y);
			// In mode 0 painting ends after the rollover layer; in any other mode the disabled
			// layers are drawn on top as well.
			if (MarbleRenderUtil.mode == 0) {
				return;
			}// if
		}// if

		/* draw the disabled slider */
		backgroundDisabledIcon.paintIcon(component, graphics, x, y);
		borderDisabledIcon.paintIcon(component, graphics, x, y);
	}// paintIcon()

	/**
	 * Returns {@link #longSize} if <code>vertical</code> else {
	 * {@link #shortSize}}.
	 */
	public int getIconWidth() {
		return vertical ? longSize : shortSize;
	}// getIconWidth()

	/**
	 * Returns {@link #shortSize} if <code>vertical</code> else {
	 * {@link #longSize}}.
	 */
	public int getIconHeight() {
		if (vertical) {
			return shortSize;
		}// if

		return longSize;
	}// getIconHeight()

}// class MarbleSliderIcon
