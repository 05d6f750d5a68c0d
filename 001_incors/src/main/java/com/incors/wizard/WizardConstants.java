/*
 * Exit codes passed to Wizard.exit and on to each listener's wizardTerminated.
 */
package com.incors.wizard;

/**
 * Wizard const's
 */
public class WizardConstants
{
  public static final int EXIT_CODE_FINISHED = 0;
  public static final int EXIT_CODE_CANCELED = 1;
  public static final int EXIT_CODE_ERROR    = 2;
}
