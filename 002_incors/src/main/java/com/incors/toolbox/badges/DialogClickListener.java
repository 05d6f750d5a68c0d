/*
 * Mouse handler for one item in a BadgeDialog2: a press stores the item as that dialog's selected
 * badge, then hides the dialog.
 */
package com.incors.toolbox.badges;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogClickListener extends MouseAdapter
{
    private final BadgeDefinition item;
    private final BadgeDialog2 dialog;

    DialogClickListener(BadgeDialog2 dialog, BadgeDefinition item)
    {
        this.dialog = dialog;
        this.item = item;
    }

    public void mousePressed(MouseEvent event)
    {
        BadgeDialog2.setSelectedBadge(dialog, item);
        dialog.setVisible(false);
    }
}
