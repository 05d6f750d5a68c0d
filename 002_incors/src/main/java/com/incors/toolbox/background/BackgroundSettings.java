/*
 * Wizard controller holding the background tool's state: the chosen files and source folder from
 * FileTask, plus the colour to apply, which defaults to grey 176,176,176.
 */
package com.incors.toolbox.background;

import com.incors.toolbox.FileTask;
import com.incors.wizard.WizardPage;

import java.awt.Color;
import java.io.File;

public class BackgroundSettings extends FileTask
{	
	
	private Color backgroundColor = new Color(176,176,176);
	public static int abortFlag = 0;
	
	public BackgroundSettings()
	{
		super();
		
		
		
    }
		
	public WizardPage getCurrentPage()
	{		
		// Returns a new FileSelectionPanel with no previous page on every call.
		return new FileSelectionPanel(null, this);
	}

	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void refresh()
	{
		// Clears the file selection so that reopening the tool starts with nothing chosen. The
		// colour is kept.
		setFiles((File[]) null);
	}
	
}
