/*
 * Sends the wizard back to step 0 through the finished page's context when the action fires.
 */
package com.incors.toolbox.badges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// reset wizard when finished
class ResetListener implements ActionListener{
    private final FinishedPage panel;

    ResetListener(FinishedPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        FinishedPage.getContext(panel).setStep(0);
    }
}
