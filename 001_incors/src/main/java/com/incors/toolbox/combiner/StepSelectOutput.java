package com.incors.toolbox.combiner;

import com.incors.toolbox.ico.ICO;
import com.incors.toolbox.ico.ICOWriter;
import com.incors.toolbox.ico.ImageSet;
import com.incors.toolbox.ico.PaletteConverter16Color;
import com.incors.toolbox.ico.PaletteConverter256Color;
import com.incors.toolbox.io.ImageFileFilter;
import com.incors.toolbox.io.ImageUtils;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard step to select the output file.
 *
 */
public class StepSelectOutput extends JPanel implements WizardStep {
  private WizardStep previousStep;
  private WizardStep nextStep;
  private CombinerWizard wizard;

  /**
   * The chooser subclass reports edits in its file name field as selection changes, so the Next
   * button follows typing as well as clicking.
   */
  private JFileChooser jFileChooser = new JFileChooser2();

 /**
  * Creates the wizard step.
  * @param aPreviousStep the previous wizard step
  * @param aWizard the parent wizard
  */
  public StepSelectOutput(WizardStep aPreviousStep, Wizard aWizard) {
    previousStep = aPreviousStep;
    wizard = (CombinerWizard)aWizard;

    // Only an existing destination directory is restored; otherwise the chooser keeps its default
    // directory until enter() sets one.
    if (wizard.getDestinationDirectory()!=null && wizard.getDestinationDirectory().exists())
      jFileChooser.setCurrentDirectory(wizard.getDestinationDirectory());

    jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    jFileChooser.setMultiSelectionEnabled(false);
    // The chooser's own buttons are hidden because the wizard's Next and Previous buttons drive
    // the step.
    jFileChooser.setControlButtonsAreShown(false);
    jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Only the filter set in enter() for the export type is offered, so the listing matches the
    // extension that gets written.
    jFileChooser.setAcceptAllFileFilterUsed(false);
    jFileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());
    jFileChooser.setBorder(new EmptyBorder(5,5,10,5));

