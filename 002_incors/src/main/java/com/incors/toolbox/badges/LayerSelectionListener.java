package com.incors.toolbox.badges;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the delete button and the preview's highlighted layer in step with the table selection,
 * acting only once the selection stops adjusting.
 */
class LayerSelectionListener implements ListSelectionListener {
    private final CombinationEditorPage panel;

    LayerSelectionListener(CombinationEditorPage panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            int viewIndex=CombinationEditorPage.getLayerTable(panel).getSelectedRow();
            // Reverses the top-first row order into a model index; -1 means no row is selected.
            int modelIndex=viewIndex>=0 ? CombinationEditorPage.getLayerTable(panel).getRowCount()-viewIndex-1 : -1;
            // Delete is enabled only for layers above index 0, and is disabled again when the
            // abort flag is set.
            if (modelIndex>0) {
                CombinationEditorPage.getDeleteButton(panel).setEnabled(true);
                if (Layer.abortFlag!=0) CombinationEditorPage.getDeleteButton(panel).setEnabled(false);
            } else {
                CombinationEditorPage.getDeleteButton(panel).setEnabled(false);
            }
            // The preview also receives -1 or 0, not only indices that can be deleted.
            CombinationEditorPage.getPreviewPanel(panel).setSelectedIndex(modelIndex);   
        }
    }
}
