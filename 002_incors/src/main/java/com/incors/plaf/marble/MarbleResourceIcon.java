package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.marble.filter.ColorFilter;

/**
 * A check box or radio button icon of fixed size, built from template images that are tinted
 * with the colours of the UI defaults, as the slider thumb is.
 * 
 * @see MarbleSliderIcon
 */
class MarbleResourceIcon implements Icon, Serializable, UIResource {

	/* fields */
	private final String resourcePrefix;
	private final String uiKeyPrefix;
	private final int width;
	private final int height;
	private Icon borderIcon;
	private Icon borderDisabledIcon;
	private Icon backgroundIcon;
	private Icon backgroundDisabledIcon;
	private Icon markIcon;
	private Icon markDisabledIcon;
	private Icon rolloverIcon;
	/**
	 * This is set only after all seven icons are assigned.
	 */
	private boolean initialized = false;

	/**
	 * The constructor.
	 * 
	 * @param resourcePrefix
	 *            the start of the template names, e.g. "icons/Check" for icons/CheckBorder.png,
	 *            CheckBorderDisabled.png, CheckBackground.png, CheckBackgroundDisabled.png,
	 *            CheckMark.png and CheckRollover.png.
	 * @param uiKeyPrefix
	 *            the start of the colour keys, e.g. "CheckBox" for CheckBox.iconBorderColor,
	 *            iconBorderDisabledColor, iconBackground, iconBackgroundDisabled, iconSelect and
	 *            rolloverIndicator.
	 */
	public MarbleResourceIcon(String resourcePrefix, String uiKeyPrefix, int width, int height) {
		this.resourcePrefix = resourcePrefix;
		this.uiKeyPrefix = uiKeyPrefix;
		this.width = width;
		this.height = height;
	}// MarbleResourceIcon()

	/**
	 * Loads and tints the templates. The disabled mark is the mark tinted with the disabled border
	 * colour.
	 */
	private synchronized void loadIcons() {
		// The flag is checked again under the lock, so callers that passed the unlocked test in
		// paintIcon still load only once.
		if (initialized != true) {
			borderIcon = loadIcon("Border.png", ".iconBorderColor");
			borderDisabledIcon = loadIcon("BorderDisabled.png", ".iconBorderDisabledColor");
			backgroundIcon = loadIcon("Background.png", ".iconBackground");
			backgroundDisabledIcon = loadIcon("BackgroundDisabled.png", ".iconBackgroundDisabled");
			markIcon = loadIcon("Mark.png", ".iconSelect");
			// The same template as the mark, tinted with the disabled border colour instead.
			markDisabledIcon = loadIcon("Mark.png", ".iconBorderDisabledColor");
			rolloverIcon = loadIcon("Rollover.png", ".rolloverIndicator");
			initialized = true;
		}// if
	}// loadIcons()

	private Icon loadIcon(String fileName, String colorKey) {
		// Example key: "CheckBox" + ".iconSelect" gives "CheckBox.iconSelect". Colours are read
		// once, at the first paint, and later changes to the UI defaults are not picked up, since
		// initialized is never reset.
		Color color = UIManager.getColor(uiKeyPrefix + colorKey);
		// Example name: "icons/Check" + "Mark.png" gives "icons/CheckMark.png".
		ImageIcon template = MarbleIconFactory.createImageIcon(resourcePrefix + fileName);
		return new ImageIcon(new ColorFilter(color).filter(template.getImage()));
	}// loadIcon()

	/**
	 * Paints background, border, then the rollover layer while the mouse is over the button or
	 * presses it, and the mark when the button is selected. Disabled buttons get the disabled
	 * layers and no rollover.
	 * 
	 * @param component
	 *            an AbstractButton, e.g. a JCheckBox or a JRadioButtonMenuItem.
	 */
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// skip painting when the icon lies outside the clip
		if (!graphics.hitClip(x, y, width, height)) {
			return;
		}// if

		/* lazy-load */
		if (initialized != true) {
			loadIcons();
		}// if

		// component must be an AbstractButton, or the cast throws ClassCastException.
		ButtonModel model = ((AbstractButton) component).getModel();
		if (model.isEnabled()) {
			// The layers go bottom to top: background, border, rollover, then the mark.
			backgroundIcon.paintIcon(component, graphics, x, y);
			borderIcon.paintIcon(component, graphics, x, y);
			// Pressed alone is not enough: once the mouse is dragged off the button it is no
			// longer armed and the rollover goes.
			if (model.isRollover() || (model.isPressed() && model.isArmed())) {
				rolloverIcon.paintIcon(component, graphics, x, y);
			}// if
			if (model.isSelected()) {
				markIcon.paintIcon(component, graphics, x, y);
			}// if
		} else {
			backgroundDisabledIcon.paintIcon(component, graphics, x, y);
			borderDisabledIcon.paintIcon(component, graphics, x, y);
			if (model.isSelected()) {
				markDisabledIcon.paintIcon(component, graphics, x, y);
			}// if
		}// if
	}// paintIcon()

	public int getIconWidth() {
		return width;
	}// getIconWidth()

	public int getIconHeight() {
		return height;
	}// getIconHeight()

}// class MarbleResourceIcon
