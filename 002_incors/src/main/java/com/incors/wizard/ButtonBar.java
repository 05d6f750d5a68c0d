package com.incors.wizard;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A button bar for buttons to the WizardPanel.
 */
class ButtonBar extends JPanel {

    /**
     * Space between the back and next buttons.
     */
    private int gap;
    /**
     * Wider space before the cancel button.
     */
    private int extraGap;

    private final WizardPanel wizard;

    /**
     * Creates a button bar with centered items and a gap of 5.
     */
    ButtonBar(WizardPanel wizard) {
        this.wizard = wizard;
        this.gap = 5;
        this.extraGap = 20;
    }

    /**
     * Every button gets the largest width and height of the four, so they all match.
     */
    private Dimension computeButtonSize() {
        Dimension d;
        Dimension nextSize = WizardPanel.getNextButton(wizard).getPreferredSize();
        Dimension previousSize = WizardPanel.getBackButton(wizard).getPreferredSize();
        Dimension finishSize = WizardPanel.getFinishButton(wizard).getPreferredSize();
        Dimension cancelSize = WizardPanel.getCancelButton(wizard).getPreferredSize();
        int height = Math.max(Math.max(nextSize.height, previousSize.height), Math.max(finishSize.height,
            cancelSize.height));
        int width = Math.max(Math.max(nextSize.width, previousSize.width), Math.max(finishSize.width,
            cancelSize.width));
        d = new Dimension(width, height);
        return d;
    }

    /**
     * Returns the preferred bar size according to the buttons.
     */
    public Dimension getPreferredSize() {
        Dimension d = computeButtonSize();
        // Three slots because cancel and finish share one; widths of 80 give 3*80+5+20 = 265.
        int totalWidth = 3 * d.width + gap + extraGap;
        return new Dimension(totalWidth, d.height);
    }

    /**
     * Returns the minimum bar size according to the buttons.
     */
    public Dimension getMinimumSize() {
        // The bar never shrinks below its preferred width.
        return getPreferredSize();
    }


    /**
     * Lays out the buttons.
     */
    public void doLayout() {
        Dimension d = computeButtonSize();

        int totalWidth = 3 * d.width + gap + extraGap;
        // Centers the row; when the bar is narrower than required, the offset is negative and the
        // ends are cut off.
        int xOffset = (getWidth() - totalWidth) / 2;

        // Back, Next, Cancel, Finish
        WizardPanel.getBackButton(wizard).setBounds(xOffset, 0, d.width, d.height);
        xOffset = xOffset + (gap + d.width);
        WizardPanel.getNextButton(wizard).setBounds(xOffset, 0, d.width, d.height);
        xOffset = xOffset + (extraGap + d.width);
        WizardPanel.getCancelButton(wizard).setBounds(xOffset, 0, d.width, d.height);
        // Finish takes the same bounds as cancel.
        WizardPanel.getFinishButton(wizard).setBounds(xOffset, 0, d.width, d.height);
    }

}
