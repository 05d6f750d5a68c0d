/*
 * Final step of the state converter wizard: enter hides the navigation buttons, and the single "Go
 * to Main Menu" button ends the wizard through exit(0). Both getNextStep and getPreviousStep
 * return null, so the step has no neighbours to navigate to.
 */
package com.incors.toolbox.stateConverter;

import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class StepFinished extends JPanel implements WizardStep {

	private StateConverterWizard wizard;

	private JButton jButtonMainMenu = new JButton("Go to Main Menu");

	public StepFinished(Wizard wizard) {
		this.wizard = (StateConverterWizard)wizard;

		setLayout(new GridBagLayout());

		int row = 0;
		int col = 0;
		// The button fills the only grid cell; with zero weights, GridBagLayout keeps that cell at
		// its preferred size and centres it in the panel.
		add(jButtonMainMenu, new GridBagConstraints(col++,row, 1,1, 0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));

		jButtonMainMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StepFinished.this.wizard.exit(0);
			}
		});

	}

	public JComponent getComponent() {
		return this;
	}

	public String getDescription() {
		return "File conversion has been finished";
	}

	public WizardStep getNextStep() {
		return null;
	}

	public WizardStep getPreviousStep() {
		return null;
	}

	public String getTitle() {
		return "Finished";
	}

	public void enter(WizardStep wizardStep) {
		// hide the navigation buttons
		wizard.setButtonsPanelVisible(false);
	}

	public boolean leave(WizardStep wizardStep) {
		return true;
	}

}
