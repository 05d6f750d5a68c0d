/*
 * Copies the list's selected row into FileChooserPanel.selectedDirectory and fires
 * SELECTED_PROPERTY, but only when the directory really changed.
 */
package com.incors.chooser;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
    private final FileChooserPanel owner;
    SelectionListener (final FileChooserPanel owner) {
        this.owner = owner;
    }
    
    public void valueChanged(ListSelectionEvent event) {
        DirectoryEntry entry = (DirectoryEntry) FileChooserPanel.getEntryList(owner).getSelectedValue();
        // The selection is empty after setSelectedIndex(-1) or while a model is being replaced; no
        // event is fired then.
        if (entry == null) return;
        File newSelectedDir = entry.getFile();
        // Selecting the same directory again, for example after a rebuild reselects it, sends no
        // duplicate event.
        if (newSelectedDir.equals(FileChooserPanel.getSelectedDirectoryOf(owner))) return;
        // The old value is captured before the setter overwrites it, so the event carries both
        // directories.
        File oldSelectedDir = FileChooserPanel.getSelectedDirectoryOf(owner);
        FileChooserPanel.setSelectedDirectory(owner, newSelectedDir);
        FileChooserPanel.fireChange(owner, FileChooserPanel.SELECTED_PROPERTY,
                                    oldSelectedDir, FileChooserPanel.getSelectedDirectoryOf(owner));
    }
}
