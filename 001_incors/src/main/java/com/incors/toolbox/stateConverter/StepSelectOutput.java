/*
 * Presents an embedded directory chooser as one wizard step and, when the user moves on to the
 * finishing step, converts every source image into the chosen directory. The constructor and
 * enter() seed the chooser from the wizard's destination or source directory. A property listener
 * on the chooser writes each browsed or selected directory back to the wizard as the destination,
 * and it enables Next only when that directory differs from the source location. leave() stores
 * the final choice and, only when the target is the StepFinished instance cached by getNextStep(),
 * runs the conversion loop with a progress monitor, overwrite prompts and a failure count.
 */
package com.incors.toolbox.stateConverter;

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

public class StepSelectOutput extends JPanel implements WizardStep
{
    private WizardStep previousStep;
    private WizardStep nextStep;
    
    private StateConverterWizard wizard;
    
    /**
     * Embedded chooser without approve or cancel buttons; the choice is read through its property
     * events and again in leave().
     */
    private JFileChooser directoryChooser;
    
    public StepSelectOutput(WizardStep previousStep, Wizard wizard)
    {
        this.previousStep = previousStep;
        // Held as the concrete StateConverterWizard so conversion settings can be read; any other
        // Wizard type fails this cast with ClassCastException.
        this.wizard = (StateConverterWizard)wizard;
        
        // Start location: the wizard's destination if already set, else the JVM working directory
        // from user.dir, else the relative path "." when that property is missing or empty.
        File defaultDirectory = null;
        if (this.wizard.getDestinationDirectory()!=null)
            defaultDirectory = this.wizard.getDestinationDirectory();
        else {
            String strDir = System.getProperty("user.dir");
            if (strDir!=null && !strDir.equals(""))
                defaultDirectory = new File(strDir);
            else defaultDirectory = new File(".");
        }        
        directoryChooser = new JFileChooser(defaultDirectory, null);
        directoryChooser.setMultiSelectionEnabled(false);
        // Navigation goes through the wizard's own buttons, so the choice is read from
        // getSelectedFile() or, when that is null, from getCurrentDirectory().
        directoryChooser.setControlButtonsAreShown(false);
        // With the accept-all filter removed, this directory-only filter is the only one offered.
        directoryChooser.setAcceptAllFileFilterUsed(false);
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setFileFilter(new FileFilter() {
            public boolean accept(File f)
            {
                return f.isDirectory();
            }
            
            public String getDescription()
            {
                return "Directories only";
            }
        });
        
        directoryChooser.setBorder(new EmptyBorder(5, 5, 10, 5));
        
        this.setLayout(new BorderLayout());
        
        this.add(directoryChooser, BorderLayout.CENTER);
        
        // Registered last, so the events fired while the chooser is configured above do not reach
        // the wizard.
        directoryChooser.addPropertyChangeListener(new DirectoryChooserPropertyHandler());
    }
    
    public JComponent getComponent()
    {
        return this;
    }
    
    public String getDescription()
    {
        return "Please select the directory where the output file(s) will be written to. The selected directory must be different from the directory containing the source file(s).";
    }
    
    /**
     * Created lazily and then reused, so leave() can recognise a forward move by identity with
     * this instance.
     */
    public WizardStep getNextStep()
    {
        if (nextStep==null)
            nextStep = new StepFinished(wizard);
        
        return nextStep;
    }
    
    public WizardStep getPreviousStep()
    {
        return previousStep;
    }
    
    public String getTitle()
    {
        return "Select output dir";
    }
    
    public void enter(WizardStep lastStep)
    {
        File currentDir = wizard.getDestinationDirectory();
        if (currentDir==null)
            currentDir = wizard.getSourceDirectory();

        // setCurrentDirectory can fire a directory-change event that runs the handler
        // synchronously, setting the destination; the setNextEnabled call below runs afterwards
        // and decides the final state.
        if (currentDir!=null)
            directoryChooser.setCurrentDirectory(currentDir);

        // On a first visit with no destination, currentDir falls back to the source directory, so
        // Next stays disabled until the user browses elsewhere. File.equals compares path names,
        // not resolved locations.
        boolean nextEnabled = currentDir!=null && !currentDir.equals(wizard.getSourceDirectory());
        
        wizard.setNextEnabled(nextEnabled);
        wizard.setPreviousEnabled(true);
    }
    
