/*
 * Turns every edit of the watched document into a SelectedFileChangedProperty notification on the
 * owning SourceFileChooser, with null old and new values. Each of the three document events goes
 * through a different static method: attribute changes through fireValueChange, inserts through
 * fireDirectoryChange and removals through fireFileChange.
 */
package com.incors.toolbox.badges;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SelectedFileDocumentListener implements DocumentListener
{
    private final SourceFileChooser owner;

    SelectedFileDocumentListener(SourceFileChooser owner)
    {
        this.owner = owner;
    }

    public void changedUpdate(DocumentEvent e)
    {
        SourceFileChooser.fireValueChange(owner, "SelectedFileChangedProperty", null, null);
    }

    public void insertUpdate(DocumentEvent e)
    {
        SourceFileChooser.fireDirectoryChange(owner, "SelectedFileChangedProperty", null, null);
    }

    public void removeUpdate(DocumentEvent e)
    {
        SourceFileChooser.fireFileChange(owner, "SelectedFileChangedProperty", null, null);
    }
}
