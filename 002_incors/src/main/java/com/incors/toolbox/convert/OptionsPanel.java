/*
 * Swing panel for colour depth, background colour and mask colour, whose getters and setters turn
 * widget state into the integer codes and colours the conversion uses. Colour depth is coded 1 for
 * 256 colours and 2 for true colour. The output format is read from the owning FormatPanel's BMP
 * and GIF buttons as 3 and 2. setCompressionLevel enables or disables widgets for the chosen
 * format, and the mask colour and its Select button follow the Use Mask Color check box. The
 * Select buttons and the check box are wired to listener objects built with this panel, which
 * reach its parts through the package-private accessors at the end.
 */
package com.incors.toolbox.convert;

import com.incors.toolbox.ColorLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Options panel for the colour depth, background colour and mask colour of converted images. The
 * methods below give other classes in the package access to its setters and components.
 */
class OptionsPanel extends JPanel {
	private JRadioButton trueColorButton;
	private JRadioButton color256Button;
	private JLabel backgroundLabel;
	private ColorLabel backgroundColorChooser;
	private JButton backgroundSelectButton;
	private JLabel maskLabel;
	private ColorLabel maskColorChooser;
	private JButton maskSelectButton;
	private JCheckBox useMaskCheckBox;

	/**
	 * Owning format panel; only getCompressionLevel reads it, to see which output format button is
	 * selected.
	 */
	private final FormatPanel owner;

