/*
 * Opens a colour chooser positioned at the page's select button, starting from the current
 * background colour, and passes the chosen colour back to the page.
 */
package com.incors.toolbox.background;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class BackgroundColorListener implements ActionListener {
        private final SelectColorsPage owner;

        BackgroundColorListener(SelectColorsPage owner) {
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e)
        {        	
        	// Show Color Picker dialog
        	Color newColor = JColorChooser.showDialog(SelectColorsPage.getSelectButton(owner), "Background Color", SelectColorsPage.getBackgroundColor(owner));
        	        	
        	// JColorChooser.showDialog returns null when the dialog is cancelled, so
        	// applyBackgroundColor receives null in that case.
        	SelectColorsPage.applyBackgroundColor(owner, newColor);
        }
        
    }
