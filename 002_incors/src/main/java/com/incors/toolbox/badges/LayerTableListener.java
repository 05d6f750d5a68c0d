package com.incors.toolbox.badges;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Reacts to any change in the layer table's model by redrawing the preview, moving the selection
 * and telling the context whether there is more than one layer.
 */
class LayerTableListener implements TableModelListener{
    private final CombinationEditorPage panel;

    LayerTableListener(CombinationEditorPage panel) {
        this.panel = panel;
    }

    public void tableChanged(TableModelEvent e) {
        int pos=CombinationEditorPage.getLayerTable(panel).getSelectedRow();
        CombinationEditorPage.getPreviewPanel(panel).refresh();
        if (CombinationEditorPage.getLayerTable(panel).getRowCount()>0) {
            // Selects the row above the previous one, or row 0; a selection at row 2 becomes row
            // 1, and no selection (-1) becomes row 0.
            int newPos=Math.max(0,pos-1);
            CombinationEditorPage.getLayerTable(panel).getSelectionModel().setSelectionInterval(newPos,newPos);
            // A non-zero abort flag drops the selection that was just set.
            if (Layer.abortFlag!=0)
                CombinationEditorPage.getLayerTable(panel).getSelectionModel().clearSelection();
        } else {
            CombinationEditorPage.getLayerTable(panel).getSelectionModel().clearSelection();
        }
        // True only with two or more rows, that is, with at least one layer above the bottom
        // image.
        CombinationEditorPage.getContext(panel).setMultipleLayers(CombinationEditorPage.getLayerTable(panel).getRowCount()>1);
    }
}
