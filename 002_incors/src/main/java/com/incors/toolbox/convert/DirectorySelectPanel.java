/*
 * Wizard page where the user picks the output directory and where every file listed in the shared
 * ConvertSettings is then converted into it. The constructor seeds the DirectoryChooser from the
 * stored output dir, or else from the working directory. prepare enables Next only once the
 * settings hold an output dir. isFinal stores the chooser's selection in the settings and writes
 * each file under a progress monitor, using the compression, filter and colour values read from
 * the same settings object, which is also handed to the FinishedPanel returned as the next page.
 */
package com.incors.toolbox.convert;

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

/**
 * This is the select output directory page of the conversion wizard.
 */
public class DirectorySelectPanel extends JPanel implements WizardPage {
	private WizardPage previousPanel;
	private WizardPage nextPanel;
	private DirectoryChooser fileChooser;
	private ConvertSettings settings;

	/**
	 * Creates this DirectorySelectPanel
	 * @param previousPanel the previous WizardPage
	 * @param settings the global settings. This WizardPage will
	 *  modify it
	 */
	public DirectorySelectPanel(WizardPage previousPanel, WizardController settings) {
		this.previousPanel = previousPanel;
		// The controller must actually be a ConvertSettings; any other WizardController fails here
		// with a ClassCastException.
		this.settings = (ConvertSettings) settings;
		File dir = null;

		if (this.settings.getOutputDir() != null)
			dir = this.settings.getOutputDir();
		else {
			// Falls back to the user.dir system property, which is the JVM working directory, and
			// to the relative path "." if that property is missing or empty.
			String homeDirectory = System.getProperty("user.dir");
			if (homeDirectory != null && !homeDirectory.equals(""))
				dir = new File(homeDirectory);
			else
				dir = new File(".");
		}

		fileChooser = new DirectoryChooser(dir, null);
		fileChooser.setBorder(new EmptyBorder(5, 5, 10, 5));

		setLayout(new BorderLayout());
		add(fileChooser, BorderLayout.CENTER);

		fileChooser.addPropertyChangeListener(new DirectoryChangeListener(this, (AccessTagDir) null));
	}

	public JComponent getComponent() {
		return this;
	}

	public String getText() {
		return "Please select the directory where the output files will be written to. " +
			"The name of the output files will be the same as the name of the source files, just with a different appendix (.gif instead of .png).";
	}

	public WizardPage getNextPage() {
		// Created on the first request and reused, so moving back and forward returns the same
		// finished page.
		if (nextPanel == null)
			nextPanel  = new FinishedPanel(settings);

		return nextPanel;
	}

	public WizardPage getPreviousPage() {
		return previousPanel;
	}

	public String getTitle() {
		return "Select output dir";
	}

	public void prepare() {
		boolean next = settings.getOutputDir() != null;
		settings.setNextEnabled(next);
		settings.setBackEnabled(true);
	}

	/**
	 * This method converts the selected files into the chosen directory
	 * with the chosen options.
	 */
	public boolean isFinal() {
		File dir = fileChooser.getSelectedFile();
		settings.setOutputDir(dir);

		File[] files = settings.getFiles();
		if (files != null) {
			ProgressMonitor progress = new ProgressMonitor(this, "", "Converting files...", 0, files.length);
			for (int i = 0; i < files.length; i++) {
				// Checked before each file, so cancelling stops before the next file starts; files
				// already written stay.
				if (progress.isCanceled())
					break;

				progress.setProgress(i);
				progress.setNote(files[i].getName());

				File source = files[i];
				String name = source.getName();
				// For "icon.png" the last three characters are cut, leaving "icon.", so the format
				// name from ImageUtil follows the kept dot.
				if (name.toLowerCase().endsWith(".png"))
					name = name.substring(0, name.length() - 3);
				name = name + ImageUtil.formatName(settings.getCompressionLevel());

				File dest = new File(dir, name);
				if (dest.exists()) {
					int response = JOptionPane.showConfirmDialog(this, "The file " + dest.getName() + " already exists. Do you want to overwrite it?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Only Yes writes the file; No or closing the dialog skips it.
					if (response != JOptionPane.YES_OPTION) {
						continue; // keep the existing file
					}
				}
				try {
					// createNewFile returns false and leaves the file alone when it already
					// exists; that return value is ignored here.
					dest.createNewFile();

					BufferedImage image = ImageIO.read(source);
					// ImageIO.read returns null when no installed reader understands the file.
					// Turning that into an IOException routes it to the same catch, which prints
					// the trace and carries on with the next file, leaving the empty file created
					// above.
					if (image == null) throw new IOException(source.getName() + " is not a readable image");
					ImageUtil.writeImage(image, dest, settings.getCompressionLevel(), settings.getFilterType(), settings.getMaskColor(), settings.getTransparent(), settings.getBackgroundColor());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			progress.close();
		}

		// Returns true even when files were skipped, failed or the run was cancelled.
		return true;
	}

	DirectoryChooser getDirectoryChooser() {
		return fileChooser;
	}

	ConvertSettings getSettings() {
		return settings;
	}
}
