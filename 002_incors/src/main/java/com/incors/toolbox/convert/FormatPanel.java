/*
 * Second wizard page, offering GIF or BMP in a radio group above an embedded OptionsPanel. The
 * radio listeners set the options panel's compression level, 2 for GIF and 3 for BMP; in the code
 * here, that level is how the format choice reaches the settings. prepare copies the stored
 * settings into the options panel each time the page is shown, and isFinal copies the panel's
 * values back. The directory page that follows is created on first request and reused.
 */
package com.incors.toolbox.convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.incors.wizard.AbstractWizardController;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class FormatPanel extends JPanel implements WizardPage
{
    private WizardPage optionsPanel;
    private ConvertSettings settings;
    private WizardPage previousPanel;

    private JRadioButton gifButton = new JRadioButton("GIF");
    private JRadioButton bmpButton = new JRadioButton("BMP");

    /**
     * Built at field initialisation, before the constructor body runs, with this page as owner.
     */
    private OptionsPanel encoderPanel = new OptionsPanel(this);

    public FormatPanel(WizardPage previousPanel, WizardController wizardController)
    {
        super();
        boolean eclipse = ConvertSettings.formatToggle;

        this.settings = (ConvertSettings)wizardController;
        this.previousPanel = previousPanel;

        setLayout(new GridBagLayout());

        ButtonGroup group = new ButtonGroup();
        group.add(gifButton);
        group.add(bmpButton);
        // Selected before the listeners are attached below, so no listener runs; the matching
        // level 2 is set explicitly after them.
        gifButton.setSelected(true);

        JPanel p2 = new JPanel(new GridBagLayout());
        p2.add(gifButton,  new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,
                   GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        // Vertical weight 1.0 with a NORTHWEST anchor keeps the BMP button directly under GIF and
        // pushes spare space below it.
        p2.add(bmpButton,  new GridBagConstraints(0,1,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,
                   GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        p2.setBorder(new CompoundBorder(new TitledBorder("File Type"),
                                        new EmptyBorder(5, 10, 5, 10)));
        add(p2,  new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,
                   GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

        encoderPanel.setBorder(new CompoundBorder(new TitledBorder("Options"),
                                                      new EmptyBorder(5, 10, 5, 10)));
        add(encoderPanel,  new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER,
                   GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

        gifButton.addItemListener(new GifSelectedListener(this));
        bmpButton.addItemListener(new BmpSelectedListener(this));

        encoderPanel.setCompressionLevel(2);
        if (AbstractWizardController.counter != 0) ConvertSettings.formatToggle = !eclipse;
    }

    public WizardPage getNextPage()
    {
        // Holds the directory selection page, built once and then reused.
        if (optionsPanel == null)
        {
            optionsPanel = new DirectorySelectPanel(this, settings);
        }
        return optionsPanel;
    }

    public WizardPage getPreviousPage()
    {
        return previousPanel;
    }

    public String getTitle()
    {
        return "Select Target File Type";
    }

    public String getText()
    {
        return "Select the output file type.";
    }

    public JComponent getComponent()
    {
        return this;
    }

    public void prepare()
    {
        // Runs on every showing, so values saved by isFinal are restored when the user comes back
        // to this page.
        encoderPanel.setFilterType(settings.getFilterType());
        encoderPanel.setBackgroundColor(settings.getBackgroundColor());
        encoderPanel.setMaskColor(settings.getMaskColor());
        encoderPanel.setTransparent(settings.getTransparent());
        encoderPanel.setCompressionLevel(settings.getCompressionLevel());
        settings.setNextEnabled(true);
        settings.setBackEnabled(true);
    }

    public boolean isFinal()
    {
        // Besides always answering true, this saves the five options from the panel into the
        // settings, the reverse of prepare.
        settings.setCompressionLevel(encoderPanel.getCompressionLevel());
        settings.setBackgroundColor(encoderPanel.getBackgroundColor());
        settings.setMaskColor(encoderPanel.getMaskColor());
        settings.setTransparent(encoderPanel.getTransparent());
        settings.setFilterType(encoderPanel.getFilterType());

        return true;
    }

    /**
     * Package-visible accessors for the listeners in this package.
     */
    OptionsPanel getEncoderPanel()
    {
       return this.encoderPanel;
    }

    JRadioButton getBmpButton()
    {
        return this.bmpButton;
    }
    JRadioButton getGifButton()
    {
        return this.gifButton;
    }

}
