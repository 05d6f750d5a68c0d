/*
 * Passes selection changes from FileChooserPanel on to the DirectoryChooser: it refreshes the path
 * text first and then fires the same change to the chooser's own listeners.
 */
package com.incors.chooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectedDirectoryListener implements PropertyChangeListener {
    private final DirectoryChooser owner;

    SelectedDirectoryListener (final DirectoryChooser owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Only SELECTED_PROPERTY is handled; EXPANDED_PROPERTY and other property changes are
        // ignored here.
        if (event.getPropertyName().equals(FileChooserPanel.SELECTED_PROPERTY)) {
            // Update path text
            DirectoryChooser.refreshPathText(owner);
            // Pass the event to our listeners
            DirectoryChooser.notifyChange(owner, event.getPropertyName(), event.getOldValue(), event.getNewValue());
        }
    }
}
