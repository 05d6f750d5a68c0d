/*
 * Wizard step where badge layers are added to and removed from the images loaded by
 * StepChooseImage. A list shows each image size, a table shows the selected image's layers, and a
 * panel previews the combined result. Selecting a size points both the table model and the preview
 * at that LayeredImage. Table rows run opposite to layer order, so row r maps to layer rowCount -
 * r - 1, and the base layer at index 0 sits in the last row and can never be deleted. Next goes to
 * StepSelectExportType for a single image and to StepSelectOutput for several.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.MetroUtils;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class StepEditBadgeLayers extends JPanel implements WizardStep {

    private WizardStep previousStep;
    private WizardStep nextStep;
    private CombinerWizard wizard;

    // Components
    private JListLayeredImages jListIco;
    private JPanel jPanelImagesList;
    private JTableLayers jTableLayers;
    private JButton jButtonAddBadge;
    private JButton jButtonDeleteBadge;
    private JPanelLayeredImage jPanelLayeredImage;
    /**
     * Created on first use and rebuilt only when the needed base icon size changes; its
     * preferences are read then and written in leave.
     */
    private JDialogSelectBadge jDialogSelectBadge;


    public StepEditBadgeLayers(WizardStep previousStep, Wizard wizard) {
        this.previousStep = previousStep;
        this.wizard = (CombinerWizard)wizard;

        // Init components
        jListIco = new JListLayeredImages();
        jPanelImagesList = new JPanel(new GridBagLayout());
        jTableLayers = new JTableLayers();
        jButtonAddBadge = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/add2.png")));
        jButtonDeleteBadge = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/delete2.png")));
        // Placeholder 48 by 48 image with no layers until enter selects a real size.
        jPanelLayeredImage = new JPanelLayeredImage(new LayeredImage(48, 48));

        this.setBorder(new EmptyBorder(5, 5, 5, 5));

        jTableLayers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableLayers.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Any model change re-selects the row above the previous selection, clamped to 0:
                // with row 2 selected, row 1 becomes selected; with none selected (-1), row 0.
                int selectedRow = jTableLayers.getSelectedRow();
                jPanelLayeredImage.notifyLayeredImageUpdated();
                if (jTableLayers.getRowCount() > 0) {
                    selectedRow = Math.max(0, selectedRow - 1);
                    jTableLayers.getSelectionModel().setSelectionInterval(selectedRow , selectedRow);
                }
                else {
                    jTableLayers.getSelectionModel().clearSelection();
                }
                // Next needs more than one row, meaning at least one layer besides the base.
                StepEditBadgeLayers.this.wizard.setNextEnabled(jTableLayers.getRowCount() > 1);
            }
        });

        jButtonAddBadge.setMargin(new Insets(2, 2, 2, 2));
        jButtonAddBadge.setToolTipText("Add badge layer");
        jButtonDeleteBadge.setMargin(new Insets(2, 2, 2, 2));
        jButtonDeleteBadge.setToolTipText("Delete badge layer");
        jButtonDeleteBadge.setEnabled(false);

        this.setLayout(new GridBagLayout());
        this.add(new JLabel("Image"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The preview spans three grid rows in column 0; column 1 stacks the layer table with its
        // buttons, then the size list.
        this.add(new JScrollPane(jPanelLayeredImage), new GridBagConstraints(0, 1, 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.add(new JLabel("Layers"), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        JPanel layerPane = new JPanel(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane(jTableLayers);
        scrollPane.setPreferredSize(new Dimension(160, -1));
        scrollPane.setMinimumSize(new Dimension(160, -1));
        layerPane.add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        layerPane.add(jButtonAddBadge, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        layerPane.add(jButtonDeleteBadge, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(layerPane, new GridBagConstraints(1, 1, 1, 1, 0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

        jPanelImagesList.add(new JLabel("Sizes"), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelImagesList.add(new JScrollPane(jListIco), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jPanelImagesList, new GridBagConstraints(1, 2, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

        jListIco.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Captured before the table model is switched, so the same row position can be
                // restored on the new image.
                int selectedRow = jTableLayers.getSelectedRow();
                LayeredImage layeredImage = (LayeredImage)StepEditBadgeLayers.this.jListIco.getSelectedValue();
                // A dark background is used when the base layer is a BufferedImageLayer whose
                // image MetroUtils.isMetroImage accepts; otherwise the panel takes this step's
                // background.
                if (layeredImage != null && layeredImage.getLayerCount() > 0 &&
                        layeredImage.getLayer(0) instanceof BufferedImageLayer && MetroUtils.isMetroImage(((BufferedImageLayer)layeredImage.getLayer(0)).getImage()))
                {
                    jPanelLayeredImage.setBackground(Color.DARK_GRAY);
                }
                else jPanelLayeredImage.setBackground(getBackground());
                jPanelLayeredImage.setLayeredImage(layeredImage);
                jTableLayers.getLayersTableModel().setLayeredImage(layeredImage);

                // Clamped to the new image's last row: row 3 selected on an image with two rows
                // becomes row 1.
                selectedRow = Math.min(selectedRow, jTableLayers.getRowCount() - 1);
                jTableLayers.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            }
        });
        jButtonAddBadge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LayeredImage layeredImage = (LayeredImage)StepEditBadgeLayers.this.jListIco.getSelectedValue();
                // The larger side is rounded up to the next of 16, 24, 32, 48, 64, 128 or 256 to
                // pick badge sizes: a 20 by 20 image gives 24, while anything above 256 keeps its
                // own size.
                int iconSize = Math.max(layeredImage.getWidth(), layeredImage.getHeight());
                if (iconSize <= 16) iconSize = 16;
                else if (iconSize <= 24) iconSize = 24;
                else if (iconSize <= 32) iconSize = 32;
                else if (iconSize <= 48) iconSize = 48;
                else if (iconSize <= 64) iconSize = 64;
                else if (iconSize <= 128) iconSize = 128;
                else if (iconSize <= 256) iconSize = 256;
                // The dialog is rebuilt only when the base icon size differs from the last one, so
                // a new dialog reads stored preferences before it is shown.
                if (jDialogSelectBadge == null || jDialogSelectBadge.getBaseIconSize() != iconSize) {
                    jDialogSelectBadge = new JDialogSelectBadge((JFrame)SwingUtilities.getWindowAncestor(jButtonAddBadge), iconSize);
                    jDialogSelectBadge.readPreferences();
                }
                jDialogSelectBadge.setMultipleBaseImagesAvailable(StepEditBadgeLayers.this.wizard.getLayeredImages().length > 1);
                jDialogSelectBadge.pack();
                jDialogSelectBadge.setLocationRelativeTo(jButtonAddBadge);
                jDialogSelectBadge.setVisible(true);
                // The choice is read once setVisible returns; null means no badge was chosen and
                // nothing changes.
                Badge selectedBadge = jDialogSelectBadge.getSelectedBadge();
                if (selectedBadge != null) {
                    LayeredImage[] layeredImages = StepEditBadgeLayers.this.wizard.getLayeredImages();
                    for(int i=0; i<layeredImages.length; i++) {
                        LayeredImage img = layeredImages[i];
                        // Badge images are requested at the image's smaller side and its bit
                        // depth; an image for which the badge gives null is skipped.
                        int size = Math.min(img.getWidth(), img.getHeight());
                        // Every size gets the badge when the dialog asks to apply it to all sizes;
                        // otherwise only the image selected in the list does.
                        if (jDialogSelectBadge.isApplyBadgeToAllSizes() || img == layeredImage) {
                            BufferedImage image = selectedBadge.getImage(size, img.getBitPerPixel());
                            if (image != null) {
                                BadgeLayer layer = new BadgeLayer(selectedBadge.getName(), image, selectedBadge.getCollectionType());
                                // Vertical offset from the badge's default location
                                switch(selectedBadge.getDefaultLocation()) {
                                    // Locations 8, 1 and 2 align the top edges, 6, 4 and 5 the
                                    // bottom edges, and anything else centres: a 16 pixel badge on
                                    // a 48 pixel image gets 0, 32 or 16.
                                    case 8:
                                    case 1:
                                    case 2:
                                        layer.setOffsetY(0);
                                        break;
                                    case 6:
                                    case 4:
                                    case 5:
                                        layer.setOffsetY((int)(img.getHeight() - image.getHeight()));
                                        break;
                                    default:
                                        layer.setOffsetY((int)(img.getHeight() - image.getHeight()) / 2);
                                        break;
                                }
                                // Horizontal offset from the badge's default location
                                switch(selectedBadge.getDefaultLocation()) {
                                    // Same rule across: 8, 6 and 7 align left, 4, 2 and 3 align
                                    // right, and others centre, using the full widths.
                                    case 8:
                                    case 6:
                                    case 7:
                                        layer.setOffsetX(0);
                                        break;
                                    case 4:
                                    case 2:
                                    case 3:
                                        layer.setOffsetX((int)(img.getWidth() - image.getWidth()));
                                        break;
                                    default:
                                        layer.setOffsetX((int)(img.getWidth() - image.getWidth()) / 2);
                                        break;
                                }
                                // Gap width grows with the image size: collection type 5 uses 3 *
                                // size / 58 in float maths, so size 58 gives 3 and size 16 falls
                                // to the floor of 1.
                                if (selectedBadge.getCollectionType() == 5) {
                                    layer.setGapWidth(Math.max(1f, 3f * size / 58f));
                                }
                                else {
                                    // Here size / 64 is integer division, so 48 gives 0, raised to
                                    // 1, and 128 gives 2.
                                    layer.setGapWidth(Math.max(1f, size / 64));
                                }
                                layer.setColor(jDialogSelectBadge.getBadgeColor());
                                img.addLayer(layer);
                            }
                        }
                    }
                    // Refresh in this order: the table model event runs the listener that
                    // re-selects rows, the preview repaints, row 0 (the newest layer) is selected,
                    // and the size list redraws its entries.
                    StepEditBadgeLayers.this.jTableLayers.getLayersTableModel().fireTableDataChanged();
                    StepEditBadgeLayers.this.jPanelLayeredImage.notifyLayeredImageUpdated();
                    StepEditBadgeLayers.this.jTableLayers.getSelectionModel().setSelectionInterval(0, 0);
                    StepEditBadgeLayers.this.jListIco.contentsUpdated();
                }
            }
        });

        jButtonDeleteBadge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedRow = jTableLayers.getSelectedRow();
                // Row to layer index: with three rows, row 0 is layer 2 and row 2 is layer 0; no
                // selection gives -1.
                int selectedLayer = (selectedRow >= 0) ? jTableLayers.getRowCount() - selectedRow - 1 : -1;
                if (selectedLayer > 0) { // Not base layer
                    // Removes from the image the preview shows, which the size list listener keeps
                    // equal to the table's image.
                    jPanelLayeredImage.getLayeredImage().removeLayer(selectedLayer);
                    jTableLayers.getLayersTableModel().fireTableRowsDeleted(selectedRow, selectedRow);
                    // Select the row above
                    selectedRow = Math.max(0, selectedRow - 1);
                    jTableLayers.getSelectionModel().setSelectionInterval(selectedRow , selectedRow);
                }
            }
        });

        jTableLayers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final selection counts; the delete button is enabled just for layers
                // above the base, and the preview is told which layer index is selected, -1 for
                // none.
                if (!e.getValueIsAdjusting()) {
                    int selectedRow = jTableLayers.getSelectedRow();
                    int selectedLayer = (selectedRow >= 0) ? jTableLayers.getRowCount() - selectedRow - 1 : -1;
                    if (selectedLayer > 0) { // Not base layer
                        jButtonDeleteBadge.setEnabled(true);
                    }
                    else {
                        jButtonDeleteBadge.setEnabled(false);
                    }
                    jPanelLayeredImage.setSelectedLayerIndex(selectedLayer);
                }
            }
        });
    }

    public String getTitle() {
        return "Combination Editor";
    }

    public String getDescription() {
        return "Please use the + button at the right to add badges to the base image. In the preview panel you can move the added badges" +
                " with the mouse to the desired position.";
    }

    public WizardStep getPreviousStep() {
        return previousStep;
    }

    public WizardStep getNextStep() {
        if (nextStep == null) {
            nextStep = new StepSelectExportType(this, wizard);
        }
        // One image goes to the export type step; several images always go to the output step with
        // export type 4. A cached step of the wrong kind is replaced, so the choice follows the
        // current image count.
        if (wizard.getLayeredImages().length == 1) { // Only one cachedImage size
            if (!(nextStep instanceof StepSelectExportType)) {
                nextStep = new StepSelectExportType(this, wizard);
            }
        }
        else { // Multiple cachedImage sizes
            if (!(nextStep instanceof StepSelectOutput)) {
                nextStep = new StepSelectOutput(this, wizard);
            }
            wizard.setExportType(4);
        }
        return nextStep;
    }

    public JComponent getComponent() {
        return this;
    }

    public void enter(WizardStep previousStep) {
        // Resets the view on each entry: first size selected and scrolled into view, first table
        // row selected, and the size list hidden when there is only one image.
        LayeredImage[] layeredImages = wizard.getLayeredImages();

        jListIco.setLayeredImages(layeredImages);
        jListIco.setSelectedIndex(0);
        jListIco.ensureIndexIsVisible(0);
        jTableLayers.getSelectionModel().setSelectionInterval(0, 0);
        jPanelImagesList.setVisible(layeredImages.length > 1);

        wizard.setPreviousEnabled(true);
    }

    public boolean leave(WizardStep nextStep) {
        // Only a dialog that was opened has preferences to save.
        if (jDialogSelectBadge != null) {
            jDialogSelectBadge.writePreferences();
        }
        return true;
    }
}
