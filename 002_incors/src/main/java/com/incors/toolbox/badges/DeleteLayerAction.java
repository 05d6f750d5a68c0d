package com.incors.toolbox.badges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the layer selected in the editor's table from the preview's layered image, then selects
 * the row above it.
 */
class DeleteLayerAction implements ActionListener{
    private final CombinationEditorPage panel;

    DeleteLayerAction(CombinationEditorPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int viewIndex=CombinationEditorPage.getLayerTable(panel).getSelectedRow();
        // Rows are shown top first, so view row v maps to model index rowCount-v-1; with 3 rows,
        // row 0 is index 2.
        int modelIndex=viewIndex>=0 ? CombinationEditorPage.getLayerTable(panel).getRowCount()-viewIndex-1 : -1;
        // Index 0, the bottom layer, is never removed; no selection gives -1, which is skipped as
        // well.
        if (modelIndex>0) {
            LayeredImage image=CombinationEditorPage.getPreviewPanel(panel).getCombination();
            image.removeLayer(modelIndex);
            CombinationEditorPage.getLayerTable(panel).getLayerModel().fireTableRowsDeleted(viewIndex,viewIndex);
            // Moves the selection up one row, staying at row 0 when the first row was deleted.
            viewIndex=Math.max(0,viewIndex-1);
            CombinationEditorPage.getLayerTable(panel).getSelectionModel().setSelectionInterval(viewIndex,viewIndex);
        }
    }
}
