package com.incors.plaf.marble;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the combo box's arrow button in its rollover state while the mouse is over the combo box.
 */
class ComboMouseListener extends MouseAdapter {
    private final MarbleComboBoxUI comboUI;

    /**
     * Reached only through the package constructor below.
     */
    private ComboMouseListener(MarbleComboBoxUI comboUI) {
        this.comboUI = comboUI;
    }

    /**
     * Only entering and leaving switch the state; moves inside the combo box change nothing.
     */
    public void mouseEntered(MouseEvent event) {
        comboUI.setRollover(true);
    }

    public void mouseExited(MouseEvent event) {
        comboUI.setRollover(false);
    }

    /**
     * Package-scoped entry point; the marker argument is ignored.
     */
    ComboMouseListener(MarbleComboBoxUI comboUI, SyntheticMarker marker) {
        this(comboUI);
    }
}
