package com.incors.toolbox.badges;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Hides the contrast table's popup whenever the table or one of its ancestors moves or is removed,
 * so the popup does not stay open away from the table; being added does nothing.
 */
class AncestorHideListener implements AncestorListener{
    private final ContrastTable panel;

    AncestorHideListener(ContrastTable panel) {
        this.panel = panel;
    }

    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent event) {
        ContrastTable.getPopup(panel).setVisible(false);
    }

    public void ancestorRemoved(AncestorEvent event) {
        ContrastTable.getPopup(panel).setVisible(false);
    }
}
