package com.incors.toolbox.gifbmpConverter;

import com.incors.swing.filechooser.JImagePreviewPanel;
import com.incors.toolbox.JImagePreviewPanelM;
import com.incors.toolbox.ToolboxPreferences;
import com.incors.toolbox.io.ImageFileFilter;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Wizard step to choose the source images.
 *
 */
public class StepChooseImage extends JPanel implements WizardStep {
  /**
   * Preference key under which the last source directory is kept across sessions.
   */
  private static final String PREF_KEY_SRC_DIR = "gifbmpConverter.sourceDir";

  private WizardStep previousStep;
  private WizardStep nextStep;
  private GifBmpConverterWizard wizard;

  private JFileChooser fileChooser = new JFileChooser();

 /**
  * Creates the wizard step.
  * @param aPreviousStep the previous wizard step
  * @param aWizard the parent wizard
  */
  public StepChooseImage(WizardStep aPreviousStep, Wizard aWizard) {
    previousStep = aPreviousStep;
    wizard = (GifBmpConverterWizard)aWizard;

    // Several PNG files may be chosen at once; the chooser's own buttons are hidden because the
    // wizard's buttons navigate.
    fileChooser.setMultiSelectionEnabled(true);
    fileChooser.setControlButtonsAreShown(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());
    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
    fileChooser.setPreferredSize(new Dimension(100, 100));

    JImagePreviewPanel previewPanel = new JImagePreviewPanelM();
    previewPanel.setImageBackground(Color.GRAY);
    fileChooser.setAccessory(previewPanel);
    // The preview panel listens to the chooser so it can update its preview when the selection
    // changes.
    fileChooser.addPropertyChangeListener(previewPanel);

    setLayout(new BorderLayout());
    add(fileChooser, BorderLayout.CENTER);
  }

 /**
  * Returns the wizard step's title
  * @return the wizard step's title
  */
  public String getTitle() {
    return "Select source image file";
  }

 /**
  * Returns the wizard step's description
  * @return the wizard step's description
  */
  public String getDescription() {
    return "Please select the png image file(s) that you want to convert. Use the shift- or control/command-key to select multiple files.";
  }

  /**
   * Returns the previous wizard step
   * @return the previous wizard step
   */
   public WizardStep getPreviousStep() {
     return previousStep;
   }

 /**
  * Returns the next wizard step
  * @return the next wizard step
  */
  public WizardStep getNextStep() {
    if (nextStep == null)
      nextStep = new StepSelectExportType(this, wizard);
    return nextStep;
  }

  /**
   * Returns the wizard step's component
   * @return the wizard step's component
   */
   public JComponent getComponent() {
     return this;
   }

  /**
   * The wizard step gets activated.
   * @param aStep the previous wizard step
   */
  public void enter(WizardStep aStep) {
    File[] files = wizard.getSourceFiles();
    boolean isFileSelected = (files!=null && files.length>0);

    // The saved preference wins over the directory held by the wizard; an empty string means no
    // directory is known.
    String startupFileName = ToolboxPreferences.get(PREF_KEY_SRC_DIR, "");
    if (startupFileName.equals(""))
      startupFileName = (wizard.getSourceDirectory()==null) ? "" : wizard.getSourceDirectory().getPath();

    if (!startupFileName.equals("")) {
      try {
        File startupFile = new File(startupFileName);
        if (startupFile.exists()) {
          // The directory is only changed when it differs, and any failure while checking it is
          // ignored so the chooser keeps its current directory.
          if (!fileChooser.getCurrentDirectory().equals(startupFile))
            fileChooser.setCurrentDirectory(new File(startupFileName));
        }
      }
      catch(Exception e) {}
    }

    wizard.setNextEnabled(isFileSelected);
    // This is the first step, so Previous is always off.
    wizard.setPreviousEnabled(false);
  }

 /**
  * The wizard step gets left.
  * @param aStep the wizard step, which gets activated next
  * @return always true, because there is no validation
  */
  public boolean leave(WizardStep aStep) {
    File dir = fileChooser.getCurrentDirectory();
    // A null directory is stored as an empty string, which enter() treats as no saved directory.
    ToolboxPreferences.put(PREF_KEY_SRC_DIR, (dir==null) ? "" : dir.getPath());
    return true;
  }

 /**
  * Property change listener to catch changes in the file chooser.
  */
  private class FileChooserPropertyHandler implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent ev) {
      String propertyName = ev.getPropertyName();
      if ("SelectedFilesChangedProperty".equals(propertyName)) {
        File[] files = fileChooser.getSelectedFiles();
        boolean enabled = (files!=null && files.length>0);
        wizard.setNextEnabled(enabled);
        // An empty selection disables Next but still replaces the wizard's source files.
        wizard.setSourceFiles(files);
      } else if ("directoryChanged".equals(propertyName)) {
        File dir = fileChooser.getCurrentDirectory();
        wizard.setSourceDirectory(dir);
      }
    }
  }
}
