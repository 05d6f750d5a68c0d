/*
 * Lets the user choose the output directory for PNG conversion in a directory-only file chooser
 * embedded in the panel, and then runs the conversion itself. Every directory or selection change
 * in the chooser re-runs updateNextEnabled. That method both gates the Next button and writes the
 * directory into the shared PngConverterWizard. When the wizard moves forward to the cached
 * StepFinished, leave reads the source files and colour options from the wizard and converts each
 * file into the chosen directory under a progress monitor.
 */
package com.incors.toolbox.pngconverter;

import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.border.EmptyBorder;

public class StepSelectOutputNew extends JPanel implements WizardStep {

	private WizardStep previousStep;
	private WizardStep nextStep;
	private PngConverterWizard wizard;

	private JFileChooser directoryChooser;

	public StepSelectOutputNew(WizardStep previousStep, Wizard wizard) {
		this.previousStep = previousStep;
		this.wizard = (PngConverterWizard)wizard;

		// The starting directory falls back from the wizard's stored destination to the user.dir
		// system property, and finally to the relative path "." when that property is missing or
		// empty.
		File currentDir = null;
		if(this.wizard.getDestinationDirectory()!=null) {
			currentDir = this.wizard.getDestinationDirectory();
		} else {
			String systemDir = System.getProperty("user.dir");
			if(systemDir!=null && !systemDir.equals("")) {
				currentDir = new File(systemDir);
			} else {
				currentDir = new File(".");
			}
		}
		directoryChooser = new JFileChooser(currentDir, null);

		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser.setMultiSelectionEnabled(false);
		directoryChooser.setControlButtonsAreShown(false);
		directoryChooser.setAcceptAllFileFilterUsed(false);
		directoryChooser.setBorder(new EmptyBorder(5, 5, 10, 5));
		setLayout(new BorderLayout());
		add(directoryChooser, BorderLayout.CENTER);

		directoryChooser.addPropertyChangeListener(new DirectoryChooserPropertyHandler());
	}

	public JComponent getComponent() {
		return this;
	}

	public String getDescription() {
		return "Please select the directory where the output file(s) will be written to. The selected directory must be different from the source directory, because the name of the output file(s) will be the same as the name of the source file(s).";
	}

	public WizardStep getNextStep() {
		if(nextStep==null) {
			nextStep = new StepFinished(wizard);
		}
		return nextStep;
	}

	public WizardStep getPreviousStep() {
		return previousStep;
	}

	public String getTitle() {
		return "Select output dir";
	}

	public void enter(WizardStep fromStep) {
		File destinationDir = wizard.getDestinationDirectory();
		// Reopening the step shows the last destination, or the source directory when no
		// destination is stored yet; with neither, the chooser stays where it is.
		if(destinationDir==null) destinationDir = wizard.getSourceDirectory();
		if(destinationDir!=null) {
			directoryChooser.setCurrentDirectory(destinationDir);
		}
		updateNextEnabled();
		wizard.setPreviousEnabled(true);
	}

	public boolean leave(WizardStep nextStep) {
		// Store selected directory in wizard. If none selected, use current
		// directory of file chooser
		File selectedDirectory = null;
		selectedDirectory = directoryChooser.getSelectedFile();
		// With no explicit selection, the directory the chooser is showing counts as the choice,
		// the same rule updateNextEnabled uses.
		if(selectedDirectory==null) selectedDirectory = directoryChooser.getCurrentDirectory();
		wizard.setDestinationDirectory(selectedDirectory);

		// heavy processing should take place when user clicked next button
		if(nextStep==this.nextStep) {

			// Conversion runs only when the target step is the StepFinished instance that
			// getNextStep cached, so going back saves the directory without converting.
			File sourceFiles[] = wizard.getSourceFiles();
			if(sourceFiles!=null) {
				Color backgroundColor = null;
				if(wizard.isBackgroundColorUsed()) backgroundColor = wizard.getBackgroundColor();
				Color foregroundColor = null;
				if(wizard.isForegroundColorUsed()) foregroundColor = wizard.getForegroundColor();

				String canceledText = "";
				// The progress range is 0 to the file count, and setProgress(i) before each file
				// reports how many files have been started.
				ProgressMonitor progressMonitor = new ProgressMonitor(StepSelectOutputNew.this, "", "Converting files...", 0, sourceFiles.length);
				for(int i=0;i<sourceFiles.length;i++) {
					// Cancellation is checked only between files, so a file already being
					// converted finishes before the loop stops.
					if(progressMonitor.isCanceled()) {
						canceledText = "Conversion was canceled.";
						break;
					} else {
						progressMonitor.setProgress(i);
						progressMonitor.setNote(sourceFiles[i].getName());
					}

					File sourceFile = sourceFiles[i];
					String outputFileName = sourceFile.getName();
					// The suffix test ignores case: "logo.PNG" keeps its name, while "logo.gif"
					// becomes "logo.gif.png".
					if(!outputFileName.toLowerCase().endsWith(".png")) outputFileName = outputFileName + ".png";
					File destinationFile = new File(selectedDirectory, outputFileName);
					if(destinationFile.exists()) {
						int answer = JOptionPane.showConfirmDialog(StepSelectOutputNew.this, "The file " + destinationFile.getName() + " already exists. Do you want to overwrite it?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						// Any answer other than Yes, including closing the dialog, skips this file
						// and moves on to the next.
						if(answer!=JOptionPane.YES_OPTION) continue;
					}

					try {
						destinationFile.createNewFile();
						PngConverter.convert(sourceFile, destinationFile, backgroundColor, foregroundColor);
					} catch(IOException ex) {
						// An IOException reports the failing file and the loop continues with the
						// rest, so one bad file does not stop the batch.
						ex.printStackTrace();
						JOptionPane.showMessageDialog(StepSelectOutputNew.this, "The file " + sourceFile.getName() + " could not be converted: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				progressMonitor.close();
			}

		}

		return true;
	}

	private void updateNextEnabled() {
		boolean nextEnabled;
		File selectedDirectory = directoryChooser.getSelectedFile();
		if(selectedDirectory==null) selectedDirectory = directoryChooser.getCurrentDirectory();
		if(selectedDirectory!=null) {

			// If source dir is stored, check if dir differs from dest dir.
			// otherwise check if dest dir differs from source files
			if(wizard.getSourceDirectory()!=null) {
				// Next needs a directory that differs from the source, and File.equals compares
				// abstract pathnames. For example, a source of /img and a selection of /img
				// disables Next.
				nextEnabled = !selectedDirectory.equals(wizard.getSourceDirectory());
			} else {
				File[] sourceFiles = wizard.getSourceFiles();
				if(sourceFiles!=null && sourceFiles.length>0) {
					// Without a stored source directory, the parent of the first source file
					// stands in for it; with no source files, Next stays off.
					nextEnabled = !selectedDirectory.equals(sourceFiles[0].getParentFile());
				} else {
					nextEnabled = false;
				}
			}

		} else {
			nextEnabled = false;
		}
		wizard.setNextEnabled(nextEnabled);
		// The destination is written on every check, so the wizard holds the directory currently
		// shown even if leave is never reached.
		wizard.setDestinationDirectory(selectedDirectory);
	}

	private class DirectoryChooserPropertyHandler implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();
			if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(name)
					|| JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(name)) {
				updateNextEnabled();
			}
		}

	}

}
