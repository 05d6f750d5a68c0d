package com.incors.wizard;

/**
 * The wizard controller controls the wizard front-end.
 */
public interface WizardController {

    /**
     * May be null when the wizard has not shown a page yet.
     */
    WizardPage getCurrentPage();

    /**
     * Sets the enablement of the next button.
     */
    void setNextEnabled(boolean enabled);

    /**
     * Returns the enablement of the next button.
     */
    boolean isNextEnabled();

    /**
     * Sets the enablement of the back button.
     */
    void setBackEnabled(boolean enabled);

    /**
     * Returns the enablement of the back button.
     */
    boolean isBackEnabled();

    /**
     * Sets whether wizard buttons are visible or hidden.
     */
    void setVisible(boolean visible);

    /**
     * Returns whether wizard buttons are visible or hidden.
     */
    boolean isVisible();

    /**
     * Adds the wizard listener.
     */
    void addListener(WizardListener l);

    /**
     * Removes the wizard listener.
     */
    void removeListener(WizardListener l);

    /**
     * Sets the current step of the wizard.
     */
    void setStep(int step);

}
