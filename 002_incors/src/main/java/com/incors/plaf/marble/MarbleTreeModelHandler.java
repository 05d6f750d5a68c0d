/*
 * Filters tree model events before the inherited BasicTreeUI handling and also forwards them to an
 * object reached through MarbleTreeUI. All three handlers share one pattern. Events with a null
 * path, or arriving while that object is null, are dropped. In mode 0, the inherited handler runs
 * when rows aren't fixed height or the changed path is expanded, and otherwise only the forwarded
 * call runs.
 */
package com.incors.plaf.marble;

import javax.swing.event.TreeModelEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class MarbleTreeModelHandler extends BasicTreeUI.TreeModelHandler {
    private final MarbleTreeUI treeUI;

    public MarbleTreeModelHandler(MarbleTreeUI ui) {
        ui.super();
        treeUI = ui;
    }

    public void treeNodesInserted(TreeModelEvent event) {
        if(event != null) {
            TreePath path = event.getTreePath();
            if(path != null && MarbleTreeUI._access$000(treeUI) != null) {
                // The inherited handler runs for variable row heights or an expanded path. For
                // example, with fixed heights and a collapsed path it is skipped and only the
                // forwarded call runs.
                if(!MarbleTreeUI._access$100(treeUI).isFixedRowHeight() || MarbleTreeUI._access$000(treeUI).isExpanded(path)) {
                    super.treeNodesInserted(event);
                    if(MarbleRenderUtil.mode == 0)
                        return;
                }
                MarbleTreeUI._access$000(treeUI).treeNodesInserted(event);
            }
        }
    }

    /**
     * Same filter and order as treeNodesInserted, applied to removals.
     */
    public void treeNodesRemoved(TreeModelEvent event) {
        if(event != null) {
            TreePath path = event.getTreePath();
            if(path != null && MarbleTreeUI._access$000(treeUI) != null) {
                if(!MarbleTreeUI._access$100(treeUI).isFixedRowHeight() || MarbleTreeUI._access$000(treeUI).isExpanded(path)) {
                    super.treeNodesRemoved(event);
                    if(MarbleRenderUtil.mode == 0)
                        return;
                }
                MarbleTreeUI._access$000(treeUI).treeNodesRemoved(event);
            }
        }
    }

    /**
     * Same filter and order as treeNodesInserted, applied to changes.
     */
    public void treeNodesChanged(TreeModelEvent event) {
        if(event != null) {
            TreePath path = event.getTreePath();
            if(path != null && MarbleTreeUI._access$000(treeUI) != null) {
                if(!MarbleTreeUI._access$100(treeUI).isFixedRowHeight() || MarbleTreeUI._access$000(treeUI).isExpanded(path)) {
                    super.treeNodesChanged(event);
                    if(MarbleRenderUtil.mode == 0)
                        return;
                }
                MarbleTreeUI._access$000(treeUI).treeNodesChanged(event);
            }
        }
    }
}
