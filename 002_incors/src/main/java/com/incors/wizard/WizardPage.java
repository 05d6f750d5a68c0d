package com.incors.wizard;

import javax.swing.JComponent;

/**
 * A null result from getNextPage or getPreviousPage clears the content row.
 */
public interface WizardPage {

    /**
     * Returns the title of the page.
     * This is used by the WizardPanel to display the page title.
     */
    String getTitle();

    /**
     * Returns the description of the page.
     * This is used by the WizardPanel to display the page description.
     */
    String getText();

    /**
     * Returns the previous page of the wizard.
     */
    WizardPage getPreviousPage();

    /**
     * Returns the next page of the wizard.
     */
    WizardPage getNextPage();

    /**
     * Returns the component to display in the wizard panel.
     */
    JComponent getComponent();

    /**
     * Shall prepare the page before switching to it.
     */
    void prepare();

    /**
     * Returns true if this is a final page.
     */
    boolean isFinal();
}
