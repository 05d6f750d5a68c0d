package com.incors.toolbox.stateConverter;

import com.incors.toolbox.ConverterWizard;
import com.incors.wizard.WizardStep;

/**
 * Wizard for converting images to their disabled or hot state.
 */
public class StateConverterWizard extends ConverterWizard {
  /**
   * The conversion starts at disabled (modern), without a file name suffix, as PNG in 24 bit.
   */
  private int conversionType = StateConverter.CONVERSION_TYPE_DISABLED_1;
  private String fileNameSuffix = null;

  public StateConverterWizard() {
    // These run after ConverterWizard's constructor, so they replace whatever it set.
    setImageType(1);
    setColorDepth(4);
  }

 /**
  * Returns the default wizard step to start with.
  * @return the default wizard step to start with
  */
  public WizardStep getDefaultStep() {
    // A new first step on each call. null means it has no step before it.
    return new StepChooseSourceImages(null, this);
  }

  public int getConversionType() {
    return conversionType;
  }

  public void setConversionType(int conversionType) {
    this.conversionType = conversionType;
  }

  public String getFileNameSuffix() {
    return fileNameSuffix;
  }

  /**
   * Stored as given, null included.
   */
  public void setFileNameSuffix(String fileNameSuffix) {
    this.fileNameSuffix = fileNameSuffix;
  }

  public void cleanUp() {
    // Clearing the source files lets the next run start with no selection.
    setSourceFiles(null);
  }
}
