package com.incors.toolbox.badges;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Hides the contrast table's popup when an AWT mouse press reaches it from any component other
 * than the table itself or one inside the popup's window.
 */
class PopupDismissListener implements AWTEventListener {
    private final ContrastTable panel;

    PopupDismissListener(ContrastTable panel) {
        this.panel = panel;
    }

    public void eventDispatched(AWTEvent event) {
        if (ContrastTable.getPopup(panel).isVisible() && 
            event.getID()==MouseEvent.MOUSE_PRESSED &&
            event.getSource() instanceof Component) {
            Component source = (Component)event.getSource();
            // Presses on the table or inside the popup window leave the popup open.
            if (source==panel || SwingUtilities.getWindowAncestor(source)==ContrastTable.getPopup(panel))
                return;
            ContrastTable.getPopup(panel).setVisible(false);
        }
    }
}
