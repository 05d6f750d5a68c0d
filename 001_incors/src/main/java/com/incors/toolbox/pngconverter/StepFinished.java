/*
 * Last page of the PNG converter wizard. It shows a single button that passes status 0 to the
 * wizard's exit method. It reports no next or previous step. On entry it hides the wizard's
 * buttons panel, so that button is the only control left on the page. Leaving is never refused.
 */
package com.incors.toolbox.pngconverter;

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

//=======================================================
public class StepFinished extends JPanel implements WizardStep
{
	/**
	 * Set once in the constructor by casting the given Wizard, so passing any other Wizard type
	 * fails there with a ClassCastException.
	 */
	private PngConverterWizard wizard;
	private JButton jButtonMainMenu = new JButton("Go to Main Menu");


	//-------------------------------------------------------
	public StepFinished(Wizard wizard)
	{
		// init members
		this.wizard = (PngConverterWizard)wizard;

		// init gui
		setLayout(new GridBagLayout());
		add(jButtonMainMenu,	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// init listener
		jButtonMainMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the outer instance's wizard field from inside the anonymous listener.
				StepFinished.this.wizard.exit(0);
			}
		});
	}


	// -- Implementation of WizardStep ----------------------
	//-------------------------------------------------------
	public JComponent getComponent()
	{
		return this;
	}

	//-------------------------------------------------------
	public String getDescription()
	{
		return "File conversion has been finished";
	}

	//-------------------------------------------------------
	public WizardStep getNextStep()
	{
		// Null for both neighbours, so there is nowhere to move from this page.
		return null;
	}

	//-------------------------------------------------------
	public WizardStep getPreviousStep()
	{
		return null;
	}

	//-------------------------------------------------------
	public String getTitle()
	{
		return "Finished";
	}

	//-------------------------------------------------------
	public void enter(WizardStep previous)
	{
		// With the navigation buttons hidden, the main-menu button is the only way to continue.
		wizard.setButtonsPanelVisible(false);
	}

	//-------------------------------------------------------
	public boolean leave(WizardStep next)
	{
		return true;
	}
}
