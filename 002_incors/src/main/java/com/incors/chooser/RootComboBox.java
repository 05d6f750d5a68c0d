/*
 * Combo box of drive roots, filled by RootComboBoxModel and drawn by RootCellRenderer. It
 * preselects the root that contains the starting directory and can remember one selection and
 * restore it later.
 */
package com.incors.chooser;

import java.io.File;

import javax.swing.JComboBox;

public class RootComboBox extends JComboBox {
    /**
     * Starting directory; the model reads it through getDirectory to pick the initial root.
     */
    private File directory;
    private RootEntry lastSelected;

    public RootComboBox(File directory) {
        super();
        // The directory must be set before the model is built, because the model's constructor
        // reads it from this box.
        this.directory = directory;
        RootComboBoxModel model = new RootComboBoxModel(this);
        this.setModel(model);
        this.setRenderer(new RootCellRenderer(null));
        // The selection is made only when a root matched the starting directory; otherwise the
        // default combo selection stays.
        if (RootComboBoxModel.getSelectedRoot(model) != null)
            this.setSelectedItem(RootComboBoxModel.getSelectedRoot(model));
        // Saves the initial choice as the one that restoreSelection returns to.
        rememberSelection();
    }

    /**
     * Returns the File of the currently selected RootEntry.
     */
    public File getSelectedFile() { return ((RootEntry)
                                                getSelectedItem()).getFile();
    }

    /**
     * Goes back to the choice saved by rememberSelection; does nothing if nothing was saved.
     */
    public void restoreSelection() {
        if (lastSelected != null) setSelectedItem(lastSelected);
    }

    public void rememberSelection() {
        lastSelected = ((RootEntry) getSelectedItem());
    }

    static File getDirectory(final RootComboBox instance) {
        return instance.directory;
    }

    /**
     * Class objects cached on first use and shared with RootComboBoxModel's reflective lookups.
     */
    static Class fileClass, fileSystemViewClass;

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
