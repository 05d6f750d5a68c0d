/*
 * Shows a badge dialog anchored at the editor's add button and, once a badge is chosen, adds it as
 * a new shadow layer on top of the preview's layered image. The badge image is requested at the
 * smaller of the image's width and height, positioned by offsets chosen from the definition's
 * position code, given an opacity, and appended. The layer table, the preview and the selection
 * are then refreshed in that order.
 */
package com.incors.toolbox.badges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class AddLayerAction implements ActionListener{
    private final CombinationEditorPage panel;

    AddLayerAction(CombinationEditorPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        JFrame frame=(JFrame)SwingUtilities.getWindowAncestor(CombinationEditorPage.getAddButton(panel));
        BadgeDialog2 dialog=new BadgeDialog2(frame);
        dialog.pack();
        dialog.setLocationRelativeTo(CombinationEditorPage.getAddButton(panel));
        dialog.setVisible(true);
        // A null definition means nothing was picked, and the action then does nothing.
        BadgeDefinition def=dialog.getSelectedBadge();
        if (def!=null) {
            LayeredImage image=CombinationEditorPage.getPreviewPanel(panel).getCombination();
            // Asking with the smaller side keeps the request within a square that fits the image;
            // for a 48x32 image the badge is requested with 32.
            BufferedImage source=def.getImage(Math.min(image.getWidth(),image.getHeight()));
            if (source!=null) {
                ShadowLayer layer=new ShadowLayer(def.getFileName(),source);
                // South codes align the badge's bottom edge with the image's, north codes its top
                // edge, and every other code centres it; for example (32-16)/2 = 8. The default
                // branch ends with break, so it never falls into the north cases.
                switch(def.getXPosition()) {
                    case SwingConstants.SOUTH_WEST:
                    case SwingConstants.SOUTH:
                    case SwingConstants.SOUTH_EAST:
                        layer.setOffsetY(image.getHeight()-source.getHeight());
                        break;
                    default:
                        layer.setOffsetY((image.getHeight()-source.getHeight())/2);
                        break;
                    case SwingConstants.NORTH_WEST:
                    case SwingConstants.NORTH:
                    case SwingConstants.NORTH_EAST:
                        layer.setOffsetY(0);
                }
                // West codes place the badge at x 0, east codes flush right, and any other code
                // centres it horizontally.
                switch(def.getXPosition()) {
                    case SwingConstants.SOUTH_WEST:
                    case SwingConstants.WEST:
                    case SwingConstants.NORTH_WEST:
                        layer.setOffsetX(0);
                        break;
                    case SwingConstants.NORTH_EAST:
                    case SwingConstants.EAST:
                    case SwingConstants.SOUTH_EAST:
                        layer.setOffsetX(image.getWidth()-source.getWidth());
                        break;
                    default:
                        layer.setOffsetX((image.getWidth()-source.getWidth())/2);
                }
                layer.setOpacity(def.getYPosition());
                // addLayer appends, so the new layer is last in the model list and is drawn last;
                // the top-first table shows it in row 0.
                image.addLayer(layer);
                // The model reports a full data change before the preview redraws, so the table
                // picks up the image's new layer count.
                CombinationEditorPage.getLayerTable(panel).getLayerModel().fireTableDataChanged();
                CombinationEditorPage.getPreviewPanel(panel).refresh();
                // select the new top layer; this enables the "delete" button
                CombinationEditorPage.getLayerTable(panel).getSelectionModel().setSelectionInterval(0,0);
            }
        }
    }
}
