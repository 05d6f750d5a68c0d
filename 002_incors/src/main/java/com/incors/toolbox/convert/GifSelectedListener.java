/*
 * Whenever the GIF button's state changes, selected or not, sets compression level 2 on the format
 * page's options panel.
 */
package com.incors.toolbox.convert;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GifSelectedListener implements ItemListener
{
    private final FormatPanel owner;

    GifSelectedListener(FormatPanel owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent ev)
    {
        owner.getEncoderPanel().setCompressionLevel(2);
    }
}
