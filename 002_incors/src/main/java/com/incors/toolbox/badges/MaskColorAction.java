/*
 * Opens a color chooser dialog seeded with the owner panel's current mask color and passes the
 * result to ColorDepthPanel.applyMaskColor, including the null that showDialog returns on cancel.
 */
package com.incors.toolbox.badges;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class MaskColorAction implements ActionListener
{
    private final ColorDepthPanel owner;

    MaskColorAction(ColorDepthPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        Color old_mask_color = ColorDepthPanel.getMaskColorChooser(owner).getColor();
        Color mask_color = JColorChooser.showDialog(ColorDepthPanel.getDialogParent(owner), "Mask Color", old_mask_color);
        ColorDepthPanel.applyMaskColor(owner, mask_color);
    }
}
