package com.incors.toolbox.convert;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Just some help classes to generate an inner class which is allowed to
 * access the private variables of its parent class.
 */
class BackgroundColorListener implements ActionListener
{

    private final OptionsPanel owner;

    BackgroundColorListener (OptionsPanel owner)
    {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent ev)
    {
        Color newColor = JColorChooser.showDialog(owner.getParentFrame(),
                                  "Background Color",
                                  owner.getBackgroundButton().getColor());
        owner.setBackgroundColor(newColor);
    }
}
