/*
 * Callbacks for wizard messages, next/back/finish enablement, button visibility and step changes,
 * each carrying the new value.
 */
package com.incors.wizard;

public interface WizardListener {

    public void onMessage(String aMessage, Object aParam1, Object aParam2);
    public void onNextEnabled(boolean aNextEnabled);
    public void onBackEnabled(boolean aBackEnabled);
    public void onFinishEnabled(boolean aFinishEnabled);
    public void onButtonsVisible(boolean aButtonsVisible);
    public void onStep(int aParam1);

}
