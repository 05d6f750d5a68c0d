/*
 * Mouse handler for one badge label: a press records that badge as the dialog's selection through
 * BadgeDialog.selectBadge, then hides the dialog.
 */
package com.incors.toolbox.badges;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BadgeClickListener extends MouseAdapter
{
    private final BadgeDefinition badge;
    private final BadgeDialog dialog;

    BadgeClickListener(BadgeDialog dialog, BadgeDefinition badge)
    {
        this.dialog = dialog;
        this.badge = badge;
    }

    public void mousePressed(MouseEvent event)
    {
        BadgeDialog.selectBadge(dialog, badge);
        dialog.setVisible(false);
    }
}
