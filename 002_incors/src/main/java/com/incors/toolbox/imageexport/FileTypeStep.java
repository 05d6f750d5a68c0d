/*
 * Wizard page that chooses the output image format (PNG, GIF or BMP) and its color options.
 * prepare copies the stored ConversionSettings into the radio buttons and the ColorOptionsPanel,
 * and isFinal copies them back using the same numeric codes: 1 PNG, 2 GIF, 3 BMP, and depth 1 for
 * 256 colors, 2 for true color. The options panel reads this page's GIF and BMP buttons to learn
 * the format. The next page is built on first request and reused.
 */
package com.incors.toolbox.imageexport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class FileTypeStep extends JPanel implements WizardPage
{
  private WizardPage previousPage, nextPage;
  private ConversionSettings settings;

  private JRadioButton pngButton = new JRadioButton("PNG (recommended)");
  private JRadioButton gifButton = new JRadioButton("GIF");
  private JRadioButton bmpButton = new JRadioButton("BMP");



  /**
   * Field initializers run in textual order, so the three format buttons already exist when the
   * panel receives this reference.
   */
  private ColorOptionsPanel optionsPanel = new ColorOptionsPanel(this);

  public FileTypeStep(WizardPage previousPage, WizardController settings)
  {
    // The controller must be a ConversionSettings; any other WizardController fails here with
    // ClassCastException.
    this.settings = (ConversionSettings) settings;
    this.previousPage = previousPage;

    setLayout(new GridBagLayout());

    // File Type
    ButtonGroup group = new ButtonGroup();
    group.add(pngButton);
    group.add(gifButton);
    group.add(bmpButton);

    // Starting on PNG matches the setFileType(1) call at the end of the constructor, so buttons
    // and options agree before prepare runs.
    pngButton.setSelected(true);

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.add(pngButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(gifButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(bmpButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    buttonPanel.setBorder(new CompoundBorder(new TitledBorder("File Type"), new EmptyBorder(5, 10, 5, 10)));

    add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    optionsPanel.setBorder(new CompoundBorder(new TitledBorder("Options"), new EmptyBorder(5, 10, 5, 10)));
    add(optionsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    pngButton.addItemListener(new OptionOneListener(this));

    gifButton.addItemListener(new OptionTwoListener(this));

    bmpButton.addItemListener(new OptionThreeListener(this));

    // 1 = PNG
    optionsPanel.setFileType(1);


  }

  public WizardPage getNextPage()
  {
    // Created once and kept, so going back and forward again returns the same page with its state.
    if (nextPage == null) {
      nextPage = new OutputDirStep(this, settings);
    }

    return nextPage;
  }

  public WizardPage getPreviousPage()
  {
    return previousPage;
  }

  public String getTitle()
  {
      return "Select Target File Type";
  }

  public String getText()
  {
      return "Select the output file type. The recommended file type is PNG, the other file types should only be used if required for your specific use case.";
  }

  public JComponent getComponent()
  {
    return this;
  }

  public void prepare()
  {
    // Depth is applied before setFileType because GIF and PNG then override it; a stored depth
    // other than 1 or 2 makes setColorDepth throw.
    optionsPanel.setColorDepth(settings.getAlternateType());
    optionsPanel.setBackgroundColor(settings.getBackgroundColor());
    optionsPanel.setMaskColor(settings.getMaskColor());
    // The mask checkbox is set before setFileType so the BMP case can enable the picker from the
    // checkbox's state.
    optionsPanel.setMaskEnabled(settings.isOutlineEnabled());
    // Any stored type other than 2 or 3 selects PNG, but setFileType then receives that same value
    // and, for values outside 1 to 3, leaves the enabled states unchanged.
    if (settings.getDefaultType() == 2) {
      gifButton.setSelected(true);
    } else if (settings.getDefaultType() == 3) {
      bmpButton.setSelected(true);
    } else {
      pngButton.setSelected(true);
    }
    optionsPanel.setFileType(settings.getDefaultType());

    settings.setNextEnabled(true);

    settings.setBackEnabled(true);
  }

  /**
   * Always returns true and only saves the current choices; the mask color saved is null whenever
   * the checkbox is off.
   */
  public boolean isFinal()
  {
    // apply current settings

    settings.setDefaultType(optionsPanel.getFileType());
    settings.setBackgroundColor(optionsPanel.getBackgroundColor());
    settings.setMaskColor(optionsPanel.getMaskColor());
    settings.setOutlineEnabled(optionsPanel.isUseMask());
    settings.setAlternateType(optionsPanel.getColorDepth());

    return true;
  }

  ColorOptionsPanel getOptionsPanel()
  {
    return optionsPanel;
  }

  JRadioButton getBmpButton()
  {
    return bmpButton;
  }

  JRadioButton getGifButton()
  {
    return gifButton;
  }

}
