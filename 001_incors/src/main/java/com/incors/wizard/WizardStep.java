package com.incors.wizard;

import javax.swing.JComponent;

/**
 * One page of the wizard, linked to its neighbours through getPreviousStep and getNextStep.
 */
public interface WizardStep
{
	String getTitle();
	String getDescription();
	WizardStep getPreviousStep();
	WizardStep getNextStep();
	JComponent getComponent();
	void enter(WizardStep previousStep);
	/**
	 * Returning false keeps the wizard on this step.
	 */
	boolean leave(WizardStep nextStep);
}
