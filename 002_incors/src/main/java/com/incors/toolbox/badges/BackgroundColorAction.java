/*
 * Opens a color chooser dialog seeded with the owner panel's current background color and passes
 * the result to ColorDepthPanel.applyBackgroundColor. JColorChooser.showDialog returns null on
 * cancel, and that null is passed on unchanged.
 */
package com.incors.toolbox.badges;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class BackgroundColorAction implements ActionListener
{
    private final ColorDepthPanel owner;

    BackgroundColorAction(ColorDepthPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        Color old_bg_color = ColorDepthPanel.getBackgroundColorChooser(owner).getColor();
        Color bg_color = JColorChooser.showDialog(ColorDepthPanel.getDialogParent(owner), "Background Color", old_bg_color);
        ColorDepthPanel.applyBackgroundColor(owner, bg_color);
    }
}
