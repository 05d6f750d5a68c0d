package com.incors.toolbox.badges;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Applies the contrast table popup's value as the opacity of the layer in the selected row, then
 * repaints that row.
 */
class LayerUpdateListener implements PropertyChangeListener{
    private final ContrastTable panel;

    LayerUpdateListener(ContrastTable panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        int row = panel.getSelectedRow();
        if (row>=0 && row<panel.getRowCount()-1) {       // never modify bottom layer (background image)
            int index = panel.getRowCount()-row-1;		 // layers are displayed top-to-bottom, layered images bottom-to-top
            // With 4 rows, row 1 maps to index 2. The cast requires every layer above the bottom
            // one to be a ShadowLayer, or a ClassCastException is thrown here.
            ShadowLayer layer = (ShadowLayer)ContrastTable.getTableModel(panel).getLayeredImage().getLayer(index);
            layer.setOpacity(ContrastTable.getPopup(panel).getValue());
            ContrastTable.getTableModel(panel).fireTableRowsUpdated(row,row);
        }
    }
}
