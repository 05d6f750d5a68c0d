package com.incors.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener handles the pressing of the next button.
 */
class NextButtonListener implements ActionListener {

    private final WizardPanel wizard;

    NextButtonListener(WizardPanel wizard) {
        this.wizard = wizard;
    }

    /**
     * Forwards the next button press to the panel it was built with.
     */
    public void actionPerformed(ActionEvent e) {
        WizardPanel.handleNext(wizard);
    }
}
