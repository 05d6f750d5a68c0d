/*
 * Holds the badge editor wizard's shared settings on top of FileTask: fill and mask colors, edge
 * trimming, scale factor, quality, output directory and a chooser panel reference. Pages read and
 * write these through plain getters and setters. getCurrentPage builds a new SourceFilePage with
 * no predecessor on every call. The file-list methods throw UnsupportedOperationException. refresh
 * clears only the chooser panel and the output directory and keeps all other settings.
 */
package com.incors.toolbox.badges;

import java.awt.Color;
import java.io.File;

import com.incors.toolbox.FileTask;
import com.incors.wizard.WizardPage;

public class EditorSettings extends FileTask
{
    /**
     * The defaults are a grey fill of (176, 176, 176), a magenta mask, trimming on, scale factor 1
     * and quality 2.
     */
    private Color fillColor = new Color(176, 176, 176);
    private Color maskColor = Color.magenta;
    private boolean trimEdges = true;
    private int scaleFactor = 1;
    private int quality = 2;
    private DirectoryChooserPanel dirChooser;
    private File outputDir;

    public EditorSettings()
    {
    }

    public WizardPage getCurrentPage()
    {
        return new SourceFilePage(null, this);
    }

    public DirectoryChooserPanel getDirChooser()
    {
        return dirChooser;
    }

    public void setDirChooser(DirectoryChooserPanel dirChooser)
    {
        this.dirChooser = dirChooser;
    }

    public File getOutputDir()
    {
        return outputDir;
    }

    public void setOutputDir(File directory)
    {
        outputDir = directory;
    }

    public void setFiles(File files[])
    {
        throw new UnsupportedOperationException();
    }

    public File[] getFiles()
    {
        throw new UnsupportedOperationException();
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color backgroundColor)
    {
        fillColor = backgroundColor;
    }

    public Color getMaskColor()
    {
        return maskColor;
    }

    public void setMaskColor(Color maskColor)
    {
        this.maskColor = maskColor;
    }

    public boolean isTrimEdges()
    {
        return trimEdges;
    }

    public void setTrimEdges(boolean b)
    {
        trimEdges = b;
    }

    public int getQuality()
    {
        return quality;
    }

    public void setQuality(int quality)
    {
        this.quality = quality;
    }

    public int getScaleFactor()
    {
        return scaleFactor;
    }

    public void setScaleFactor(int scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }

    public void refresh()
    {
        setDirChooser(null);
        setOutputDir(null);
    }
}
