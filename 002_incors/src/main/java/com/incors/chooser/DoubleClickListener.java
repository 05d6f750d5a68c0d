/*
 * Expands the list entry under the mouse when it is double-clicked, by calling
 * FileChooserPanel.expandFromList.
 */
package com.incors.chooser;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    private final FileChooserPanel owner;

    DoubleClickListener (final FileChooserPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            // locationToIndex returns the nearest cell even when the point is below the last row.
            int index = FileChooserPanel.getEntryList(owner).locationToIndex(event.getPoint());
            Rectangle cellBounds = FileChooserPanel.getEntryList(owner).getCellBounds(index, index);
            // The bounds test makes sure the double-click landed on a row rather than in empty
            // space under the list.
            if (cellBounds.contains(event.getPoint())) {
                FileChooserPanel.expandFromList(owner);
            }
        }
    }
}
