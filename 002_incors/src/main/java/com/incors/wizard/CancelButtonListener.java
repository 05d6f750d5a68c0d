package com.incors.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener handles the cancel of the wizard.
 */
class CancelButtonListener implements ActionListener {

    private final WizardPanel wizard;

    CancelButtonListener(WizardPanel wizard) {
        this.wizard = wizard;
    }

    /**
     * Forwards the cancel button press to the panel it was built with.
     */
    public void actionPerformed(ActionEvent e) {
        WizardPanel.handleCancel(wizard);
    }
}
