package com.incors.toolbox.badges;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the file-type page's options panel to mode 3 on any item state change, whether the item
 * was selected or deselected.
 */
class ThirdModeListener implements ItemListener {
    private final FileTypePage panel;

    ThirdModeListener(FileTypePage panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        FileTypePage.getOptionsPanel(panel).setMode(3);
    }
}
