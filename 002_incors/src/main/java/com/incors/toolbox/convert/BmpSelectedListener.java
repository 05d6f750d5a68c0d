/*
 * Whenever the BMP button's state changes, selected or not, sets compression level 3 on the format
 * page's options panel.
 */
package com.incors.toolbox.convert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BmpSelectedListener implements ItemListener
{
    private final FormatPanel owner;

    BmpSelectedListener(FormatPanel owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent ev)
    {
        owner.getEncoderPanel().setCompressionLevel(3);
    }
}
