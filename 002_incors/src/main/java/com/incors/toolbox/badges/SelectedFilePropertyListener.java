/*
 * Reacts only to SelectedFileChangedProperty events. It enables the wizard's Next button exactly
 * when the owner's source chooser has a selected file with a non-empty name; a null file or an
 * empty name disables it. The package-level constructor ignores its second argument and delegates
 * to the private one.
 */
package com.incors.toolbox.badges;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class SelectedFilePropertyListener implements PropertyChangeListener
{
    private final OutputFileChooserPanel owner;

    private SelectedFilePropertyListener(OutputFileChooserPanel owner)
    {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if("SelectedFileChangedProperty".equals(e.getPropertyName()))
        {
            File file = OutputFileChooserPanel.getSourceChooser(owner).getSelectedFile();

            boolean file_available = false;
			if(file != null && !file.getName().equals("")) {
				file_available = true;	
			}
            OutputFileChooserPanel.getTargetTarget(owner).setNextEnabled(file_available);
        }
    }

    SelectedFilePropertyListener(OutputFileChooserPanel owner, SelectedFileDocumentListener ignored)
    {
        this(owner);
    }
}
