/*
 * Last wizard page, showing a single centred button that leads back to the main menu through
 * GoToMenuListener. It has no next or previous page and reports itself final.
 */
package com.incors.toolbox.convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class FinishedPanel extends JPanel implements WizardPage
{
    private ConvertSettings settings;
    private JButton menuButton = new JButton("Go to Main Menu");

    public FinishedPanel(WizardController wizardController)
    {
        super();
        // The controller must be a ConvertSettings, or this cast throws ClassCastException.
        this.settings = (ConvertSettings)wizardController;
        setLayout(new GridBagLayout());
        // One grid cell with zero weights, so the button keeps its preferred size and sits in the
        // panel's centre.
        add(menuButton, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        menuButton.addActionListener(new GoToMenuListener(this));
    }

    public JComponent getComponent()
    {
        return this;
    }

    public String getText()
    {
        return "File conversion has been finished";
    }

    public WizardPage getNextPage()
    {
        return null;
    }

    public WizardPage getPreviousPage()
    {
        return null;
    }

    public String getTitle()
    {
        return "Finished";
    }

    public void prepare()
    {
        settings.setVisible(false);
    }

    public boolean isFinal()
    {
        return true;
    }

    /**
     * Package-visible so GoToMenuListener can reach the controller.
     */
    ConvertSettings getSettings()
    {
        return this.settings;
    }
}
