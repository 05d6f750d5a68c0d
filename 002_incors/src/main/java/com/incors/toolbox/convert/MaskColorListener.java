/*
 * Opens a colour chooser seeded with the mask button's current colour and passes the choice to the
 * options panel.
 */
package com.incors.toolbox.convert;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class MaskColorListener implements ActionListener
{
    private final OptionsPanel owner;

    MaskColorListener(OptionsPanel owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev)
    {
        // showDialog returns null when the dialog is cancelled, and that null is passed on
        // unchanged.
        Color newColor = JColorChooser.showDialog(owner.getParentFrame(),
                                  "Mask Color",
                                  owner.getMaskButton().getColor());
        owner.setMaskColor(newColor);
    }
}
