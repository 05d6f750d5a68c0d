package com.incors.plaf.marble;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;

/**
 * Tree UI delegate of the Marble look and feel. Its model handler, MarbleTreeModelHandler, passes
 * changes below collapsed nodes of a fixed-row-height tree only to the layout cache.
 */
public class MarbleTreeUI extends BasicTreeUI {

    /**
     * A new delegate for each tree, since it keeps the tree and its layout cache in fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MarbleTreeUI();
    }

    protected TreeModelListener createTreeModelListener() {
        return new MarbleTreeModelHandler(this);
    }

    /**
     * These two give the model handler the protected layout cache and tree of this delegate.
     */
    static AbstractLayoutCache _access$000(MarbleTreeUI ui) {
        return ui.treeState;
    }

    static JTree _access$100(MarbleTreeUI ui) {
        return ui.tree;
    }
}
