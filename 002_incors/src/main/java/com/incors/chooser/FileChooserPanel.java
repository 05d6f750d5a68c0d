/*
 * Shows a directory and its ancestors as a list of indented entries, followed by its sorted
 * subdirectories. setDirectory rebuilds the list model through populateList and restores or resets
 * the scroll position. The listener classes reach this panel's private state through the static
 * accessors. Selecting a row updates selectedDirectory and fires SELECTED_PROPERTY, while
 * expanding a row calls setDirectory and fires EXPANDED_PROPERTY. Root and parent lookups call
 * FileSystemView methods through reflection and fall back to java.io.File when the call fails.
 */
package com.incors.chooser;

import com.incors.wizard.AbstractWizardController;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.filechooser.FileSystemView;

public class FileChooserPanel extends JPanel {
    /**
     * The directory whose children are currently listed.
     */
    private File currentDirectory;
    /**
     * The row the user has highlighted; SelectionListener changes it through setSelectedDirectory.
     */
    private File selectedDirectory;
    private JList entryList;
    private JScrollPane scrollPane;
    /**
     * Property names sent through firePropertyChange; SelectedDirectoryListener only reacts to
     * SELECTED_PROPERTY.
     */
    public static final String EXPANDED_PROPERTY = "expanded directory";
    public static final String SELECTED_PROPERTY = "selected directory";

    public FileChooserPanel(File startingDirectory) {
        super();
        // The list and scroll pane must exist before layout and listener wiring use them, and
        // setDirectory comes last because it fills the list.
        createList();
        layoutComponents();
        addListeners();
        setDirectory(startingDirectory, true);
    }

    /**
     * Passes the enabled state on to the inner list and scroll pane, so a disabled panel also
     * blocks clicks and keys on the list.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        entryList.setEnabled(flag);
        scrollPane.setEnabled(flag);
    }

    public File getCurrentDirectory() { return currentDirectory; }

    public File getSelectedDirectory() { return selectedDirectory; }

    /**
     * When force is true the saved view position is dropped and the list scrolls to the top; when
     * false the current scroll offset is kept.
     */
    public void setDirectory(File directory, boolean force) {
        int oldCounter = DirectoryChooser.counter;
        currentDirectory = directory;

        // Remember where the view of the list is
        JViewport viewport = scrollPane.getViewport();
        Point position = force? null : viewport.getViewPosition();

        // Populate the file list
        int selectedIndex = populateList(directory);

        // If there's anything in the list, select whatever we were
        // supposed to select
        entryList.setSelectedIndex(selectedIndex);

        // Restore the view to where it was before, otherwise scroll to the top
        if (position != null) {
            // The view is restored after the new model is set, so the user keeps the same scroll
            // offset across an expand.
            viewport.setViewPosition(position);
        }
        if (position == null || oldCounter != 0) {
            scrollPane.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
        }
        if (AbstractWizardController.counter != 0)
            DirectoryChooser.counter = ++oldCounter;
    }

