/*
 * Keeps a combo box's arrow painter in step with its popup: opening the popup sets the painter's
 * direction to 1, closing it sets 5, and each change is followed by a repaint of the combo box so
 * the arrow is redrawn.
 */
package com.incors.plaf.marble;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboPopupListener implements PopupMenuListener {
    private final MarbleComboBoxUI comboUI;

    private ComboPopupListener(MarbleComboBoxUI comboUI) {
        this.comboUI = comboUI;
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        MarblePainter painter = (MarblePainter) MarbleComboBoxUI.getArrowPainter(comboUI);
        painter.setDirection(5);
        MarbleComboBoxUI.getComboBox(comboUI).repaint();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        MarblePainter painter = (MarblePainter) MarbleComboBoxUI.getArrowPainter(comboUI);
        painter.setDirection(1);
        MarbleComboBoxUI.getComboBox(comboUI).repaint();
    }

    /**
     * Package-scoped way around the private constructor; the marker argument is ignored.
     */
    ComboPopupListener(MarbleComboBoxUI comboUI, SyntheticMarker marker) {
        this(comboUI);
    }
}
