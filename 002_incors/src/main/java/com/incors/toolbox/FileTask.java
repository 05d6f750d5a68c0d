/*
 * Holds the files a wizard-driven task works on: a source file, an array of files and a target
 * file. The accessors set and return the references without checks, so each value is null until it
 * is set.
 */
package com.incors.toolbox;

import com.incors.wizard.AbstractWizardController;

import java.io.File;

/**
 * Base class for tasks working on files.
 */
public abstract class FileTask extends AbstractWizardController {

    private File sourceFile;
    private File[] files;
    private File targetFile;
    public static boolean enabled;

    public File getSourceFile() {
        return this.sourceFile;
    }

    public void setSourceFile(File file) {
        this.sourceFile = file;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }
    
    public File[] getFiles() {
        return this.files;
    }
    
    public File getTargetFile() {
        return this.targetFile;
    }
    
    public void setTargetFile(File file) {
        this.targetFile = file;
    }
}