    this.setLayout(new BorderLayout());
    this.add(jFileChooser, BorderLayout.CENTER);
  }

 /**
  * Creates an output name for a combined file name. The name is built from the names
  * of the layers.
  * @param aLayeredImage the layered image
  * @param aFileExtension the file extension
  * @return the generated file name
  */
  private String createOutputFileName(LayeredImage aLayeredImage, String aFileExtension) {
    // Layer names are joined with underscores, e.g. layers "doc" and "add" with extension "png"
    // give "doc_add.png". With zero layers the name stays null and the result is "null.png".
    String filename = null;
    for (int i=0; i<aLayeredImage.getLayerCount(); i++) {
      if (filename==null)
        filename = aLayeredImage.getLayer(i).getName();
      else {
        filename = filename + '_';
        filename = filename + aLayeredImage.getLayer(i).getName();
      }
    }
    filename = filename + '.';
    filename = filename + aFileExtension;
    return filename;
  }

 /**
  * Returns the step's component
  * @return the step's component
  */
  public JComponent getComponent() {
    return this;
  }

 /**
  * Returns the step's description
  * @return the step's description
  */
  public String getDescription() {
    return "Please select output file.";
  }

 /**
  * Returns the next wizard step
  * @return the next wizard step
  */
  public WizardStep getNextStep() {
    if (nextStep==null)
      nextStep = new StepFinished(wizard);
    return nextStep;
  }

  /**
   * Returns the previous wizard step
   * @return the previous wizard step
   */
  public WizardStep getPreviousStep() {
    return previousStep;
  }

  /**
   * Returns the step's title
   * @return the step's title
   */
  public String getTitle() {
    return "Select output file";
  }

 /**
  * The wizard step gets activated.
  * @param aStep the previous wizard step
  */
  public void enter(WizardStep aStep) {
    // Export types 1 to 4 map to PNG, GIF, BMP and ICO; any other value throws, so the wizard must
    // hold one of these before this step is entered.
    switch (wizard.getExportType()) {
      case 1: {
        jFileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
        break;
      }
      case 2: {
        jFileChooser.setFileFilter(ImageFileFilter.GIF_FILTER);
        break;
      }
      case 3: {
        jFileChooser.setFileFilter(ImageFileFilter.BMP_FILTER);
        break;
      }
      case 4: {
        jFileChooser.setFileFilter(ImageFileFilter.ICO_FILTER);
        break;
      }
      default: throw new IllegalArgumentException("Unknown image type");
    }

    File sourceFile = wizard.getSourceFile();
    File destinationDir = wizard.getDestinationDirectory();

    // Without a stored destination, the source file's directory becomes the default and is saved
    // back to the wizard for later visits.
    if (destinationDir==null) {
      destinationDir = sourceFile.getParentFile();
      wizard.setDestinationDirectory(destinationDir);
    }

    String fileExtension = ImageUtils.getFileExtension(wizard.getExportType());
    // The suggested name comes from the first layered image only, even when several sizes are
    // combined into an ICO.
    String newFileName = createOutputFileName(wizard.getLayeredImages()[0], fileExtension);

    jFileChooser.setCurrentDirectory(destinationDir);
    jFileChooser.setSelectedFile(new File(destinationDir, newFileName));

    wizard.setNextEnabled(true);
    wizard.setPreviousEnabled(true);
  }

 /**
  * The wizard step gets left.
  * @param aStep the wizard step, which gets activated next
  * @return false if overwriting was declined or the output file could not be written, otherwise true
  */
  public boolean leave(WizardStep aStep) {
    // The directory is stored on every leave, including Previous, so coming back restores the same
    // folder.
    File dir = jFileChooser.getCurrentDirectory();
    wizard.setDestinationDirectory(dir);

    // Files are written only when moving to the step returned by getNextStep(); going back writes
    // nothing.
    if (aStep == nextStep) {
      // next button pressed -> create the files
      File outputFile = jFileChooser.getSelectedFile();
      if (outputFile != null) {
        String fileName = outputFile.getName();
        String fileExtension = ImageUtils.getFileExtension(wizard.getExportType());
        // The check is case-insensitive, so "Icon.PNG" keeps its extension, while "icon" becomes
        // "icon.png".
        if (!fileName.toLowerCase().endsWith(fileExtension)) {
          // if no file extension found, add the right one
          fileName = fileName + '.' + fileExtension;
        }
        // The file is rebuilt from the current directory and the possibly extended name, so an
        // existence check and write use the final path.
        outputFile = new File(dir, fileName);

        if (outputFile.exists()) {
          int dialogType = JOptionPane.showConfirmDialog(this,
                             "The file " + outputFile.getName() + " already exists. Do you want to overwrite it?",
                             "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          // Returning false keeps the wizard on this step so another name can be chosen.
          if (dialogType != JOptionPane.YES_OPTION)
            return false;
        }

        // A single layered image is written in the plain image format; several layered images are
        // only expected for ICO output.
        if (wizard.getLayeredImages().length == 1) { // no ICO
          try {
            // ImageUtils only prints its own errors, so a destination that takes no file fails here.
            outputFile.createNewFile();
          }
          catch(IOException ioe) {
            return false;
          }
          ImageUtils.writeImage(wizard.getLayeredImages()[0].createCombinedImage(), outputFile, wizard.getExportType(),
            wizard.getColorDepth(), wizard.getMaskColor(), wizard.isMaskColorUsed(), wizard.getBackgroundColor());
        }
        else { // ICO
          // create the different resolutions of the icon
          ICO ico = new ICO();
          LayeredImage[] layeredImages = wizard.getLayeredImages();

          for (int j=0; j<layeredImages.length; j++) {
            LayeredImage layeredImage = layeredImages[j];
            // Images of the same width share one image set, so each width appears once in the icon
            // and its color variants are added to that set.
            ImageSet imageSet = ico.getImageSetForSize(layeredImage.getWidth());
            if (imageSet==null) {
              imageSet = new ImageSet(layeredImage.getWidth());
              ico.addImageSet(imageSet);
            }

            // set the color depth for the image (16, 256 or true color)
            int bitPerPixel = layeredImage.getBitPerPixel();
            BufferedImage image = layeredImage.createCombinedImage();
            // 4 bits per pixel is stored as a 16-color palette image, 8 bits as a 256-color
            // palette image; any other depth is kept as true color.
            if (bitPerPixel == 4) {
              imageSet.setImage16Color(new PaletteConverter16Color(image).getPaletteImage());
            }
            else if (bitPerPixel == 8) {
              imageSet.setImage256Color(new PaletteConverter256Color(image).getPaletteImage());
            }
            else {
              imageSet.setImageTrueColor(image);
            }
          }

          // write the ICO file
          try {
            ICOWriter.writeICO(ico, new FileOutputStream(outputFile));
          }
          catch(IOException ioe) {
            // A write failure keeps the wizard on this step without a message.
            return false;
          }
        }
      }
    }
    return true;
  }

 /**
  * Property change listener to catch changes in the file chooser.
  */
  private class FileChooserPropertyHandler implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent ev) {
      String propertyName = ev.getPropertyName();
      if ("SelectedFileChangedProperty".equals(propertyName)) {
        File file = jFileChooser.getSelectedFile();
        // Next is enabled only for a non-empty file name.
        boolean enabled = (file!=null && !file.getName().equals(""));
        wizard.setNextEnabled(enabled);
      }
    }
  }

 /**
  * JFileChooser which pushes its internal edit field changes to the outside world.
  */
  private class JFileChooser2 extends JFileChooser {
    private JTextField jTextFieldFileName;

   /**
    * Constructor.
    */
    public JFileChooser2() {
      // The field is found by searching the chooser's child components once, at construction; if
      // none is found, edits are not reported and getSelectedFile() falls back to the default
      // behavior.
      jTextFieldFileName = findFileNameTextField(this);
      if (jTextFieldFileName != null) {
        jTextFieldFileName.getDocument().addDocumentListener(
          new DocumentListener() {
            public void changedUpdate(DocumentEvent aDocumentEvent) {
              // Old and new values are null, but firePropertyChange still notifies listeners
              // because the values are null rather than equal.
              firePropertyChange("SelectedFileChangedProperty", null, null);
            }
            public void insertUpdate(DocumentEvent aDocumentEvent) {
              firePropertyChange("SelectedFileChangedProperty", null, null);
            }
            public void removeUpdate(DocumentEvent aDocumentEvent) {
              firePropertyChange("SelectedFileChangedProperty", null, null);
            }
        });
      }
    }

   /**
    * Looks for the text field which contains the edited file name.
    * @param aContainer the container to search in
    * @return the text field or null
    */
    private JTextField findFileNameTextField(Container aContainer) {
      Component[] components = aContainer.getComponents();
      if (components!=null) {
        // Depth-first search returns the first text field found in component order.
        for (int j=0; j<components.length; j++) {
          if (components[j] instanceof JTextField)
            return (JTextField)components[j];
          if (components[j] instanceof Container) {
            JTextField field = findFileNameTextField((Container)components[j]);
            if (field!=null)
              return field;
          }
        }
      }
      return null;
    }

   /**
    * Returns the selected file, or the text field content if it differs from the selection.
    * @return the file
    */
    public File getSelectedFile() {
      File selectedFile = super.getSelectedFile();
      // A typed name wins over the last selected file so that Next acts on what is shown in the
      // field, even before the selection is committed.
      if (jTextFieldFileName != null &&
         (selectedFile == null ||
          !selectedFile.getName().equals(jTextFieldFileName.getText()))) {
        // not yet selected, perhaps only edited
        selectedFile = new File(getCurrentDirectory(), jTextFieldFileName.getText());
      }

      return selectedFile;
    }
  }
}
