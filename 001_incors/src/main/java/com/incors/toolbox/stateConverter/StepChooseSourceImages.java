/*
 * Step in which the user picks PNG source images in a multi-select, PNG-only file chooser with an
 * image preview accessory. A property listener mirrors the chooser into the shared
 * StateConverterWizard. It stores the selected files and enables Next whenever at least one is
 * picked, and it stores the source directory when the chooser changes folder. leave saves that
 * folder to ToolboxPreferences and enter restores it, so it survives between uses.
 */
package com.incors.toolbox.stateConverter;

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

public class StepChooseSourceImages extends JPanel implements WizardStep {

	/**
	 * Preference key written by leave and read by enter to restore the last browsed folder.
	 */
	private static final String PREF_KEY_SRC_DIR = "stateConverter.sourceDir";

	private WizardStep previousStep;
	private WizardStep nextStep;
	private StateConverterWizard wizard;

	private JFileChooser fileChooser;

	public StepChooseSourceImages(WizardStep previousStep, Wizard wizard) {
		fileChooser = new JFileChooser();

		this.previousStep = previousStep;
		this.wizard = (StateConverterWizard)wizard;

		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);

		fileChooser.setPreferredSize(new Dimension(100, 100));
		JImagePreviewPanel imagePreviewPanel = new JImagePreviewPanelM();
		imagePreviewPanel.setImageBackground(Color.GRAY);
		fileChooser.setAccessory(imagePreviewPanel);
		// The preview panel is registered as a second listener, so it receives the same chooser
		// property events as FileChooserPropertyHandler.
		fileChooser.addPropertyChangeListener(imagePreviewPanel);

		setLayout(new BorderLayout());
		add(fileChooser, BorderLayout.CENTER);
	}

	public String getTitle() {
		return "Select source image file(s)";
	}

	public String getDescription() {
		return "Please select the png image file(s) that you want to convert. Use the shift- or control/command-key to select multiple files.";
	}

	public WizardStep getPreviousStep() {
		return previousStep;
	}

	public WizardStep getNextStep() {
		if(nextStep==null) {
			// Created once and reused, so going back to this step and forward again reaches the
			// same StepSelectConversionType with its state.
			nextStep = new StepSelectConversionType(this, wizard);
		}
		return nextStep;
	}

	public JComponent getComponent() {
		return this;
	}

	public void enter(WizardStep wizardStep) {
		boolean enableNext;

		File[] selectedFiles = wizard.getSourceFiles();
		// Files kept in the wizard from an earlier visit enable Next straight away.
		if(selectedFiles!=null && selectedFiles.length>0) {
			enableNext = true;
		} else {
			enableNext = false;
		}

		// A saved preference takes priority over the wizard's source directory. An empty string
		// means no value, and if both are empty the chooser stays where it is.
		String currentDirectoryPath = ToolboxPreferences.get(PREF_KEY_SRC_DIR, "");
		if(currentDirectoryPath.equals("")) {
			currentDirectoryPath = wizard.getSourceDirectory()==null ? "" : wizard.getSourceDirectory().getPath();
		}
		if(!currentDirectoryPath.equals("")) {
			try {
				File dir = new File(currentDirectoryPath);
				if(dir.exists()) {
					// The chooser moves only if the folder still exists; any exception while
					// checking is ignored and leaves the chooser unchanged.
					if(!fileChooser.getCurrentDirectory().equals(dir)) {
						fileChooser.setCurrentDirectory(new File(currentDirectoryPath));
					}
				}
			} catch(Exception ex) {
			}
		}

		wizard.setNextEnabled(enableNext);
		wizard.setPreviousEnabled(false);
	}

	public boolean leave(WizardStep wizardStep) {
		// Save directory in persistent store so that we remember it.
		File currentDirectory = fileChooser.getCurrentDirectory();
		// A null current directory is stored as an empty string, which enter treats as no saved
		// folder.
		ToolboxPreferences.put(PREF_KEY_SRC_DIR, currentDirectory==null ? "" : currentDirectory.getPath());
		return true;
	}

	private class FileChooserPropertyHandler implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();
			if(JFileChooser.SELECTED_FILES_CHANGED_PROPERTY.equals(name)) {
				boolean enableNext;
				// The selection is read from the chooser rather than from the event, and it is
				// passed to the wizard even when empty, together with disabling Next.
				File selectedFiles[] = fileChooser.getSelectedFiles();
				if(selectedFiles!=null && selectedFiles.length>0) {
					enableNext = true;
				} else {
					enableNext = false;
				}
				wizard.setNextEnabled(enableNext);
				// keep the current selection in the wizard
				wizard.setSourceFiles(selectedFiles);
			} else if(JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(name)) {
				File directory = fileChooser.getCurrentDirectory();
				wizard.setSourceDirectory(directory);
			}
		}

	}

}
