/*
 * Listens to the output-directory chooser. When the selected directory changes, it stores that
 * directory as the wizard's target and enables Next only when it differs from the folder the
 * source files come from.
 */
package com.incors.toolbox.background;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class DirectorySelectionListener implements PropertyChangeListener 
{
	
	private final OutputDirPage owner;
	
	private DirectorySelectionListener(OutputDirPage owner) {
		this.owner = owner;
	}
	
	public void propertyChange(PropertyChangeEvent vpce) 
	{
		int abortFlag = BackgroundSettings.abortFlag;
		  		
        // **** Selected Directory
		String vs = vpce.getPropertyName();
        if ("selected directory".equals(vs))
        {        	
        	File directory = OutputDirPage.getDirChooser(owner).getSelectedDirectory();
        	boolean mismatch = false;
        	
        	if (directory != null)
        	{		        		
        		// The source folder is getSourceFile when that is set, otherwise the parent of the
        		// first selected file. With neither available, mismatch stays false and Next stays
        		// disabled.
        		if (OutputDirPage.getWizard(owner).getSourceFile() != null) {
        			// Compare with the directory of the source files
        			mismatch = !directory.equals(OutputDirPage.getWizard(owner).getSourceFile());
        		} else {
        			File[] files = OutputDirPage.getWizard(owner).getFiles();
        			if (files != null && files.length > 0) {
        				mismatch = !directory.equals(files[0].getParentFile());
        			}
        		}
        		
        		if (abortFlag != 0) mismatch = false;	
        	}        	
        	
            // A null selection also leaves Next disabled and sets the target to null.
            OutputDirPage.getWizard(owner).setNextEnabled(mismatch);
            OutputDirPage.getWizard(owner).setTargetFile(directory);
        }        
	}

	/**
	 * Package entry point for other classes. The tag is ignored and only the owner is kept.
	 */
	DirectorySelectionListener(OutputDirPage owner, AccessTagB tag) {
		this(owner);
	}

}
