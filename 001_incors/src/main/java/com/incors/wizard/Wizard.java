/*
 * Contract a wizard model offers its view: the first step to show, Next, Previous and button-panel
 * state with getters, listener registration, and exit with a WizardConstants code.
 */
package com.incors.wizard;

public interface Wizard
{
    WizardStep getDefaultStep();

    void  setNextEnabled(boolean isEnabled);
    boolean isNextEnabled();
    void  setPreviousEnabled(boolean isEnabled);
    boolean isPreviousEnabled();
    void  setButtonsPanelVisible(boolean isVisible);
    boolean isButtonsPanelVisible();

	void  addWizardContextListener(WizardListener listener);
    void  removeWizardContextListener(WizardListener listener);
    void  exit(int exitCode);
}
