/*
 * Relays every action event it receives to DirectoryChooser.refreshDrive for the chooser it was
 * built with, ignoring the event's details.
 */
package com.incors.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private final DirectoryChooser owner;
    ConfirmListener (final DirectoryChooser owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        DirectoryChooser.refreshDrive(owner);
    }
}
