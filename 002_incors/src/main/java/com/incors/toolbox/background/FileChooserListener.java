/*
 * Copies the file chooser's state into BackgroundSettings. Selected files are stored, with Next
 * enabled only for a non-empty selection, and a change of the current directory is stored as the
 * source folder.
 */
package com.incors.toolbox.background;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileChooserListener implements PropertyChangeListener 
{
	private final FileSelectionPanel panel;

	private FileChooserListener(FileSelectionPanel panel) {
		this.panel = panel;
	}
	
	public void propertyChange(PropertyChangeEvent vpce)
	{
    	String v1 = vpce.getPropertyName();    	
    	boolean selected = true;    	
		    	
    	if ("SelectedFilesChangedProperty".equals(v1))
    	{
			File[] files = FileSelectionPanel.getFileChooser(panel).getSelectedFiles();
			
			// Both a null result and an empty array count as no selection and disable Next.
			selected = (files != null && files.length > 0);							
    		FileSelectionPanel.getSettings(panel).setNextEnabled(selected);		
    		FileSelectionPanel.getSettings(panel).setFiles(files);
    		
    		if (BackgroundSettings.abortFlag == 0) return;		
    	}
    	
    	if ("directoryChanged".equals(v1))
    	{
    		File filePath = FileSelectionPanel.getFileChooser(panel).getCurrentDirectory();
    		FileSelectionPanel.getSettings(panel).setSourceFile(filePath);
    	}
	}	

	/**
	 * Package entry point for other classes. The tag is ignored.
	 */
	FileChooserListener(FileSelectionPanel panel, AccessTag tag) {
		this(panel);
	}
}
