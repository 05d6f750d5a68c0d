/*
 * First wizard page: a PNG-only, multi-select file chooser with a preview accessory. A
 * FileSelectionListener copies the chosen files and the current directory into the shared settings
 * as they change. When the page is shown, prepare reads them back to set the Next button and
 * reopen the last directory. The format page is created on first request and then reused.
 */
package com.incors.toolbox.convert;

import com.incors.toolbox.io.ImageFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import com.incors.chooser.preview.PreviewPanel;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class FileSelectPanel extends JPanel implements WizardPage
{
    private WizardPage nextPanel;
    private WizardPage formatPanel;
    private ConvertSettings settings;

    private JFileChooser fileChooser = new JFileChooser();

    public FileSelectPanel(WizardPage previousPanel, WizardController controller)
    {
        super();

        // The constructor's previous page is kept in this field, which getPreviousPage returns.
        this.nextPanel = previousPanel;
        this.settings = (ConvertSettings)controller;

        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The tag argument is unused; null just selects the package-visible constructor.
        fileChooser.addPropertyChangeListener(new FileSelectionListener(this, null));
        // With the accept-all filter off, the PNG filter is the only one offered.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
        fileChooser.setPreferredSize (new Dimension(100,100));

        PreviewPanel preview = new PreviewPanel();
        fileChooser.setAccessory(preview);
        fileChooser.addPropertyChangeListener(preview);

        setLayout(new BorderLayout());
        add (fileChooser, BorderLayout.CENTER);
    }


    public String getTitle()
    {
        return "Select source image file";
    }

    public String getText()
    {
        return "Please select the png image files that you want to convert. Use the shift- " +
               "or control/command-key to select multiple files.";
    }

    public WizardPage getPreviousPage()
    {
        return nextPanel;
    }

    public WizardPage getNextPage()
    {
        // Created once, so going back and forward keeps its option state.
        if (formatPanel == null)
        {
            formatPanel = new FormatPanel(this, settings);
        }
        return formatPanel;
    }

    public JComponent getComponent()
    {
        return this;
    }

    public void prepare()
    {
        // Determination if next button should be enabled or disabled
        File[] files = settings.getFiles();
        boolean nextEnable = false;
        if (files != null && files.length > 0)
          nextEnable = true;

        // The source file holds the directory last recorded by the listener; any exception while
        // restoring it leaves the chooser where it is.
        if (settings.getSourceFile() != null) {
            if (fileChooser.getCurrentDirectory()!=settings.getSourceFile()) {
                try {
                    fileChooser.setCurrentDirectory(settings.getSourceFile());
                } catch (Exception e) {}
            }
        }
        settings.setNextEnabled(nextEnable);
        // Back is disabled on this page regardless of the previous page passed in.
        settings.setBackEnabled(false);
    }

    public boolean isFinal()
    {
        return true;
    }

    JFileChooser getFileChooser() {
        return this.fileChooser;
    }
    ConvertSettings getSettings() {
        return this.settings;
    }
}
