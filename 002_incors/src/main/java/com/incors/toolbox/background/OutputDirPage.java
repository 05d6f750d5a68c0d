/*
 * Wizard page where the user picks an output directory, and leaving the page runs the conversion.
 * The constructor opens a DirectoryChooser at the wizard's target file or the working directory.
 * prepare enables Next only when the wizard holds a target file. isFinal stores the chosen
 * directory, then writes each source file into it as a PNG through BackgroundColorConverter while
 * a progress monitor is shown. getNextPage creates one FinishPage on first use and reuses it.
 */
package com.incors.toolbox.background;

import com.incors.chooser.DirectoryChooser;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.border.EmptyBorder;

public class OutputDirPage extends JPanel implements WizardPage
{
    private WizardPage previousStep;
    private WizardPage nextStep;
    private BackgroundSettings wizard;
    private DirectoryChooser dirChooser;

    public OutputDirPage(WizardPage previousStep, WizardController wizard)
    {
        File startDir = null;
        this.previousStep = previousStep;
        this.wizard = (BackgroundSettings)wizard;

        // The chooser starts at the stored target if there is one, else at the user.dir property,
        // else at the relative current directory when that property is missing or empty.
        File targetFile = this.wizard.getTargetFile();
		if(targetFile != null) {
			startDir = targetFile;
		}
        else {
            String user_dir = System.getProperty("user.dir");
            if(user_dir == null || user_dir.equals(""))
                startDir = new File(".");
            else
                startDir = new File(user_dir);
        } // end if
        dirChooser = new DirectoryChooser(startDir, null);
        dirChooser.setBorder(new EmptyBorder(5, 5, 10, 5));
        setLayout(new BorderLayout());
        add(dirChooser, BorderLayout.CENTER);
        // Selection changes go to a DirectorySelectionListener given this page; the static
        // accessors at the end let it read the chooser and the wizard.
        dirChooser.addPropertyChangeListener(new DirectorySelectionListener(this, null));
    }

	public JComponent getComponent()
    {
        return this;
    }

    public String getText()
    {
        return "Please select the directory where the output files will be written to. "
                + "The selected directory must be different from the source directory, "
                + "because the name of the output files will be the same as the name of the source files.";
    } 

    public WizardPage getNextPage()
    {
        // The FinishPage is built on first request, so repeated calls return the same page.
        if(nextStep == null)
            nextStep = new FinishPage(wizard);
        return nextStep;
    }

    public WizardPage getPreviousPage()
    {
        return previousStep;
    }

    public String getTitle()
    {
        return "Select output dir";
    }

    public void prepare()
    {
        // Next stays disabled until the wizard holds a target file; Back is always available.
        boolean next_button_enabled = false;
		if(wizard.getTargetFile() != null) {
			next_button_enabled = true;
		}
        wizard.setNextEnabled(next_button_enabled);
        wizard.setBackEnabled(true);

    }

    public boolean isFinal()
    {
        File outputDir = null;

        outputDir = dirChooser.getSelectedFile();
        // The chosen directory is stored as the wizard's target file before any conversion, so a
        // later prepare sees it as non-null.
        wizard.setTargetFile(outputDir);
        File files[] = wizard.getFiles();
		// With no source files nothing is converted, but the method still returns true.
		if(files != null) {
            Color fillColor = wizard.getBackgroundColor();
            // The range is 0 to files.length and progress is set to the index before each file, so
            // with 3 files it shows 0, 1 and 2.
            ProgressMonitor pm = new ProgressMonitor(this, "", "Converting files...", 0, files.length);
            for(int i = 0; i < files.length; i++)
            {
                // Cancelling stops before the current file is converted; files already written
                // stay on disk.
                if(pm.isCanceled())
                {
                    String message = "Conversion was canceled.";
                    break;
                }
                pm.setProgress(i);
                pm.setNote(files[i].getName());
                File inFile = files[i];
                // The output name is the lowercased source name, with .png appended unless it
                // already ends so: Photo.JPG becomes photo.jpg.png, while Logo.PNG becomes
                // logo.png.
                String fn = inFile.getName().toLowerCase();
				if(!fn.endsWith(".png")) {
                    fn = fn + ".png";
                }
                File outFile = new File(outputDir, fn);
                int iReturnValue;
                // Only an existing output file triggers the prompt; a new file counts as
                // confirmed.
                if(outFile.exists())
                {
                    iReturnValue = JOptionPane.showConfirmDialog(this,
                            "The file " + outFile.getName() + " already exists. Do you want to overwrite it?",
                            "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                } else {
                    iReturnValue = JOptionPane.YES_OPTION;
                }
                // default shares the NO branch, so closing the confirm dialog without an answer
                // keeps the file.
                switch(iReturnValue)
                {
                case JOptionPane.YES_OPTION:
                    try {
                        // An I/O failure is printed and the loop goes on with the next file.
                        outFile.createNewFile();
                        BackgroundColorConverter.addBackgroundColor(inFile, outFile, fillColor);
                    }
                    catch(IOException e) {
                        e.printStackTrace();
                    }
                break;

                case JOptionPane.NO_OPTION:
                default:
                    break;
                }
            }

            // The monitor is closed both after a full run and after a cancel, because cancelling
            // only breaks out of the loop.
            pm.close();
        }
        return true;
    } // end isFinal

	static DirectoryChooser getDirChooser(OutputDirPage page)
	{
		return page.dirChooser;
	}

	static BackgroundSettings getWizard(OutputDirPage page)
	{
		return page.wizard;
	}
}
