package com.incors.toolbox.badges;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Copies the file chooser's state into the wizard context of its source page: whether any file is
 * selected, and which directory is current.
 */
class FileChooserListener implements PropertyChangeListener {
    private final SourceFilePage dialog;

    private FileChooserListener(SourceFilePage dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String property=evt.getPropertyName();
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(property)) {
            boolean isFileSelected=(SourceFilePage.getFileChooser(dialog).getSelectedFile()!=null);
            SourceFilePage.getContext(dialog).setFileSelected(isFileSelected);
            // When the flag is 0 the call ends here, so a selected-file event never reaches the
            // directory check below.
            if (Layer.abortFlag==0) return;
        }
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(property)) {
            File directory=SourceFilePage.getFileChooser(dialog).getCurrentDirectory();
            SourceFilePage.getContext(dialog).setDirectory(directory);
        }
    }

    /**
     * The marker argument is not read; construction goes through the private constructor.
     */
    FileChooserListener(SourceFilePage dialog, AccessMarker marker) {
        this(dialog);
    }
}
