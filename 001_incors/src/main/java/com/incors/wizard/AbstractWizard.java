/*
 * Keeps the on/off state of a wizard's Next and Previous buttons and the visibility of its button
 * panel, and pushes every change to registered WizardListener objects. Each setter stores the new
 * value and then calls the matching fire method, which walks the listener set and invokes one
 * callback per listener. exit does the same for termination but stores no state. Subclasses supply
 * the steps and cleanUp.
 */
package com.incors.wizard;

import java.util.HashSet;
import java.util.Iterator;

public abstract class AbstractWizard implements Wizard
{
	/**
	 * A HashSet, so registering the same listener twice yields one notification, and the order in
	 * which listeners are called is not defined.
	 */
	private   HashSet listeners;
	private   boolean isNextEnabled           = false;
	private   boolean isPreviousEnabled       = false;
	private   boolean isButtonsPanelVisible   = true;
	
	protected AbstractWizard()
	{
		listeners = new HashSet();
	}
	
	public abstract void cleanUp();
		
	public boolean isNextEnabled()                             { return isNextEnabled; }
	/**
	 * Setters fire even when the value is unchanged, so listeners must tolerate repeated identical
	 * notices; WizardPanel's handlers compare before acting.
	 */
	public void setNextEnabled(boolean isNextEnabled)          { this.isNextEnabled = isNextEnabled; fireNextButtonStatusChanged(isNextEnabled); }
	public boolean isPreviousEnabled()                         { return isPreviousEnabled; }
	public void setPreviousEnabled(boolean isPreviousEnabled)  { this.isPreviousEnabled = isPreviousEnabled; firePreviousButtonStatusChanged(isPreviousEnabled); }
	public boolean isButtonsPanelVisible()                     { return isButtonsPanelVisible; }
	public void setButtonsPanelVisible(boolean isButtonsPanelVisible) { this.isButtonsPanelVisible = isButtonsPanelVisible; fireButtonsPanelStatusChanged(isButtonsPanelVisible); }
    public void exit(int exitCode)                             { fireWizardTerminated(exitCode); }
	public void addWizardContextListener(WizardListener listener) { listeners.add(listener); }
	public void removeWizardContextListener(WizardListener listener) { listeners.remove(listener); }

	protected void fireNextButtonStatusChanged(boolean isEnabled)
	{
		// Iterates the live set, so a listener that adds or removes listeners from inside a
		// callback would make the iterator throw ConcurrentModificationException.
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			WizardListener listener = (WizardListener)iterator.next();
			listener.nextButtonStatusChanged(isEnabled);
		}
	}

	protected void firePreviousButtonStatusChanged(boolean isEnabled)
	{
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			WizardListener listener = (WizardListener)iterator.next();
			listener.previousButtonStatusChanged(isEnabled);
		}
	}

	protected void fireFinishButtonStatusChanged(boolean isEnabled)
	{
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			WizardListener listener = (WizardListener)iterator.next();
			listener.finishButtonStatusChanged(isEnabled);
		}
	}

	protected void fireButtonsPanelStatusChanged(boolean isVisible)
    {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WizardListener listener = (WizardListener)iterator.next();
            listener.buttonsPanelStatusChanged(isVisible);
        }
    }

    protected void firePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
	}

	protected void fireWizardTerminated(int exitCode)
	{
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			WizardListener listener = (WizardListener)iterator.next();
			listener.wizardTerminated(exitCode);
		}
	}

}
