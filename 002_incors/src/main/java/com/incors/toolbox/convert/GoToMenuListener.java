/*
 * When the Go to Main Menu button is pressed, sets the shared controller's step to 0 through the
 * finished page's settings.
 */
package com.incors.toolbox.convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToMenuListener implements ActionListener
{
    private final FinishedPanel owner;

    GoToMenuListener(FinishedPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        owner.getSettings().setStep(0);
    }
}
