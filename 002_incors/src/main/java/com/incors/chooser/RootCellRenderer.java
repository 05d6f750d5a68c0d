/*
 * Shows each RootEntry in a list or combo box with that entry's own icon next to its text.
 */
package com.incors.chooser;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class RootCellRenderer extends DefaultListCellRenderer {
    /**
     * The no-argument constructor is private; package code builds instances through the
     * Placeholder constructor, to which RootComboBox passes null.
     */
    private RootCellRenderer() {
            super();
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
                                           cellHasFocus);
        // A null value, such as an empty selection, keeps the default icon; any other value must
        // be a RootEntry.
        if (value != null)
            this.setIcon(((RootEntry) value).getIcon());
        return this;
    }

    RootCellRenderer(Placeholder unused) {
            this();
    }
}