	public OptionsPanel(FormatPanel owner) {
		this.owner = owner;
		trueColorButton = new JRadioButton("True Color (24Bit)");
		color256Button = new JRadioButton("256 Colors (8Bit)");

		backgroundLabel = new JLabel("Background Color");
		backgroundColorChooser = new ColorLabel();
		backgroundSelectButton = new JButton("Select");

		maskLabel = new JLabel("Mask Color");
		maskColorChooser = new ColorLabel();
		maskSelectButton = new JButton("Select");
		useMaskCheckBox = new JCheckBox("Use Mask Color");

		setLayout(new GridBagLayout());

		// Grouping makes the two depth buttons mutually exclusive; neither is selected until
		// setFilterType or setCompressionLevel picks one.
		ButtonGroup colorDepthGroup = new ButtonGroup();
		colorDepthGroup.add(trueColorButton);
		colorDepthGroup.add(color256Button);

		// Column 0 holds the labels and is the only column with weightx 1, so extra width goes
		// there. The radio buttons and the check box span columns 1 and 2, and a 10-pixel top
		// inset separates the background and mask rows.
		add(new JLabel("Color Depth"), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(trueColorButton, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		add(color256Button, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		add(backgroundLabel, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(backgroundColorChooser, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(backgroundSelectButton, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

		add(maskLabel, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(maskColorChooser, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(maskSelectButton, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		add(useMaskCheckBox, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		backgroundSelectButton.addActionListener(new BackgroundColorListener(this));
		maskSelectButton.addActionListener(new MaskColorListener(this));
		useMaskCheckBox.addItemListener(new TransparentToggleListener(this));
	}

	public Color getMaskColor() {
		// Gives null, not the chooser's colour, when the mask check box is off, so callers see no
		// mask colour at all.
		if (useMaskCheckBox.isSelected())
			return maskColorChooser.getColor();
		else
			return null;
	}

	public void setMaskColor(Color color) {
		// A null colour is ignored and the previous colour kept; setBackgroundColor behaves the
		// same way.
		if (color != null)
			maskColorChooser.setColor(color);
	}

	public boolean getTransparent() {
		return useMaskCheckBox.isSelected();
	}

	public void setTransparent(boolean useMaskColor) {
		// Only touches the check box when its state differs; the mask chooser and button are
		// enabled to match in every case.
		if (useMaskCheckBox.isSelected() != useMaskColor)
			useMaskCheckBox.setSelected(useMaskColor);
		maskColorChooser.setEnabled(useMaskColor);
		maskSelectButton.setEnabled(useMaskColor);
	}

	public Color getBackgroundColor() {
		return backgroundColorChooser.getColor();
	}

	public void setBackgroundColor(Color backgroundColor) {
		if (backgroundColor != null)
			backgroundColorChooser.setColor(backgroundColor);
	}

	// 1 = 256 colors, 2 = true color
	public int getFilterType() {
		// With neither depth button selected, as before any setter runs, this yields 2, true
		// colour.
		if (color256Button.isSelected())
			return 1;
		else
			return 2;
	}

	/**
	 * Accepts only 1 or 2, the values getFilterType returns. Any other value throws with the value
	 * as the message.
	 */
	public void setFilterType(int depth) {
		switch(depth) {
			case 1:
				color256Button.setSelected(true);
				break;
			case 2:
				trueColorButton.setSelected(true);
				break;
			default:
				throw new IllegalArgumentException(""+depth);
		}
	}

	// 3 = BMP, 2 = GIF
	public int getCompressionLevel() {
		// BMP is checked first; if neither format button is selected there is no valid code and
		// this throws.
		if (owner.getBmpButton().isSelected())
			return 3;
		if (owner.getGifButton().isSelected())
			return 2;
 		throw new IllegalStateException();
	}

	public void setCompressionLevel(int ownerColorDepth) {
		switch(ownerColorDepth) {
			case 2:
				// GIF allows only "256 Colors" and has no mask option

				trueColorButton.setEnabled(false);
				color256Button.setEnabled(true);
				backgroundLabel.setEnabled(true);
				backgroundColorChooser.setEnabled(true);
				backgroundSelectButton.setEnabled(true);
				maskLabel.setEnabled(false);
				maskColorChooser.setEnabled(false);
				maskSelectButton.setEnabled(false);
				useMaskCheckBox.setEnabled(false);

				// Selecting the 256-colour button turns true colour off through the button group,
				// so getFilterType returns 1 afterwards.
				color256Button.setSelected(true);
				break;
			case 3:
				// BMP allows "256 Colors, Truecolor" and mask
				trueColorButton.setEnabled(true);
				color256Button.setEnabled(true);
				backgroundLabel.setEnabled(true);
				backgroundColorChooser.setEnabled(true);
				backgroundSelectButton.setEnabled(true);
				maskLabel.setEnabled(true);
				// The mask chooser and button are enabled only while the check box is ticked,
				// matching setTransparent; the depth selection is left as it was.
				maskColorChooser.setEnabled(useMaskCheckBox.isSelected());
				maskSelectButton.setEnabled(useMaskCheckBox.isSelected());
				useMaskCheckBox.setEnabled(true);
				break;
			default:
				// Any other code leaves every widget as it is.
				break;
		}
	}

	static void applyColorDepth(OptionsPanel panel, int colorDepth) {
		// Forwards to setFilterType, so a depth other than 1 or 2 throws an
		// IllegalArgumentException.
		panel.setFilterType(colorDepth);

	}

	static void applyBackgroundColor(OptionsPanel panel, Color backgroundColor) {
		panel.setBackgroundColor(backgroundColor);
	}

	static void applyMaskColor(OptionsPanel panel, Color maskColor) {
		panel.setMaskColor(maskColor);
	}

	static JButton getBackgroundSelectButton(OptionsPanel panel) {
		return panel.backgroundSelectButton;
	}

	/**
	 * These package-private accessors hand the colour labels and the check box to other classes in
	 * the package.
	 */
	ColorLabel getBackgroundButton() {
		return backgroundColorChooser;
	}

	ColorLabel getMaskButton() {
		return maskColorChooser;
	}

	JCheckBox getTransparentBox() {
		return useMaskCheckBox;
	}

	/**
	 * Returns this panel itself, not an enclosing window.
	 */
	Component getParentFrame() {
		return this;
	}

}