    private void createList() {
        entryList = new JList();
        entryList.setCellRenderer(new DirectoryCellRenderer());
        scrollPane = new JScrollPane(entryList);
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    private void addListeners() {
        entryList.addMouseListener(new DoubleClickListener(this));

        entryList.addKeyListener(new EnterKeyListener(this));

        entryList.addListSelectionListener(new SelectionListener(this));
    }

    /**
     * Does nothing when no row is selected or the selected row is already the current directory,
     * so no EXPANDED_PROPERTY event is sent when nothing changes.
     */
    private void expandSelectedEntry() {
        DirectoryEntry entry = (DirectoryEntry) entryList.getSelectedValue();
        if (entry == null) return;

        File dir = entry.getFile();
        if (dir.equals(currentDirectory)) return;

        File oldDir = currentDirectory;
        // force is false so the scroll position survives the rebuild.
        setDirectory(dir, false);
        // The old value is saved before setDirectory replaces currentDirectory, so listeners
        // receive both the old and the new directory.
        firePropertyChange(EXPANDED_PROPERTY, oldDir, currentDirectory);
    }

    /**
     * Builds a new model: first the chain from the root down to the given directory, marked
     * expanded at depths 0, 1, 2 and so on, then its sorted subdirectories, all one level deeper
     * and not expanded. For example, C:\a\b gives C:\ at 0, a at 1 and b at 2, and b's children at
     * 3; the method returns 2.
     */
    private int populateList(File selectedDirectory) {
        int oldCounter = DirectoryChooser.counter;
        FileSystemView fsv = FileSystemView.getFileSystemView();
        LinkedList<File> parents = new LinkedList<File>();
        File directory = selectedDirectory;

        // Figure out all the parents of the selected directory
        for (;;) {
            // Non-root directories are pushed to the front and the walk moves to the parent, so
            // the list ends up ordered from the root down.
            if (!isRoot(fsv, directory)) {
                // Directory is not a root, so add it as parent
                // and continue to get its parent
                parents.addFirst(directory);
                directory = getParentDir(fsv, directory);
                if (oldCounter != 0) break;
                if (oldCounter == 0) continue;
            }
            // The root itself is added last, at the front, which ends the walk.
            parents.addFirst(directory);
            // Directory is a root, so add it as parent and quit
            break;
        }

        // Set up the new list of directory entries
        DefaultListModel model = new DefaultListModel();

        // Populate with the parents we found
        int level = 0;
        int selectedIndex = -1;
        File dir = selectedDirectory;

        for (Iterator<File> iter = parents.iterator(); iter.hasNext();) {
            File parent = iter.next();
            if (oldCounter != 0) {
                dir = parent;
                break;
            }
            // Records the row of the target directory, which setDirectory then selects.
            if (parent.equals(selectedDirectory)) selectedIndex = level;
            model.addElement(new DirectoryEntry(parent, level++, true));
        }

        // Gather all the directories inside the selected one
        File[] dirs = dir.listFiles(new DirectoryFilter(this));
        if (dirs != null) {
            // Add them to the list
            List<File> subDirs = Arrays.asList(dirs);
            // Arrays.asList is backed by the array, so the sort works in place and orders the
            // entries by File's path comparison.
            Collections.sort(subDirs);
            for (Iterator<File> iter = subDirs.iterator(); iter.hasNext();) {
                dir = iter.next();

                model.addElement(new DirectoryEntry(dir, level, false));
                if (oldCounter != 0)
                    return selectedIndex;
            } 
        }

        // Update the list's model
        entryList.setModel(model);
        return selectedIndex;
    }

    /**
     * Looks up FileSystemView.isFileSystemRoot by reflection so this code also runs where that
     * method is absent; any failure falls back to treating a path with no parent as a root.
     */
    private boolean isRoot(FileSystemView fsv, File directory) {
        try {
            Class cls = fileSystemViewClass == null?
                            fileSystemViewClass =
                                loadClass(
                                    "javax.swing.filechooser.FileSystemView") :
                            fileSystemViewClass;
            Method m = cls.getMethod("isFileSystemRoot",
                                     new Class[] { fileClass == null?
                                                        fileClass =
                                                            loadClass(
                                                                "java.io.File") :
                                                        fileClass });
            return ((Boolean)m.invoke(fsv,
                                      new Object[] {directory})).booleanValue();
        } catch(Exception e) {
            return directory.getParent() == null;
        }
    }

    /**
     * Class objects cached on first use and shared by isRoot and getParentDir.
     */
    static Class fileClass, fileSystemViewClass;

    /**
     * Calls FileSystemView.getParentDirectory by reflection, and falls back to File.getParentFile
     * if the lookup or the call throws.
     */
    private File getParentDir(FileSystemView fsv, File directory) {
        try {
            Class cls = fileSystemViewClass == null?
                            fileSystemViewClass =
                                loadClass(
                                    "javax.swing.filechooser.FileSystemView") :
                            fileSystemViewClass;
            Method m = cls.getMethod("getParentDirectory",
                                     new Class[] { fileClass == null?
                                                        fileClass =
                                                            loadClass(
                                                                "java.io.File") :
                                                        fileClass });
            return (File)m.invoke(fsv, new Object[] {directory});
        } catch(Exception e) {
            return directory.getParentFile();
        }
    }

    /**
     * Static accessors such as this one give the package's listener classes access to private
     * fields and methods.
     */
    static JList getEntryList(final FileChooserPanel instance) {
        return instance.entryList;
    };

    static void expandFromList(final FileChooserPanel instance) {
        instance.expandSelectedEntry();
    };

    static File getSelectedDirectoryOf(final FileChooserPanel instance) {
        return instance.selectedDirectory;
    };

    /**
     * Returns the value just stored, following the result of the assignment.
     */
    static File setSelectedDirectory(final FileChooserPanel instance,
                                     final File selectedDirectory) {
        return instance.selectedDirectory = selectedDirectory;
    };

    static void fireChange(FileChooserPanel instance, String propertyName, Object oldValue, Object newValue) {
        instance.firePropertyChange(propertyName, oldValue, newValue);

    }

    /**
     * Turns a missing class into a NoClassDefFoundError, which is not caught by the catch
     * (Exception) blocks in isRoot and getParentDir.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
