/*
 * Holds the conversion settings that the wizard steps read and change. The defaults are a mid-grey
 * background, magenta as the mask colour with masking switched on, and preset numeric codes for
 * image type and colour depths. Runs start at StepChooseImage, and cleanUp clears the chosen
 * source files.
 */
package com.incors.toolbox.gifbmpConverter;

import com.incors.toolbox.ConverterWizard;
import com.incors.wizard.WizardStep;

import java.awt.Color;

/**
 * Wizard for converting images.
 *
 */
public class GifBmpConverterWizard extends ConverterWizard {
  private Color backgroundColor = new Color(176,176,176);
  private Color maskColor = Color.magenta;
  private boolean isMaskColorUsed = true;
  private int imageType = 2;
  private int colorDepth = 2;
  private int icoColorDepths = 7;

 /**
  * Returns the default wizard step to start with.
  * @return the default wizard step to start with
  */
  public WizardStep getDefaultStep() {
    // A null previous step marks this as the first step. A new step, with a new file chooser, is
    // built on each call.
    return new StepChooseImage(null, this);
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public Color getMaskColor() {
    return maskColor;
  }

  public void setMaskColor(Color maskColor) {
    this.maskColor = maskColor;
  }

  public boolean isMaskColorUsed() {
    return isMaskColorUsed;
  }

  public void setMaskColorUsed(boolean isMaskColorUsed) {
    this.isMaskColorUsed = isMaskColorUsed;
  }

  public int getColorDepth() {
    return colorDepth;
  }

  public int getIcoColorDepths() {
    return icoColorDepths;
  }

  public void setColorDepth(int colorDepth) {
    this.colorDepth = colorDepth;
  }

  public void setIcoColorDepths(int icoColorDepths) {
    this.icoColorDepths = icoColorDepths;
  }

  public int getImageType() {
    return imageType;
  }

  public void setImageType(int imageType) {
    this.imageType = imageType;
  }

  public void cleanUp() {
    // After this, StepChooseImage.enter treats the null file list as no selection and disables the
    // Next button.
    setSourceFiles(null);
  }
}
