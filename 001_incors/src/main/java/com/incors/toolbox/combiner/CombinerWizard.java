package com.incors.toolbox.combiner;

import com.incors.toolbox.ConverterWizard;
import com.incors.wizard.WizardStep;

import java.io.File;

/**
 * Wizard for combining a base icon with badges.
 */
public class CombinerWizard extends ConverterWizard {
  /**
   * Both are null until set, and null again after cleanUp.
   */
  private File sourceFile;
  private LayeredImage[] layeredImages;
  /**
   * The export type starts at 1 (PNG) with 24 bit color depth.
   */
  private int exportType = 1;

  public CombinerWizard() {
    // Runs after ConverterWizard's constructor, so it replaces whatever depth that set.
    setColorDepth(4);
  }

 /**
  * Returns the default wizard step to start with.
  * @return the default wizard step to start with
  */
  public WizardStep getDefaultStep() {
    // A new first step on each call. null means it has no step before it.
    return new StepChooseImage(null, this);
  }

  public File getSourceFile() {
    return sourceFile;
  }

  public void setSourceFile(File sourceFile) {
    this.sourceFile = sourceFile;
  }

  public LayeredImage[] getLayeredImages() {
    // The stored array itself, not a copy.
    return layeredImages;
  }

  public void setLayeredImages(LayeredImage[] layeredImages) {
    this.layeredImages = layeredImages;
  }

  public int getExportType() {
    return exportType;
  }

  public void setExportType(int exportType) {
    this.exportType = exportType;
  }

  public void cleanUp() {
    // Clearing the source file and its layers lets the next run start with no selection.
    setSourceFile(null);
    setLayeredImages(null);
  }
}
