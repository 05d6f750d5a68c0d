/*
 * Holds the settings a conversion wizard collects: the source directory and files, the destination
 * directory, a background color and a mask color each with its own on/off flag, and three int
 * codes for image type, color depth and ICO color depths. Every setter stores its argument as
 * given, with no checks or copies.
 */
package com.incors.toolbox;

import com.incors.wizard.AbstractWizard;

import java.awt.Color;
import java.io.File;

public abstract class ConverterWizard extends AbstractWizard
{
    private File sourceDirectory;
    private File[] sourceFiles;
    private File destinationDirectory;
    /**
     * Defaults to a mid gray (176, 176, 176). Whether it is used is recorded by its own flag,
     * which is false by default.
     */
    private Color backgroundColor = new Color(176, 176, 176);
    private boolean isBackgroundColorUsed = false;
    /**
     * Magenta by default, with its own flag that is also false by default.
     */
    private Color maskColor = Color.magenta;
    private boolean isMaskColorUsed = false;
    /**
     * Plain int codes defaulting to 2, 2 and 7. No range is checked here.
     */
    private int imageType = 2;
    private int colorDepth = 2;
    private int icoColorDepths = 7;
    
    public File getSourceDirectory() {
        return sourceDirectory;
    }
    public void setSourceDirectory(File sourceDirectory) {
        this.sourceDirectory = sourceDirectory;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array are seen here.
     */
    public void setSourceFiles(File[] sourceFiles) {
        this.sourceFiles = sourceFiles;
    }
    public File[] getSourceFiles() {
        return sourceFiles;
    }
    
    public File getDestinationDirectory() {
        return destinationDirectory;
    }
    public void setDestinationDirectory(File destinationDirectory) {
        this.destinationDirectory = destinationDirectory;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isBackgroundColorUsed() {
        return isBackgroundColorUsed;
    }
    public void setBackgroundColorUsed(boolean isBackgroundColorUsed) {
        this.isBackgroundColorUsed = isBackgroundColorUsed;
    }

    public Color getMaskColor() {
        return maskColor;
    }
    public void setMaskColor(Color maskColor) {
        this.maskColor = maskColor;
    }

    public boolean isMaskColorUsed() {
        return isMaskColorUsed;
    }
    public void setMaskColorUsed(boolean isMaskColorUsed) {
        this.isMaskColorUsed = isMaskColorUsed;
    }

    public int getColorDepth() {
        return colorDepth;
    }
    public int getIcoColorDepths() {
        return icoColorDepths;
    }
    public void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }
    public void setIcoColorDepths(int icoColorDepths) {
        this.icoColorDepths = icoColorDepths;
    }
    
    public int getImageType() {
        return imageType;
    }
    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
