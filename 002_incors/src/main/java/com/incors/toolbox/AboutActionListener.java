package com.incors.toolbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Action listener, which shows the about message box if a button is clicked.
 */

class AboutActionListener implements ActionListener {

    private final TitlePanel owner;

    /**
     * Ctor
     *
     * @param parent
     */
    AboutActionListener(TitlePanel parent) {
        owner = parent;
    }

    /**
     * Event handler, which is called when the button is clicked.
     */
    public void actionPerformed(ActionEvent arg0) {
        // The dialog is placed over the window that holds the title panel, and its text comes from
        // that panel.
        JOptionPane.showMessageDialog(owner.getTopLevelAncestor(), TitlePanel.aboutTextOf(owner), "About...", JOptionPane.PLAIN_MESSAGE);
    }
}
