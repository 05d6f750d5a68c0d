/*
 * Builds the options block of the file type page: a color depth choice, background and mask color
 * pickers with their select buttons, and a checkbox that turns the mask on. The owning
 * FileTypeStep pushes stored settings in through the setters and setFileType, and later reads the
 * choices back through the getters. getFileType is the exception: it reads the owner's own format
 * radio buttons. setFileType decides which controls are enabled and may force a color depth, so it
 * should run after setColorDepth when both are applied.
 */
package com.incors.toolbox.imageexport;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.incors.toolbox.ColorLabel;

class ColorOptionsPanel extends JPanel
{
  /**
   * Source of the GIF and BMP buttons that getFileType reads; the panel keeps no file type of its
   * own.
   */
  private final FileTypeStep owner;

  private JRadioButton trueColorButton = new JRadioButton("True Color (24Bit)");
  private JRadioButton color256Button = new JRadioButton("256 Colors (8Bit)");
  private JLabel backgroundLabel = new JLabel("Background Color");
  private ColorLabel backgroundPicker = new ColorLabel();
  private JButton backgroundSelectButton = new JButton("Select");
  private JLabel maskLabel = new JLabel("Mask Color");
  private ColorLabel maskPicker = new ColorLabel();
  private JButton maskSelectButton = new JButton("Select");
  private JCheckBox useMaskCheck = new JCheckBox("Use Mask Color");

  public ColorOptionsPanel(FileTypeStep owner)
  {
    this.owner = owner;

    // Column 0 holds the labels and takes all extra width (weightx 1.0); columns 1 and 2 hold the
    // pickers and select buttons, with the radio buttons and the checkbox spanning both.
    setLayout(new GridBagLayout());

    // Grouping makes the two depth buttons exclusive, but neither starts selected; the first
    // setFileType or setColorDepth call picks one.
    ButtonGroup group = new ButtonGroup();
    group.add(trueColorButton);
    group.add(color256Button);

    add(new JLabel("Color Depth"), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(trueColorButton, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(color256Button, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

    // firing up color chooser dialog with the select button
    add(backgroundLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    add(backgroundPicker, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    add(backgroundSelectButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));


    // firing up color chooser dialog with the select button
    add(maskLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    add(maskPicker, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    add(maskSelectButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

    add(useMaskCheck, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

    backgroundSelectButton.addActionListener(new BackgroundColorListener(this));

    maskSelectButton.addActionListener(new MaskColorListener(this));

    useMaskCheck.addItemListener(new OutlineToggleListener(this));
  }

  /**
   * Returns null whenever the checkbox is off, so a stored result is null while the picked color
   * stays only in the picker.
   */
  public Color getMaskColor()
  {
    if (useMaskCheck.isSelected()) {
      return (maskPicker.getColor());
    } else {
      return (null);
    }
  }

  /**
   * Ignores null and keeps the color already shown, so a null mask color saved while the checkbox
   * was off leaves the previous pick in place.
   */
  void setMaskColor(Color color)
  {
    if (color != null) {
      maskPicker.setColor(color);
    }
  }

  public boolean isUseMask()
  {
    return useMaskCheck.isSelected();
  }

  /**
   * Brings the checkbox in line with enabled and enables or disables the mask picker and its
   * button to match; the checkbox's own enabled state is left to setFileType.
   */
  public void setMaskEnabled(boolean enabled)
  {
    if (useMaskCheck.isSelected() != enabled) {
      useMaskCheck.setSelected(enabled);
    }
    maskPicker.setEnabled(enabled);
    maskSelectButton.setEnabled(enabled);
  }

  public Color getBackgroundColor()
  {
    return backgroundPicker.getColor();
  }

  /**
   * Null is ignored here, as in setMaskColor.
   */
  void setBackgroundColor(Color color)
  {
    if (color != null) {
      backgroundPicker.setColor(color);
    }
  }

  // 1 = 256 colors, 2 = true color
  public int getColorDepth()
  {
    // Any state other than the 256 button being selected counts as true color, including the state
    // where neither button is selected yet.
    if (color256Button.isSelected()) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * Accepts only the codes getColorDepth returns; any other value, such as 0, throws
   * IllegalArgumentException with the value as its message.
   */
  void setColorDepth(int type)
  {
    switch (type) {
      case 1:
        color256Button.setSelected(true);
        break;
      case 2:
        trueColorButton.setSelected(true);
        break;
      default:
        throw new IllegalArgumentException("" + type);
    }
  }

  // 1 = PNG, 2 = GIF, 3 = BMP
  public int getFileType()
  {
    // BMP is checked first and PNG is the fallback, so the result is 1 whenever neither the BMP
    // nor the GIF button is selected.
    if (owner.getBmpButton().isSelected()) {
      return 3;
    }
    if (owner.getGifButton().isSelected()) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * Each case sets the enabled state of every control, so the result does not depend on the
   * previous file type. Values other than 1, 2 and 3 change nothing.
   */
  public void setFileType(int fileType)
  {
    switch (fileType) {

      case 3:
        trueColorButton.setEnabled(true);
        color256Button.setEnabled(true);
        backgroundLabel.setEnabled(true);
        backgroundPicker.setEnabled(true);
        backgroundSelectButton.setEnabled(true);
        maskLabel.setEnabled(true);
        // For BMP the mask picker and button follow the checkbox rather than being forced on,
        // matching setMaskEnabled.
        maskPicker.setEnabled(useMaskCheck.isSelected());
        maskSelectButton.setEnabled(useMaskCheck.isSelected());
        useMaskCheck.setEnabled(true);
        break;

      case 2:
        trueColorButton.setEnabled(false);
        color256Button.setEnabled(true);
        backgroundLabel.setEnabled(true);
        backgroundPicker.setEnabled(true);
        backgroundSelectButton.setEnabled(true);
        maskLabel.setEnabled(false);
        maskPicker.setEnabled(false);
        maskSelectButton.setEnabled(false);
        useMaskCheck.setEnabled(false);
        // GIF allows only 256 colors, so that depth is forced. The checkbox keeps its selection
        // while disabled, so isUseMask may still return true.
        color256Button.setSelected(true);
        break;

      case 1:
        trueColorButton.setEnabled(true);
        color256Button.setEnabled(false);
        backgroundLabel.setEnabled(false);
        backgroundPicker.setEnabled(false);
        backgroundSelectButton.setEnabled(false);
        maskLabel.setEnabled(false);
        maskPicker.setEnabled(false);
        maskSelectButton.setEnabled(false);
        useMaskCheck.setEnabled(false);
        // PNG is set to true color here, and the background and mask controls are greyed out,
        // though the getters still return their values.
        trueColorButton.setSelected(true);
        break;
    }
  }

  JButton getBackgroundSelectButton()
  {
    return backgroundSelectButton;
  }

  ColorLabel getBackgroundPicker()
  {
    return backgroundPicker;
  }

  ColorLabel getMaskPicker()
  {
    return maskPicker;
  }

  JCheckBox getUseMaskCheck()
  {
    return useMaskCheck;
  }
}
