/*
 * Callbacks a wizard sends its view when button state, button-panel visibility or a property
 * changes, and when it ends with an exit code.
 */
package com.incors.wizard;

public interface WizardListener
{
    public void propertyChanged(String propertyName, Object oldValue, Object newValue);
    public void nextButtonStatusChanged(boolean isEnabled);
    public void previousButtonStatusChanged(boolean isEnabled);
    public void finishButtonStatusChanged(boolean isEnabled);
    public void buttonsPanelStatusChanged(boolean isVisible);
    public void wizardTerminated(int exitCode);
}
