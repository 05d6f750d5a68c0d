package com.incors.toolbox.pngconverter;

import com.incors.toolbox.ConverterWizard;
import com.incors.wizard.WizardStep;

import java.awt.Color;
import java.awt.Insets;

/**
 * Wizard for adding background and foreground colors to PNG images.
 */
public class PngConverterWizard extends ConverterWizard {
  /**
   * The foreground color starts black and unused, with no padding.
   */
  private Color foregroundColor = Color.black;
  /**
   * The color is kept while unused, so switching the flag back on restores the last color.
   */
  private boolean isForegroundColorUsed = false;
  /**
   * The getter hands out this object itself, so changing it changes the wizard's padding.
   */
  private Insets padding = new Insets(0, 0, 0, 0);

 /**
  * Returns the default wizard step to start with.
  * @return the default wizard step to start with
  */
  public WizardStep getDefaultStep() {
    // A new first step on each call. null means it has no step before it.
    return new StepChooseImage(null, this);
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  public void setForegroundColor(Color foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  public boolean isForegroundColorUsed() {
    return isForegroundColorUsed;
  }

  public void setForegroundColorUsed(boolean isForegroundColorUsed) {
    this.isForegroundColorUsed = isForegroundColorUsed;
  }

  public Insets getPadding() {
    return padding;
  }

  public void setPadding(Insets padding) {
    // Stored as given, null included.
    this.padding = padding;
  }

  public void cleanUp() {
    // Clearing the source files lets the next run start with no selection.
    setSourceFiles(null);
  }
}
