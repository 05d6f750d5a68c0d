/*
 * Holds one drive root for the combo box: its file, its icon and the name to show.
 */
package com.incors.chooser;

import java.io.File;

import javax.swing.Icon;

class RootEntry {
    private File file;
    private Icon icon;
    private String displayName;

    public RootEntry (File file, Icon icon, String displayName) {
            this.file = file;
            this.icon = icon;
            this.displayName = displayName;
    }

    public File getFile() { return file; }

    public Icon getIcon() { return icon; }

    public String getDisplayName() { return displayName; }

    /**
     * Returning the display name makes default list rendering and key selection use the readable
     * name.
     */
    public String toString() { return displayName; }
}
