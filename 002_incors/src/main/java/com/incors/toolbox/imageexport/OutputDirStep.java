/*
 * Wizard page that picks the directory for output files and then converts every file listed in
 * ConversionSettings. isFinal reads each source image, passes it through StateImageConverter with
 * the stored conversion type, and writes it with ImageUtil. It uses the format, depth, mask and
 * background chosen on the file type page. A ProgressMonitor shows progress and lets the user
 * cancel, and the finished page is built on first request and reused.
 */
package com.incors.toolbox.imageexport;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.border.EmptyBorder;

import com.incors.chooser.DirectoryChooser;
import com.incors.toolbox.image.ImageUtil;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class OutputDirStep extends JPanel implements WizardPage
{
  private WizardPage previousPage, nextPage;
  private ConversionSettings settings;
  private DirectoryChooser directoryChooser;

  public OutputDirStep(WizardPage previousPage, WizardController settings)
  {
    this.previousPage = previousPage;
    this.settings = (ConversionSettings) settings;

    // The chooser opens at the stored target if there is one, otherwise at the working directory.
    // It falls back to "." when user.dir is missing or empty.
    File startDir = null;

    if (this.settings.getTargetFile() != null) {
      startDir = this.settings.getTargetFile();
    } else {
      String dir = System.getProperty("user.dir");
      if (dir != null && !dir.equals("")) {
        startDir = new File(dir);
      } else {
        startDir = new File(".");
      }
    }

    directoryChooser = new DirectoryChooser(startDir, null);
    directoryChooser.setBorder(new EmptyBorder(5, 5, 10, 5));

    setLayout(new BorderLayout());
    add(directoryChooser, BorderLayout.CENTER);

    directoryChooser.addPropertyChangeListener(new DirectoryChangeListener(this));
  }


  public JComponent getComponent()
  {
    return this;
  }

  public String getText()
  {
    return "Please select the directory where the output files will be written to. The selected directory must be different from the source directory, because the name of the output files will be the same as the name of the source files.";
  }

  public WizardPage getNextPage()
  {
    if (nextPage == null) {
      nextPage = new FinishedPanel(settings);
    }
    return nextPage;
  }

  public WizardPage getPreviousPage()
  {
    return previousPage;
  }

  public String getTitle()
  {
    return "Select output dir";
  }

  public void prepare()
  {
    // Next starts enabled only if a target was already stored, as happens when returning to this
    // page after isFinal has run.
    boolean enabled = settings.getTargetFile() != null;
    settings.setNextEnabled(enabled);
    settings.setBackEnabled(true);
  }

  public boolean isFinal()
  {
    // The chooser's selection is stored before converting, so it is kept even if the conversion is
    // cancelled.
    File targetDir = directoryChooser.getSelectedFile();
    settings.setTargetFile(targetDir);

    int conversionType = settings.getConversionType();

    File[] files = settings.getFiles();
    if (files != null) {
      // The monitor's range is 0 to the file count and progress is set to the index before each
      // file, so for 4 files it steps 0, 1, 2, 3.
      ProgressMonitor progressMonitor = new ProgressMonitor(this, "", "Converting files...", 0, files.length);

      for (int i = 0; i < files.length; ++i) {
        // Cancelling stops before the next file, files already written stay, and the monitor is
        // still closed after the loop.
        if (progressMonitor.isCanceled()) break;

        progressMonitor.setProgress(i);
        progressMonitor.setNote(files[i].getName());

        File sourceFile = files[i];

        String name = sourceFile.getName();

        // Only the last three letters are cut, keeping the dot, so "icon.PNG" becomes "icon."
        // before the format name is added. Other names keep their full extension, so "icon.jpg"
        // gets the format name after ".jpg".
        if (name.toLowerCase().endsWith(".png")) {
          name = name.substring(0, name.length() - 3);
        }

        name = name + ImageUtil.formatName(settings.getDefaultType());

        File targetFile = new File(targetDir, name);

        // if target already exists, ask user
        if (targetFile.exists()) {
          int option = JOptionPane.showConfirmDialog(this,
                  "The file " + targetFile.getName() + " already exists. Do you want to overwrite it?"
                  , "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          // Any answer other than Yes skips just this file; the loop goes on with the rest.
          if (option != JOptionPane.YES_OPTION) {
            continue;
          }
        }

        try {
          // The boolean result is ignored; the call only makes sure the file exists before
          // writing, whether or not it was already there.
          targetFile.createNewFile();

          BufferedImage targetImg = ImageIO.read(sourceFile);
          targetImg = StateImageConverter.convertImage(targetImg, conversionType);

          ImageUtil.writeImage(targetImg, targetFile, settings.getDefaultType(),
                  settings.getAlternateType(), settings.getMaskColor(), settings.isOutlineEnabled(),
                  settings.getBackgroundColor());

        } catch (IOException e) {
          // A read or write failure is only printed. The loop goes on with the next file, and
          // isFinal still returns true.
          e.printStackTrace();
        }
      }

      progressMonitor.close();
    }

    return true;
  }

  DirectoryChooser getDirectoryChooser()
  {
    return directoryChooser;
  }

  ConversionSettings getSettings()
  {
    return settings;
  }
}
