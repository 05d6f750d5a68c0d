/*
 * Provides the file-selection step of the PNG conversion wizard: an embedded JFileChooser, limited
 * to PNG files with multi-selection, whose property events copy the chosen files and current
 * directory into the PngConverterWizard. enter restores the last directory from ToolboxPreferences
 * and sets the Next button from the files the wizard already holds. leave saves the current
 * directory back, and getNextStep hands over to a color-selection step created once.
 */
package com.incors.toolbox.pngconverter;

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
import javax.swing.filechooser.FileFilter;

public class StepChooseImage extends JPanel implements WizardStep
{
	/**
	 * Preference key under which leave stores and enter reads the last source directory.
	 */
	private static final String PREF_KEY_SRC_DIR = "pngConverter.sourceDir";

    private WizardStep previousStep;
    private WizardStep nextStep;
    private PngConverterWizard wizard;		
	private JFileChooser fileChooser = new JFileChooser();

    public StepChooseImage(WizardStep previousStep, Wizard wizard)
    {
        super();

        this.previousStep = previousStep;
        // The cast fails with ClassCastException for any other Wizard type.
        this.wizard = (PngConverterWizard)wizard;
		
        fileChooser.setMultiSelectionEnabled(true);
        // Without its own buttons the chooser relies on the wizard's Next button, whose state the
        // property handler keeps.
        fileChooser.setControlButtonsAreShown(false); // hides dialog buttons
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());
        // remove the accept-all file filter, only PNG files are offered
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
        fileChooser.setPreferredSize(new Dimension(100, 100)); // default JFileChooser size is too large for a wizard

        // set preview panel
        JImagePreviewPanel imagePreview = new JImagePreviewPanelM();
        imagePreview.setImageBackground(Color.GRAY);
        fileChooser.setAccessory(imagePreview);
        // Registered both as accessory and as a property listener, so the chooser's change events
        // also reach the preview panel.
        fileChooser.addPropertyChangeListener(imagePreview);

        setLayout(new BorderLayout());
        add(fileChooser, BorderLayout.CENTER);
    }

    public String getTitle()
    {
        return "Select source image file";
    }

    public String getDescription()
    {
        return "Please select the png image file(s) that you want to convert. " +
        	"Use the shift- or control/command-key to select multiple files.";
    }

    public WizardStep getPreviousStep()
    {
        return this.previousStep;
    }

    public WizardStep getNextStep()
    {
        if (nextStep == null) {
            // Created on first request and reused, so the same step object, with whatever it
            // holds, is returned on later visits.
            nextStep = new StepSelectColors(this, wizard);
        }

        return nextStep;
    }

    public JComponent getComponent()
    {
        return this;
    }

    public void enter(WizardStep fromStep)
    {
        File[] sources = wizard.getSourceFiles();
		// Uses the files already stored in the wizard, so returning to this step keeps Next
		// enabled if a selection exists.
		boolean isAllowedToContinue = sources != null && sources.length > 0;
		
		// set currently remembered file source directory, in case it differs from currently selected directory 
        String path = ToolboxPreferences.get(PREF_KEY_SRC_DIR, "");
        // An empty preference means none was saved yet, so the wizard's source directory is the
        // fallback; if both are missing, the chooser is left where it is.
        if (path.equals("")) {
            path = wizard.getSourceDirectory() == null ? "" : wizard.getSourceDirectory().getPath();
        }
        if (!path.equals("")) {
            try {
                File dir = new File(path);
                // cross-check if remembered source dir is valid, if its also different from currently active source directory, then set it
                if (dir.exists() && !fileChooser.getCurrentDirectory().equals(dir)) {
                    fileChooser.setCurrentDirectory(new File(path));
                }
            }
            catch (Exception e) { } // ignore
        }

        // "Next" is only enabled if source files have already been selected
        wizard.setNextEnabled(isAllowedToContinue);
        // Previous is disabled whenever this step is entered.
        wizard.setPreviousEnabled(false);
    }

    public boolean leave(WizardStep toStep)
    {
		// remember sourceDir
        File currentDir = fileChooser.getCurrentDirectory();
		// A null directory is stored as an empty string, which enter treats as nothing saved.
		ToolboxPreferences.put(PREF_KEY_SRC_DIR, currentDir == null ? "" : currentDir.getPath());
		
		return true;
    }	
	
	
	private static class PngFileFilter extends FileFilter
	{
		public boolean accept(File f)
		{
			if (f.isDirectory()) 
				return true;

			if (f.getName().toLowerCase().endsWith(".png"))
				return true;
			else
	            return false;
	    }
    
		public String getDescription()
	    {
			return "*.png (Portable Network Graphics) files";
	    }
	}

    private class FileChooserPropertyHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            String property = event.getPropertyName();
            if (JFileChooser.SELECTED_FILES_CHANGED_PROPERTY.equals(property)) {
                File[] files = fileChooser.getSelectedFiles();
                // An emptied selection disables Next; the empty array is still passed to
                // setSourceFiles.
                boolean isAllowedToContinue = files != null && files.length > 0;               
                // disable button "Next" as long as no files are present to convert
                wizard.setNextEnabled(isAllowedToContinue);
                
                // store all allowed selected files in wizard model
                wizard.setSourceFiles(files);
            }
            else if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(property)) {
                File directory = fileChooser.getCurrentDirectory();
                wizard.setSourceDirectory(directory);
            }
        }
    }
}
