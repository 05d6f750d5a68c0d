/*
 * Holds one row of the directory list: the directory, how deeply it is indented and whether it
 * lies on the expanded path. The fields are set only by the constructor and have no setters.
 */
package com.incors.chooser;

import java.io.File;

class DirectoryEntry {
    private File file;
    private int depth;
    private boolean expanded;

    public DirectoryEntry(File file, int depth, boolean expanded) {
            this.file = file;
            this.depth = depth;
            this.expanded = expanded;
    }

    public File getFile() { return file; }

    public int getDepth() { return depth; }

    public boolean isExpanded() { return expanded; }

    /**
     * A file system root such as "C:\" has an empty name, so its full path is shown instead.
     */
    public String toString() {
            String name = file.getName();
            return name.length() == 0 ? file.getPath() : name;
    }
}
