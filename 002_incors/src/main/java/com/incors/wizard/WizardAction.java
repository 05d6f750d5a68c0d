package com.incors.wizard;

/**
 * Enumeration of wizard actions coming from the front-end.
 */
public class WizardAction
{

  /**
   * Back step.
   */
  public static final int BACK = 0;

  /**
   * Forward step.
   */
  public static final int NEXT = 1;

  /**
   * Cancel action.
   */
  public static final int CANCEL = 2;

}
