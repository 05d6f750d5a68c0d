/*
 * Holds the wizard's button state (next and back enablement, button visibility) and sends each
 * change to registered listeners. Each setter stores its value where a field exists and then loops
 * over the listener set to pass the new value on. setFinishEnabled and setStep only broadcast.
 * Subclasses supply refresh and getCurrentPage.
 */
package com.incors.wizard;

import java.util.HashSet;

/**
 * The wizard controller encapsulates the back-end side of the wizard framework.
 */
public abstract class AbstractWizardController implements WizardController {

    public static int counter;

    /**
     * Raw HashSet of WizardListener. Adding the same listener twice keeps one entry, and listeners
     * are called in hash iteration order, not in the order they registered.
     */
    private HashSet listeners = new HashSet();
    private boolean nextEnabled = false;
    private boolean backEnabled = false;
    private boolean visible = true;

    public abstract void refresh();

    /**
     * Sets the enablement of the next button and notifies listeners.
     */
    public void setNextEnabled(boolean enabled) {
        // The field is written before listeners are notified, so a listener that calls
        // isNextEnabled during the callback reads the new value.
        this.nextEnabled = enabled;
        notifyNextEnabled(enabled);
    }

    public boolean isNextEnabled() {
        return nextEnabled;
    }

    /**
     * Sets the enablement of the back button and notifies listeners.
     */
    public void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
        notifyBackEnabled(enabled);
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * No field backs finish enablement; the value is only forwarded to listeners.
     */
    public void setFinishEnabled(boolean enabled) {
        notifyFinishEnabled(enabled);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyButtonsVisible(visible);
    }

    /**
     * The step is not stored, and every call is broadcast even when the same number repeats.
     */
    public void setStep(int step) {
        notifyStep(step);
    }

    public void addListener(WizardListener l) {
        listeners.add(l);
    }

    public void removeListener(WizardListener l) {
        listeners.remove(l);
    }

    protected void notifyNextEnabled(boolean enabled) {
        // A listener must not add or remove listeners from inside a callback, because the HashSet
        // iterator is fail-fast and would throw ConcurrentModificationException.
        for (WizardListener listener : (Iterable<WizardListener>) listeners) {
            listener.nextButtonStatusChanged(enabled);
        }
    }

    protected void notifyBackEnabled(boolean enabled) {
        for (WizardListener listener : (Iterable<WizardListener>) listeners) {
            listener.previousButtonStatusChanged(enabled);
        }
    }

    protected void notifyFinishEnabled(boolean enabled) {
        for (WizardListener listener : (Iterable<WizardListener>) listeners) {
            listener.finishButtonStatusChanged(enabled);
        }
    }

    protected void notifyButtonsVisible(boolean visible) {
        for (WizardListener listener : (Iterable<WizardListener>) listeners) {
            listener.buttonsPanelStatusChanged(visible);
        }
    }

    protected void notifyMessage(String aMessage, Object aParam1, Object aParam2) {
    }

    protected void notifyStep(int aParam1) {
        for (WizardListener listener : (Iterable<WizardListener>) listeners) {
            listener.wizardTerminated(aParam1);
        }
    }

}
