/*
 * Item listener that passes the owner panel's use-mask check box state to setUseMask on every
 * change, whether the box is checked or cleared.
 */
package com.incors.toolbox.badges;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener
{
    private final ColorDepthPanel owner;

    CheckBoxListener(ColorDepthPanel owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent event)
    {
        owner.setUseMask(ColorDepthPanel.getUseMaskCheckBox(owner).isSelected());
    }
}
