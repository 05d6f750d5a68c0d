/*
 * Copies the transparency checkbox state into the options panel whenever it changes.
 */
package com.incors.toolbox.convert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TransparentToggleListener implements ItemListener
{
    private final OptionsPanel owner;

    TransparentToggleListener(OptionsPanel owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Reads the box, not the event, so both selection and deselection pass its current state.
        owner.setTransparent(owner.getTransparentBox().isSelected());
    }
}
