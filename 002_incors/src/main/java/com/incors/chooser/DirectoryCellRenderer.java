/*
 * Draws DirectoryEntry rows of a list with a folder icon and a left indent that grows with the
 * entry's depth, so a flat list reads like a path tree. Both icons are loaded once, as resources
 * found next to this class, when the class is first initialised.
 */
package com.incors.chooser;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

class DirectoryCellRenderer extends DefaultListCellRenderer {

    /**
     * The resourceClass check fills the shared static the first time and reuses it after, so both
     * icon lookups resolve against this class's own package.
     */
    private static final Icon openIcon = new ImageIcon((DirectoryCellRenderer.resourceClass == null
            ? (DirectoryCellRenderer.resourceClass = DirectoryCellRenderer.class) : DirectoryCellRenderer.resourceClass)
            .getResource("folder_open.png"));
    private static final Icon closedIcon = new ImageIcon((DirectoryCellRenderer.resourceClass == null
            ? (DirectoryCellRenderer.resourceClass = DirectoryCellRenderer.class) : DirectoryCellRenderer.resourceClass)
            .getResource("folder_closed.png"));
    /**
     * Pixels of extra left indent per level of depth.
     */
    private static final int INDENT_STEP = 6;
    static Class resourceClass;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass sets the text from the value's toString and applies the selection and
        // focus colours; this method then only changes the icon and border.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Values that are not DirectoryEntry objects keep the default look with no icon or indent.
        if (value != null && value instanceof DirectoryEntry) {
            DirectoryEntry entry = (DirectoryEntry) value;
            if (entry.isExpanded()) {
                this.setIcon(openIcon);
                if (DirectoryChooser.counter != 0)
                    this.setIcon(closedIcon);
            } else {
                this.setIcon(closedIcon);
            }
            // The base inset is 3 pixels plus 6 per level; for example, depth 2 gives 3 + 2 * 6 =
            // 15 pixels.
            this.setBorder(BorderFactory.createEmptyBorder(0, 3 + (entry.getDepth() * INDENT_STEP), 0, 0));
        }
        return this;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
     * block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