    public boolean leave(WizardStep step)
    {
        // The destination is stored on every leave, backward too; with nothing selected, the
        // directory being browsed counts as the choice, as in the property handler.
        File destinationDir = directoryChooser.getSelectedFile();
        if (destinationDir==null)
            destinationDir = directoryChooser.getCurrentDirectory();
        wizard.setDestinationDirectory(destinationDir);
        
        // Identity test against the cached StepFinished: a backward move, or any target other than
        // the instance getNextStep() returned, only saves the destination.
        if (step==nextStep)
        {
            // start conversion
            int conversion = wizard.getConversionType();
            
            File[] sourceFiles = wizard.getSourceFiles();
            // A null source list skips conversion; with an empty array the loop body never runs.
            if (sourceFiles!=null)
            {
                // show progress dialog
                ProgressMonitor monitor = new ProgressMonitor(this, "", "Converting files...", 0, sourceFiles.length);
                int failedCount = 0;
                
                // process...
                for (int i=0; i<sourceFiles.length && !monitor.isCanceled(); i++)
                {
                    // Progress i is reported before file i starts, so the bar counts files already
                    // done.
                    monitor.setProgress(i);
                    monitor.setNote(sourceFiles[i].getName());
                    
                    File file = sourceFiles[i];

                    // calculate output file name
                    String outputFileName = file.getName();
                    
                    // remove ".png" extension from end of output file if present
                    if (outputFileName.toLowerCase().endsWith(".png"))
                        outputFileName = outputFileName.substring(0, outputFileName.length()-4);
                    
                    String fileNameSuffix = wizard.getFileNameSuffix();
                    // A null suffix adds nothing to the name.
                    if (fileNameSuffix!=null)
                        outputFileName += fileNameSuffix;
                        
                    outputFileName += "." + ImageUtils.getFileExtension(wizard.getImageType());
                    
                    File outputFile = new File(destinationDir, outputFileName);
                    
                    if (outputFile.exists())
                    {
                        // Modal prompt that pauses the loop for each existing file; skipped files
                        // are not counted in failedCount, so they raise no error message.
                        int option = JOptionPane.showConfirmDialog(this, 
                                                     "The file "+outputFile.getName()+" already exists. Do you want to overwrite it?", 
                                                     "Warning", JOptionPane.YES_NO_OPTION, 
                                                     JOptionPane.WARNING_MESSAGE);
                        // Only Yes overwrites; No or closing the dialog skips the file.
                        if (option!=JOptionPane.YES_OPTION)
                        {
                            // don't overwrite
                            continue;
                        }
                    } 
                    
                    
                    try {
                        // createNewFile creates an empty file only when none exists; for a file
                        // being overwritten it returns false without an exception.
                        outputFile.createNewFile();
                        
                        // now convert
                        BufferedImage source = ImageIO.read(file);
                        // ImageIO.read returns null when no installed reader recognises the file;
                        // throwing here sends that case through the same failure count.
                        if (source == null) throw new IOException(file.getName() + " is not a readable image");
                        // The image is converted in memory with the wizard's conversion type, then
                        // written using its image type, colour depth, mask colour (when used) and
                        // background colour.
                        ImageUtils.writeImage(StateConverter.convert(source, conversion), outputFile, wizard.getImageType(), 
                                              wizard.getColorDepth(), wizard.getMaskColor(), 
                                              wizard.isMaskColorUsed(), wizard.getBackgroundColor());
                        
                    } catch (IOException e) {
                        // Failures are printed and counted; leave() still returns true, and the
                        // count is shown to the user once the loop ends.
                        failedCount++;
                        e.printStackTrace();
                    }
                }
                
                // close dialog
                monitor.close();
                
                // Reported once, after the progress dialog is closed.
                if (failedCount>0)
                    JOptionPane.showMessageDialog(this, 
                                                  failedCount+" file(s) could not be converted and were not written.", 
                                                  "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        // always allow
        return true;
    }

    private class DirectoryChooserPropertyHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e) 
        {
            String prop = e.getPropertyName();
            
            // Both selection and browsing matter, because with nothing selected the browsed
            // directory is the destination.
            if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop) ||
                JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop))
            {
                File selectedDir = directoryChooser.getSelectedFile();
                if (selectedDir==null)
                    selectedDir = directoryChooser.getCurrentDirectory();
                
                boolean enableNext = false;
                if (selectedDir!=null)
                {
                    // Compared against the wizard's source directory when it has one, otherwise
                    // against the parent of the first source file only; with neither, Next stays
                    // disabled.
                    if (wizard.getSourceDirectory()!=null)
                        enableNext = !selectedDir.equals(wizard.getSourceDirectory());
                    else {
                        // is the selected directory the one containing the first source file?
                        File[] files = wizard.getSourceFiles();
                        if (files!=null && files.length>0)
                            enableNext = !selectedDir.equals(files[0].getParentFile());
                    }
                }
                
                wizard.setNextEnabled(enableNext);
                
                // Stored even when Next is disabled, so the wizard's destination can equal the
                // source directory until the user moves elsewhere.
                wizard.setDestinationDirectory(selectedDir);
            }
        }
    }
}
