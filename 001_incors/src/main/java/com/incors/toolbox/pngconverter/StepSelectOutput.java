/*
 * Wizard step that embeds a directory-only file chooser for the output directory and, when moving
 * forward, converts the source files into it. A property listener recomputes whether Next is
 * allowed each time the selection or browsed directory changes, and records that directory in the
 * wizard. leave stores the chosen directory. Only when heading to the cached next step, it
 * converts each source file with a progress monitor, asking before overwriting.
 */
package com.incors.toolbox.pngconverter;

import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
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
import javax.swing.filechooser.FileFilter;

/**
 * StepSelectOutput.java
 *
 * Wizard step for selecting the output directory.
 */
public class StepSelectOutput extends JPanel implements WizardStep {

	private WizardStep previousStep;
	private WizardStep nextStep;
	private PngConverterWizard wizard;
	private JFileChooser directoryChooser;

	/**
	 * Constructor for StepSelectOutput.
	 * @param previousStep
	 */
	public StepSelectOutput(WizardStep previousStep, Wizard wizard) {
		super();
		this.previousStep = previousStep;
		this.wizard = (PngConverterWizard) wizard;

		// The start directory is the stored destination if set. Otherwise it is the user.dir
		// property, or "." when that property is missing or empty.
		File currentDir = null;
		if (this.wizard.getDestinationDirectory() != null)
			currentDir = this.wizard.getDestinationDirectory();
		else {
			String s = System.getProperty("user.dir");
			if (s!=null && !s.equals(""))
				currentDir = new File(s);
			else
				currentDir = new File(".");
		}
		directoryChooser = new JFileChooser(currentDir, null);
		directoryChooser.setMultiSelectionEnabled(false);
		// The chooser's own buttons are hidden, because the directory is read from it in leave and
		// updateNextEnabled.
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
		directoryChooser.setBorder(new EmptyBorder(5,5,10,5));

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
		if (nextStep==null)
			nextStep = new StepFinished(wizard);
		return nextStep;
	}

	public WizardStep getPreviousStep() {
		return previousStep;
	}

	public String getTitle() {
		return "Select output dir";
	}

	public void enter(WizardStep from) {
		File currentDir = wizard.getDestinationDirectory();
		// Falling back to the source directory means Next starts disabled until the user browses
		// elsewhere.
		if (currentDir==null)
			currentDir = wizard.getSourceDirectory();
		if (currentDir != null)
			directoryChooser.setCurrentDirectory(currentDir);
		updateNextEnabled();
		wizard.setPreviousEnabled(true);
	}

	public boolean leave(WizardStep to) {
		File currentDir = null;
		// A directory clicked in the list takes priority over the directory being browsed.
		File currentFile = directoryChooser.getSelectedFile();
		if (currentFile!=null)
			currentDir = currentFile;
		else
			currentDir = directoryChooser.getCurrentDirectory();

		wizard.setDestinationDirectory(currentDir);

		// nextStep is the instance cached by getNextStep, so conversion runs only when moving
		// forward. Going back just saves the directory.
		if (to==nextStep) {
			File[] sourceFiles = wizard.getSourceFiles();
			if (sourceFiles != null) {
				Color backgroundColor = wizard.isBackgroundColorUsed() ? wizard.getBackgroundColor() : null;
				Color foregroundColor = wizard.isForegroundColorUsed() ? wizard.getForegroundColor() : null;
				Insets padding = wizard.getPadding();
				// The progress range is 0 to the file count. Cancel is checked before each file,
				// and files already written stay.
				ProgressMonitor progressMonitor = new ProgressMonitor(this, "", "Converting files...", 0, sourceFiles.length);
				for (int i=0; i<sourceFiles.length; i++) {
					if (progressMonitor.isCanceled()) {
						break;
					}
					progressMonitor.setProgress(i);
					progressMonitor.setNote(sourceFiles[i].getName());
					File fileSource = sourceFiles[i];
					String name = fileSource.getName();
					// For example, "logo.PNG" keeps its name, while "logo.gif" becomes
					// "logo.gif.png".
					if (!name.toLowerCase().endsWith(".png"))
						name += ".png";
					File fileDest = new File(currentDir, name);
					// Only Yes overwrites; No or closing the dialog skips the file.
					if (!fileDest.exists() || JOptionPane.showConfirmDialog(this, "The file " + fileDest.getName() + " already exists. Do you want to overwrite it?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
						try {
							fileDest.createNewFile();
							PngConverter.convert(fileSource, fileDest, backgroundColor, foregroundColor, padding);
						} catch (IOException e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(this, "The file " + fileSource.getName() + " could not be converted: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				progressMonitor.close();
			}
		}
		return true;
	}

	private void updateNextEnabled() {
		File currentDir = null;
		File currentFile = directoryChooser.getSelectedFile();
		if (currentFile!=null)
			currentDir = currentFile;
		else
			currentDir = directoryChooser.getCurrentDirectory();
		boolean nextEnabled = false;
		// Next is enabled only for a directory other than the source. For example, with source
		// /img, browsing /img disables it and /out enables it. Without a source directory, the
		// first source file's parent is compared, and no source files leaves Next disabled.
		if (currentDir != null) {
			if (wizard.getSourceDirectory() != null) {
				if (!currentDir.equals(wizard.getSourceDirectory()))
					nextEnabled = true;
			} else {
				File[] sourceFiles = wizard.getSourceFiles();
				if (sourceFiles != null && sourceFiles.length > 0) {
					if (!currentDir.equals(sourceFiles[0].getParentFile()))
						nextEnabled = true;
				}
			}
		}
		wizard.setNextEnabled(nextEnabled);
		// The destination is stored on every change, not only in leave.
		wizard.setDestinationDirectory(currentDir);
	}

	private class DirectoryChooserPropertyHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent pce) {
			String name = pce.getPropertyName();
			if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(name) || JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(name))
				updateNextEnabled();
		}
	}

}
