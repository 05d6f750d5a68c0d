/*
 * Implements every WizardListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs. Being abstract, it must be subclassed.
 */
package com.incors.wizard;

public abstract class WizardListenerAdapter implements WizardListener {

    public void onButtonsVisible(boolean aButtonsVisible) {
    }

    public void onFinishEnabled(boolean aFinishEnabled) {
    }

    public void onNextEnabled(boolean aNextEnabled) {
    }

    public void onBackEnabled(boolean aBackEnabled) {
    }

    public void onMessage(String aMessage, Object aParam1, Object aParam2) {
    }

    public void onStep(int aStep) {
    }

}
