/*
 * Pressing Enter in the directory list expands the selected entry through
 * FileChooserPanel.expandFromList, just as a double-click does.
 */
package com.incors.chooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    private final FileChooserPanel owner;
    EnterKeyListener (final FileChooserPanel owner) {
        this.owner = owner;
    }
    
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            FileChooserPanel.expandFromList(owner);
        }
    }
}
