/*
 * Holds the conversion options shared by the wizard pages and serves as their WizardController,
 * which each page casts back to this type. Pages copy colours, transparency, filter type and
 * compression level in and out of it, while the file list and the source and target locations come
 * from FileTask.
 */
package com.incors.toolbox.convert;

import com.incors.toolbox.FileTask;
import com.incors.wizard.WizardPage;

import java.awt.Color;
import java.io.File;

public class ConvertSettings extends FileTask
{
    private Color backgroundColor =  new Color(176,176,176);
    private Color maskColor = Color.MAGENTA;
    private boolean transparent = true;

    /**
     * Starts at 2, the same level the GIF choice sets, matching GIF as the initially selected
     * format.
     */
    private int compressionLevel = 2;
    private int filterType = 1;

    /**
     * Static, so one value is shared by every instance and read by the file-selection listener.
     */
    public static boolean formatToggle = false;

    public WizardPage getCurrentPage()
    {
        return new FileSelectPanel(null, this);
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }


    public Color getMaskColor()
    {
        return maskColor;
    }

    public void setMaskColor(Color maskColor)
    {
        this.maskColor = maskColor;
    }


    public boolean getTransparent()
    {
        return transparent;
    }

    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public int getFilterType()
    {
        return this.filterType;
    }

    public void setFilterType(int filterType)
    {
        this.filterType = filterType;
    }

    public int getCompressionLevel()
    {
        return this.compressionLevel;
    }

    public void setCompressionLevel(int compressionLevel)
    {
        this.compressionLevel = compressionLevel;
    }

    /**
     * Output directory and target file are the same stored value.
     */
    public File getOutputDir()
    {
        return getTargetFile();
    }

    public void setOutputDir(File directory)
    {
        setTargetFile(directory);
    }

    /**
     * The cast selects the File[] overload, and the null clears the file list.
     */
    public void refresh() {
        setFiles((File[])null);
    }
}
