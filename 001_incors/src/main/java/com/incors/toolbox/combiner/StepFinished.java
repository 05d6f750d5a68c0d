/*
 * Final wizard page, with one button that fills the panel and exits the wizard with code 0.
 * Entering the page hides the wizard's buttons panel. Both neighbour steps are null, so this page
 * has no next or previous step.
 */
package com.incors.toolbox.combiner;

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

    private CombinerWizard wizard;

    private JButton jButtonMainMenu = new JButton("Go to Main Menu");

    public StepFinished(Wizard wizard) {
        // The cast throws ClassCastException if the Wizard passed in is not a CombinerWizard.
        this.wizard = (CombinerWizard) wizard;

        setLayout(new GridBagLayout());
        add(
                jButtonMainMenu,
                new GridBagConstraints(
                        0, 0, 1, 1, 0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0
                )
        );

        jButtonMainMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The qualifier picks the CombinerWizard field, not the constructor parameter of
                // the same name, which has the plain Wizard type.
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

    public void enter(WizardStep previous) {
        // Hides the wizard's buttons panel on this page, so this page's own button is left for the
        // user to act on.
        wizard.setButtonsPanelVisible(false);
    }

    public boolean leave(WizardStep next) {
        return true;
    }

}
