/*
 * Wizard step that lets the user pick one PNG or ICO file, by browsing or by dropping files onto
 * the chooser, and turns it into the wizard's array of LayeredImage objects. The chooser's
 * property events keep the Next button and the wizard's source directory in step with the
 * selection. enter restores the starting directory; leave stores the directory in preferences and
 * loads the file only when it differs from the one the wizard already holds. Each resulting
 * LayeredImage starts with the picture as its single base layer, ready for StepEditBadgeLayers.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.JImagePreviewPanelM;
import com.incors.toolbox.ToolboxPreferences;
import com.incors.toolbox.ico.ICO;
import com.incors.toolbox.ico.ICOReader;
import com.incors.toolbox.ico.ImageSet;
import com.incors.toolbox.ico.PaletteImage;
import com.incors.toolbox.io.ImageFileFilter;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

public class StepChooseImage extends JPanel implements WizardStep {

    /**
     * Preference key for the last browsed directory: written in leave, read in enter.
     */
    private static final String PREF_KEY_SRC_DIR = "combiner.sourceDir";

    private WizardStep previousStep;
    private WizardStep nextStep;
    private CombinerWizard wizard;

    // Components
    private JFileChooser fileChooser = new JFileChooser();


    /**
     * The wizard must be a CombinerWizard; any other type fails the cast here.
     */
    public StepChooseImage(final WizardStep previousStep, Wizard wizard) {
        this.previousStep = previousStep;
        this.wizard = (CombinerWizard)wizard;

        // Allow only single selection
        fileChooser.setMultiSelectionEnabled(false);
        // No approve or cancel buttons: the selection is read in leave when the wizard moves on.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());

        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(ImageFileFilter.PNG_FILTER);
        fileChooser.addChoosableFileFilter(ImageFileFilter.ICO_FILTER);
        fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
        fileChooser.setPreferredSize(new Dimension(100, 100));
        // Drops are accepted only as a file list; the drop handler moves the chooser's selection
        // rather than importing data itself.
        fileChooser.setTransferHandler(new TransferHandler() {

            public boolean canImport(TransferSupport support) {
                if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
                    return false;

                return true;
            }

            public boolean importData(TransferSupport support) {
                if (!support.isDrop())
                    return false;

                if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
                    return false;

                Transferable t = support.getTransferable();

                // Get the list of dropped files
                List files = null;
                try {
                    files = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                }
                catch(Exception ex) {
                    return false;
                }

                // Each dropped file is selected in turn, so with several files the last one stays
                // selected; that selection change enables Next through FileChooserPropertyHandler.
                for (int i=0; i<files.size(); i++) {
                    File file = (File)files.get(i);
                    try {
                        fileChooser.setSelectedFile(file);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // False is returned on every path; the effect of a drop is the changed selection.
                return false;
            }
        });

        JImagePreviewPanelM panelPreview = new JImagePreviewPanelM();
        // The preview panel is both the accessory and a property listener, so it follows the
        // chooser's selection.
        fileChooser.setAccessory(panelPreview);
        fileChooser.addPropertyChangeListener(panelPreview);

        this.setLayout(new BorderLayout());
        this.add(fileChooser, BorderLayout.CENTER);
    }

    public String getTitle() {
        return "Select source image file";
    }

    public String getDescription() {
        return "Please select the png or ico file file to which you want to add badges.";
    }

    public WizardStep getPreviousStep() {
        return previousStep;
    }

    public WizardStep getNextStep() {
        // Built once and reused, so going forward again returns the same editor step.
        if (nextStep == null) {
            nextStep = new StepEditBadgeLayers(this, wizard);
        }
        return nextStep;
    }

    public JComponent getComponent() {
        return this;
    }

    public void enter(WizardStep previousStep) {
        // Next starts enabled only if an earlier visit already set a source file.
        boolean enableNext = (wizard.getSourceFile() != null);

        // Start in the stored directory, else in the wizard's source directory
        String startingDir = ToolboxPreferences.get(PREF_KEY_SRC_DIR, "");
        // The wizard's source directory comes from FileChooserPropertyHandler; a path that does
        // not exist is skipped and the chooser keeps its own folder.
        if (startingDir.equals("")) startingDir = (wizard.getSourceDirectory() == null) ? "" : wizard.getSourceDirectory().getPath();
        if (!startingDir.equals("")) {
            try {
                File startingDirectory = new File(startingDir);
                if (startingDirectory.exists())
                    if (!fileChooser.getCurrentDirectory().equals(startingDirectory)) fileChooser.setCurrentDirectory(new File(startingDir));
            }
            catch(Exception ex) {
            }
        }
        wizard.setNextEnabled(enableNext);
        wizard.setPreviousEnabled(false);
    }

    public boolean leave(WizardStep nextStep) {
        // Remember the current directory
        File currentDirectory = fileChooser.getCurrentDirectory();
        // An empty string is stored when there is no current directory, which enter treats as
        // unset.
        ToolboxPreferences.put(PREF_KEY_SRC_DIR, currentDirectory == null ? "" : currentDirectory.getPath());

        // Import source file
        File currentFile = fileChooser.getSelectedFile();
        // Reload only when the selection differs from the wizard's source file; leaving with the
        // same file keeps the existing images and any badge layers already added to them.
        if ((currentFile == null && wizard.getSourceFile() != null) || (currentFile != null && !currentFile.equals(wizard.getSourceFile()))) {
            wizard.setSourceFile(currentFile);
            LayeredImage[] layeredImages = wizard.getLayeredImages();
            File inputFile = wizard.getSourceFile();
            // Name up to the first dot, e.g. "app.icon.ico" gives "app"; a name with no dot is
            // used whole.
            String inputName = inputFile.getName();
            if (inputName.indexOf('.') >= 0) inputName = inputName.substring(0, inputName.indexOf('.'));
            if (inputFile.getName().toLowerCase().endsWith(".ico")) {
                try {
                    ICO combiICO = ICOReader.readICO(new FileInputStream(inputFile));
                    ArrayList combiIcons = new ArrayList();
                    // Each image set yields up to three entries in this order: true colour (32
                    // bits), 256 colours (8) and 16 colours (4), with the paletted ones converted
                    // to ARGB. Two sets that each hold true colour and 256 colours give four
                    // LayeredImages.
                    for (int i=0; i<combiICO.getImageSetCount(); i++) {
                        ImageSet imageSet = combiICO.getImageSetAt(i);
                        BufferedImage image = imageSet.getImageTrueColor();
                        if (image != null) {
                            combiIcons.add(new LayeredImage(inputName, image, 32));
                        }
                        PaletteImage palettedImage = imageSet.getImage256Color();
                        if (palettedImage != null) {
                            image = palettedImage.createARGBImage();
                            combiIcons.add(new LayeredImage(inputName, image, 8));
                        }
                        palettedImage = imageSet.getImage16Color();
                        if (palettedImage != null) {
                            image = palettedImage.createARGBImage();
                            combiIcons.add(new LayeredImage(inputName, image, 4));
                        }
                    }
                    // An ICO with no readable images leaves the wizard with null rather than an
                    // empty array.
                    if (combiIcons.size() > 0) {
                        layeredImages = new LayeredImage[combiIcons.size()];
                        combiIcons.toArray(layeredImages);
                    }
                    else layeredImages = null;
                }
                catch(Exception ex) {
                    // On a read failure the wizard's source file and images are cleared and leave
                    // returns false instead of true.
                    ex.printStackTrace();
                    wizard.setSourceFile(null);
                    wizard.setLayeredImages(null);
                    return false;
                }
            }
            else {
                try {
                    // ImageIO.read gives null when no reader accepts the file; the conversion
                    // below then throws and the catch clears the wizard state.
                    BufferedImage image = ImageIO.read(inputFile);
                    // Make sure type is int ARGB
                    image = ensureTypeIntARGB(image);
                    LayeredImage layeredImage = new LayeredImage(inputName, image, 32);
                    layeredImages = new LayeredImage[]{ layeredImage };
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                    wizard.setSourceFile(null);
                    wizard.setLayeredImages(null);
                    return false;
                }
            }
            wizard.setLayeredImages(layeredImages);
        }
        return true;
    }

    // Ensures that the type of a cachedImage is TYPE_INT_ARGB, converts it if necessary
    private static BufferedImage ensureTypeIntARGB(BufferedImage image) {
        // A non-ARGB image is copied by drawing it onto a new TYPE_INT_ARGB image of the same
        // size; an image already of that type is returned as is.
        if (image.getType() != BufferedImage.TYPE_INT_ARGB) {
            BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics g = newImage.getGraphics();
            g.drawImage(image, 0, 0, null);
            return newImage;
        }
        else {
            return image;
        }
    }

    /**
     * Keeps the wizard in step with the chooser: Next tracks whether a file is selected, and every
     * directory change becomes the wizard's source directory, which enter uses when no preference
     * is stored.
     */
    private class FileChooserPropertyHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
                boolean enableNext = (StepChooseImage.this.fileChooser.getSelectedFile() != null);
                // If a file is selected, enable the next button; if a file is not selected, disable the next button
                StepChooseImage.this.wizard.setNextEnabled(enableNext);
            }
            else if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
                File currentDirectory = StepChooseImage.this.fileChooser.getCurrentDirectory();
                StepChooseImage.this.wizard.setSourceDirectory(currentDirectory);
            }
        }
    }
}
