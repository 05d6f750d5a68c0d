/*
 * Gives every WizardListener callback an empty body, so a subclass overrides only the notices it
 * needs; it is abstract though nothing is left unimplemented, so it cannot be created directly.
 */
package com.incors.wizard;

public abstract class WizardListenerAdapter implements WizardListener
{
    public void propertyChanged(String propertyName, Object oldValue, Object newValue) { };
    public void nextButtonStatusChanged(boolean isEnabled) { };
    public void previousButtonStatusChanged(boolean isEnabled) { };
    public void finishButtonStatusChanged(boolean isEnabled) { };
    public void buttonsPanelStatusChanged(boolean isVisible) { };
    public void wizardTerminated(int exitCode) { };
}
