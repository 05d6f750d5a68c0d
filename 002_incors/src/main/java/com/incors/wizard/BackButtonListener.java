package com.incors.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener handles the pressing of the back button.
 */
class BackButtonListener implements ActionListener {

    private final WizardPanel wizard;

    BackButtonListener(WizardPanel wizard) {
        this.wizard = wizard;
    }

    /**
     * Forwards the back button press to the panel it was built with.
     */
    public void actionPerformed(ActionEvent e) {
        WizardPanel.handleBack(wizard);
    }
}
