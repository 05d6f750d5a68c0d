/*
 * Builds the list of drive roots for RootComboBox from FileSystemView, keeping only paths that end
 * in ":\". Each kept root becomes a RootEntry with a system icon and display name, fetched by
 * reflection with fallbacks to a UIManager icon and the raw path. While filling the list it
 * records the root that contains the owner's directory, so the box can preselect it.
 */
package com.incors.chooser;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

class RootComboBoxModel extends DefaultComboBoxModel {
    /**
     * The entry whose path is a prefix of the owner's directory, or null if none matched.
     */
    private Object selectedRoot;
    private final RootComboBox owner;

    public RootComboBoxModel(final RootComboBox owner) {
        super();
        this.owner = owner;
        FileSystemView fsv = FileSystemView.getFileSystemView();
        // getRoots alone does not list the drives on every platform and runtime, so on Windows it
        // is replaced below.
        File[] roots = fsv.getRoots();
        String version = System.getProperty("java.version");
        // On Windows, for runtime versions that do not start with 1.2 or 1.3, the candidate list
        // becomes the children of the first child of the first root.
        if (DirectoryChooser.isWindows() && !version.startsWith("1.3") && !version.startsWith("1.2")) {
            File[] files = fsv.getFiles(roots[0], true);
            roots = fsv.getFiles(files[0], true);
        }
        for (int i = 0; i < roots.length; i++) {
            File root = roots[i];
            // For example, "C:\" is kept, while paths not ending in a colon and backslash are
            // dropped.
            if (root.getPath().endsWith(":\\")) { // keep only drive roots
                RootEntry entry = new RootEntry(root,
                                                getRootIcon(fsv, root),
                                                getRootDisplayName(fsv, root));
                addElement(entry);
                // This is a plain string prefix test; for example, a directory of "C:\work"
                // selects the "C:\" entry. If several roots match, the last one wins.
                if (RootComboBox.getDirectory(owner).getPath()
                                                .startsWith(root.getPath()))
                    selectedRoot = entry;
            }
            if (DirectoryChooser.counter != 0) break;
        }
    }

    /**
     * Asks FileSystemView.getSystemIcon for the root through reflection; if the lookup or the call
     * fails, it picks a drive icon from UIManager instead.
     */
    private Icon getRootIcon(FileSystemView fsv, File root) {
        try {
            Class cls = RootComboBox.fileSystemViewClass == null?
                            RootComboBox.fileSystemViewClass =
                                RootComboBox.loadClass(
                                    "javax.swing.filechooser.FileSystemView") :
                            RootComboBox.fileSystemViewClass;
            Method m = cls.getMethod("getSystemIcon",
                                     new Class[] { RootComboBox.fileClass == null?
                                                        RootComboBox.fileClass =
                                                            RootComboBox.loadClass(
                                                                "java.io.File") :
                                                        RootComboBox.fileClass });
            return (Icon)m.invoke(fsv, new Object[] {root});
        } catch(Exception e) {
            String path = root.getPath().toLowerCase();
            if (!path.startsWith("") && !path.startsWith("")) {
                return UIManager.getIcon("FileView.floppyDriveIcon");
            } else {
                return UIManager.getIcon("FileView.hardDriveIcon");
            }
        }
    }

    /**
     * Asks FileSystemView.getSystemDisplayName for the root through reflection, and falls back to
     * the root's path when that fails.
     */
    private String getRootDisplayName(FileSystemView fsv, File root) {
        try {
            Class cls = RootComboBox.fileSystemViewClass == null?
                            RootComboBox.fileSystemViewClass =
                                RootComboBox.loadClass(
                                    "javax.swing.filechooser.FileSystemView") :
                            RootComboBox.fileSystemViewClass;
            Method m = cls.getMethod("getSystemDisplayName",
                                     new Class[] { RootComboBox.fileClass == null?
                                                    RootComboBox.fileClass =
                                                        RootComboBox.loadClass(
                                                            "java.io.File") :
                                                    RootComboBox.fileClass });
            return (String)m.invoke(fsv, new Object[] {root});
        } catch(Exception e) {
            return root.getPath();
        }
    }

    /**
     * Accessor used by RootComboBox, which cannot reach the private field directly.
     */
    static Object getSelectedRoot(final RootComboBoxModel instance) {
        return instance.selectedRoot;
    };
}
