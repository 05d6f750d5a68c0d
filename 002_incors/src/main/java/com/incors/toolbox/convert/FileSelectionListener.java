/*
 * Keeps the shared settings in step with the file chooser. A change in selected files updates the
 * file list and enables Next only for a non-empty selection, and a directory change records the
 * new directory as the source file.
 */
package com.incors.toolbox.convert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

class FileSelectionListener implements PropertyChangeListener
{
    private final FileSelectPanel owner;

    /**
     * Reached through the tag constructor below, whose tag argument is ignored.
     */
    private FileSelectionListener (FileSelectPanel owner)
    {
        this.owner = owner;
    }


    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();

        if (JFileChooser.SELECTED_FILES_CHANGED_PROPERTY.equals(prop))
        {
              File[] files = owner.getFileChooser().getSelectedFiles();
              boolean nextEnable = false;
              if (files != null && files.length > 0)
                nextEnable = true;
              owner.getSettings().setNextEnabled(nextEnable);
              owner.getSettings().setFiles(files);
              if (!ConvertSettings.formatToggle) return;
        }

        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop))
        {
            // This is the directory FileSelectPanel.prepare reopens.
            File dir = owner.getFileChooser().getCurrentDirectory();
            owner.getSettings().setSourceFile(dir);
        }
    }

    FileSelectionListener (FileSelectPanel owner, AccessTagFile tag)
    {
        this(owner);
    }
}
