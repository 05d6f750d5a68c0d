/*
 * Lets the user pick an output directory in an embedded chooser and, when the wizard moves
 * forward, converts each of the wizard's source images into that directory in the chosen type. A
 * property listener on the chooser keeps the wizard's destination and its Next button in step with
 * whatever directory is selected or browsed. enter seeds the chooser from the wizard's earlier
 * destination or source directory, and leave stores the final choice before converting. The next
 * step is built lazily by getNextStep, and leave converts only when it is handed that same
 * instance.
 */
package com.incors.toolbox.gifbmpConverter;

import com.incors.toolbox.io.IOConstants;
import com.incors.toolbox.io.ImageUtils;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Wizard step that picks the output directory and, on moving forward, converts every source file
 * into it.
 */
public class StepSelectOutput extends JPanel implements WizardStep {
  private WizardStep previousStep;
  /**
   * Stays null until getNextStep first builds it; leave compares the step it is given against this
   * reference to tell a forward move from a backward one.
   */
  private WizardStep nextStep;

  /**
   * Cast once here, so passing any other Wizard type fails with a ClassCastException at
   * construction.
   */
  private GifBmpConverterWizard wizard;

  private JFileChooser directoryChooser;

 /**
  * Creates the wizard step.
  * @param previousStep the step before this one
  * @param wizard the parent wizard
  */
  public StepSelectOutput(WizardStep previousStep, Wizard wizard) {
    this.previousStep = previousStep;
    this.wizard = (GifBmpConverterWizard)wizard;

    // Starts in the working directory, or in "." if the user.dir property is unset; enter moves it
    // later.
    directoryChooser = new JFileChooser(new File(System.getProperty("user.dir", ".")), null);
    directoryChooser.setMultiSelectionEnabled(false);
    // With the chooser's own buttons hidden, the wizard's Next button acts as approval, so the
    // choice is read from the chooser's state rather than from an approve event.
    directoryChooser.setControlButtonsAreShown(false);
    directoryChooser.setAcceptAllFileFilterUsed(false);
    directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    directoryChooser.setFileFilter(new FileFilter() {
      public boolean accept(File f) {
        return f.isDirectory();
      }

      public String getDescription() {
        return "Directories only";
      }
    });
    directoryChooser.setBorder(new EmptyBorder(5, 5, 10, 5));

    setLayout(new BorderLayout());
    add(directoryChooser, BorderLayout.CENTER);

    // Both a selection change and a change of browsed directory go through getSelectedDirectory,
    // so entering a folder without selecting it still updates the destination and Next.
    directoryChooser.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop) ||
            JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
          File dir = getSelectedDirectory();
          StepSelectOutput.this.wizard.setNextEnabled(dir != null);
          StepSelectOutput.this.wizard.setDestinationDirectory(dir);
        }
      }
    });
  }

  /**
   * With nothing selected, the directory being browsed counts as the choice.
   */
  private File getSelectedDirectory() {
    File dir = directoryChooser.getSelectedFile();
    if (dir == null)
      dir = directoryChooser.getCurrentDirectory();
    return dir;
  }

  public JComponent getComponent() {
    return this;
  }

  public String getDescription() {
    return "Please select the directory where the output file(s) will be written to.";
  }

  public WizardStep getNextStep() {
    // Built once and reused, so every later call returns the instance that leave checks against.
    if (nextStep == null)
      nextStep = new StepFinished(wizard);
    return nextStep;
  }

  public WizardStep getPreviousStep() {
    return previousStep;
  }

  public String getTitle() {
    return "Select output dir";
  }

  public void enter(WizardStep lastStep) {
    // The chooser opens in the last destination, else in the source directory.
    File currentDir = wizard.getDestinationDirectory();
    if (currentDir == null)
      currentDir = wizard.getSourceDirectory();
    if (currentDir != null)
      directoryChooser.setCurrentDirectory(currentDir);

    // Because of the current-directory fallback, Next is disabled only when the chooser has
    // neither a selection nor a current directory.
    wizard.setNextEnabled(getSelectedDirectory() != null);
    wizard.setPreviousEnabled(true);
  }

  public boolean leave(WizardStep step) {
    File destinationDir = getSelectedDirectory();
    // Stored before the direction check, so a backward move also keeps the choice and enter
    // reopens the chooser there.
    wizard.setDestinationDirectory(destinationDir);

    // Conversion runs only when leaving forward.
    File[] sourceFiles = wizard.getSourceFiles();
    if (step == nextStep && sourceFiles != null) {
      int imageType = wizard.getImageType();
      // The range is 0 to the number of files, and progress is set to a file's index before that
      // file is handled. Cancelling stops at the next loop check and leaves already written files
      // in place.
      ProgressMonitor monitor = new ProgressMonitor(this, "", "Converting files...", 0, sourceFiles.length);
      int failedCount = 0;

      for (int i = 0; i < sourceFiles.length && !monitor.isCanceled(); i++) {
        monitor.setProgress(i);
        monitor.setNote(sourceFiles[i].getName());

        // "icon.png" becomes "icon.gif", "icon.bmp" or "icon.ico".
        String outputFileName = sourceFiles[i].getName();
        // Only a case-insensitive ".png" suffix is stripped, so "ICON.PNG" becomes "ICON" plus the
        // new extension, while "photo.jpg" keeps its whole name before the extension is added.
        if (outputFileName.toLowerCase().endsWith(".png"))
          outputFileName = outputFileName.substring(0, outputFileName.length() - 4);
        File outputFile = new File(destinationDir, outputFileName + "." + ImageUtils.getFileExtension(imageType));

        if (outputFile.exists()) {
          int option = JOptionPane.showConfirmDialog(this,
              "The file " + outputFile.getName() + " already exists. Do you want to overwrite it?",
              "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          // A declined overwrite skips the file without counting it as failed, so the closing
          // error count leaves it out.
          if (option != JOptionPane.YES_OPTION)
            continue;
        }

        try {
          // The writers expect 32 bit ARGB pixels, whatever the PNG's own format.
          BufferedImage source = ImageIO.read(sourceFiles[i]);
          // ImageIO.read returns null when no reader recognises the file; raising an IOException
          // here routes that case into the failure count.
          if (source == null)
            throw new IOException(sourceFiles[i].getName() + " is not a readable image");
          // ImageUtils only prints its own errors, so a destination that takes no file fails here.
          outputFile.createNewFile();
          BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
          image.getGraphics().drawImage(source, 0, 0, null);

          // ICO is given the set of icon depths, and every other type the single colour depth; the
          // mask and background colours are passed for every type.
          ImageUtils.writeImage(image, outputFile, imageType,
                                imageType == IOConstants.IMAGE_TYPE_ICO ? wizard.getIcoColorDepths() : wizard.getColorDepth(),
                                wizard.getMaskColor(), wizard.isMaskColorUsed(), wizard.getBackgroundColor());
        } catch (IOException e) {
          // The failure is counted and the loop moves on, so one bad file does not stop the
          // others.
          failedCount++;
          e.printStackTrace();
        }
      }

      monitor.close();
      // Reported once, after the monitor is closed, with the number of files that threw.
      if (failedCount > 0)
        JOptionPane.showMessageDialog(this, failedCount + " file(s) could not be converted and were not written.",
                                      "Error", JOptionPane.ERROR_MESSAGE);
    }

    // always allow
    return true;
  }
}
