package com.incors.toolbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener, which opens the tool if a tool button is clicked.
 */

class ActionHandler implements ActionListener {

    /**
     * This is the button panel whose tool gets opened; its selection state is cleared before the
     * tool opens.
     */
    private final ToolButtonPanel owner;

    /**
     * Ctor
     *
     * @param owner
     */
    ActionHandler(ToolButtonPanel owner) {
        this.owner = owner;
    }

    /**
     * Event handler, which is called when the button is clicked.
     */
    public void actionPerformed(ActionEvent arg0) {
        // Reset the selection state
        owner.setSelected(false);

        // Open the tool
        ToolboxPanel.openTool(ToolButtonPanel.ownerOf(owner), ToolButtonPanel.toolOf(owner));
    }
}
