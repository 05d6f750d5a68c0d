/*
 * Prints the chooser's selected file to standard output when its window has closed.
 */
package com.incors.chooser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    private final DirectoryChooser owner;

    WindowCloseListener (final DirectoryChooser owner) {
        this.owner = owner;
    }

    public void windowClosed(WindowEvent e) {
            System.out.println(owner.getSelectedFile());
    }
}
