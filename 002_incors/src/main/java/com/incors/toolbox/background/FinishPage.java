/*
 * Final wizard page shown after the conversion, holding a single "Go to Main Menu" button whose
 * clicks go to a ResetFilterListener given this page. prepare hides the BackgroundSettings wizard
 * and isFinal always reports true. Both navigation getters return null, so this page offers no way
 * forward or back. The static getWizard accessor lets the listener reach the wizard cast in the
 * constructor.
 */
package com.incors.toolbox.background;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class FinishPage extends JPanel implements WizardPage
{
    private BackgroundSettings wizard;
    private JButton mainMenuButton = new JButton("Go to Main Menu");

    public FinishPage(WizardController wizard)
    {
        // The cast throws ClassCastException if the controller passed in is not a
        // BackgroundSettings.
        this.wizard = (BackgroundSettings)wizard;

        setLayout(new GridBagLayout());
        add(mainMenuButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        mainMenuButton.addActionListener(new ResetFilterListener(this));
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
        wizard.setVisible(false);
    }

    public boolean isFinal()
    {
        return true;
    }

    static BackgroundSettings getWizard(FinishPage page)
    {
        return page.wizard;
    }
}
