/*
 * Wizard page for choosing the background color, with a label, a swatch showing the current color
 * and a Select button handled by a BackgroundColorListener. That listener can push a new color
 * back through applyBackgroundColor. The page keeps its own copy of the color: prepare reloads it
 * from the wizard and isFinal writes it back, so the wizard sees a pick only after isFinal runs.
 * getNextPage creates one OutputDirPage with this page as its predecessor and reuses it.
 */
package com.incors.toolbox.background;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.incors.toolbox.BorderedIcon;
import com.incors.wizard.AbstractWizardController;
import com.incors.wizard.WizardController;
import com.incors.wizard.WizardPage;

public class SelectColorsPage extends JPanel implements WizardPage
{
    private WizardPage previousStep;
    private WizardPage nextStep;
    private BackgroundSettings wizard;

    private JButton selectButton = new JButton("Select");
    private JLabel backgroundLabel = new JLabel("Background");
    private JLabel swatchLabel = new JLabel();
    private Color backgroundColor;
    private BorderedIcon swatchIcon;

    public SelectColorsPage(WizardPage previousStep, WizardController wizard)
    {
        super();
        // The shared flag is read once here and used only for the counter update at the end of the
        // constructor.
        int flag = BackgroundSettings.abortFlag;

        // backgroundColor is still null at this point, so the swatch starts with a null fill until
        // setBackgroundColor below assigns the wizard's color.
        swatchIcon = new BorderedIcon(backgroundColor, 24, 16);
        this.previousStep = previousStep;
        this.wizard = (BackgroundSettings)wizard;

        setLayout(new GridBagLayout());

        swatchLabel.setIcon(swatchIcon);
        add(backgroundLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(swatchLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        add(selectButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        selectButton.addActionListener(new BackgroundColorListener(this));
        setBackgroundColor(this.wizard.getBackgroundColor());

        // a nonzero shared flag advances the shared counter
        if(flag != 0)
            AbstractWizardController.counter++;
    }

    private void setBackgroundColor(Color backgroundColor)
    {
        // A null color is ignored, leaving the previous color and swatch unchanged.
        if(backgroundColor != null) {
            this.backgroundColor = backgroundColor;
            this.swatchIcon.setFillColor(this.backgroundColor);
            // Repaint only when the label is on screen; a label not yet shown picks up the new
            // fill on its first paint.
            if(this.swatchLabel.isShowing())
                this.swatchLabel.repaint();
	    }
    } // end setBackgroundColor

    public JComponent getComponent()
    {
        return this;
    }
    
    public String getText()
    {
        return "Please select a background color for the output file. "
             + "If you also select a mask color, the currently transparent part of the image will be filled " 
            + "with the mask color and appear transparent in the output files.";

    }

    public WizardPage getNextPage()
    {
        if(nextStep == null)
            nextStep = new OutputDirPage(this, wizard);
        return nextStep;
    }

    public WizardPage getPreviousPage()
    {
        return previousStep;
    }

    public String getTitle()
    {
        return "Select colors";
    }

    public void prepare()
    {
        // The color is reloaded from the wizard each time the page is shown, so changes made to
        // the wizard's color elsewhere appear here.
        setBackgroundColor(wizard.getBackgroundColor());
        wizard.setNextEnabled(true);
        wizard.setBackEnabled(true);
    }

    public boolean isFinal()
    {
        // Hands the page's color to the wizard, where later pages read it.
        wizard.setBackgroundColor(backgroundColor);
        return true;
    } // end isFinal

	 static JButton getSelectButton(SelectColorsPage page)
    {
        return page.selectButton;
    } // end getSelectButton

    static Color getBackgroundColor(SelectColorsPage page)
    {
        return page.backgroundColor;
    } // end getBackgroundColor

    static void applyBackgroundColor(SelectColorsPage page, Color color)
    {
        page.setBackgroundColor(color);
    }
}
