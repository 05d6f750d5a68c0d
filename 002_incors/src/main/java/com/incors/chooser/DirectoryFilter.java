/*
 * Filename filter that accepts only those names that refer to directories, so a listing yields
 * subdirectories alone.
 */
package com.incors.chooser;

import java.io.File;
import java.io.FilenameFilter;

class DirectoryFilter implements FilenameFilter {
    private final FileChooserPanel owner;
    DirectoryFilter(final FileChooserPanel owner) {
        this.owner = owner;
    }
    
    public boolean accept(File dir, String name) {
        // The filter receives only the parent and a bare name, so the two are joined to test the
        // real path.
        File file = new File(dir, name);
        return file.isDirectory();
    }
}
