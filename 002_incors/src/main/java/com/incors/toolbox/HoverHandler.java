package com.incors.toolbox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter, which checks for mouse entering and leaving the panel
 * and changes its appearance accordingly.
 */

class HoverHandler extends MouseAdapter {

    private final ToolboxPanel panel;
    private final ToolButtonPanel item;

    /**
     * Ctor
     *
     * @param parent
     */
    HoverHandler(final ToolButtonPanel parent, ToolboxPanel panel) {
        item = parent;
        this.panel = panel;
    }

    public void mouseEntered(MouseEvent e) {
        ToolboxPanel.setHovered(ToolButtonPanel.ownerOf(item), item);
    }

    /**
     * The border is reset on every exit, but the hovered entry is cleared only if it still points
     * at this item, so a newer hover set by another item is kept.
     */
    public void mouseExited(MouseEvent e) {
        item.setBorder(ToolButtonPanel.normalBorderOf(item));
        if (ToolboxPanel.getHovered(ToolButtonPanel.ownerOf(item)) == item) {
            ToolboxPanel.setHovered(ToolButtonPanel.ownerOf(item), null);
        }
    }
}
