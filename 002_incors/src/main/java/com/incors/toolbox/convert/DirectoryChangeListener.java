package com.incors.toolbox.convert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Just some help classes to generate an inner class which is allowed to
 * access the private variables of its parent class.
 */
class DirectoryChangeListener implements PropertyChangeListener
{
    private final DirectorySelectPanel owner;

    private DirectoryChangeListener (DirectorySelectPanel owner)
    {
        this.owner = owner;
    }


    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();

        if ("selected directory".equals(prop))
        {
            File dir = owner.getDirectoryChooser().getSelectedFile();
            owner.getSettings().setNextEnabled(dir != null);
            owner.getSettings().setTargetFile(dir);
        }
    }

    DirectoryChangeListener (DirectorySelectPanel owner, AccessTagDir tag)
    {
        this(owner);
    }
}
