/*
 * Button handler on the finish page that sends the wizard back to its first step by calling
 * setStep(0).
 */
package com.incors.toolbox.background;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFilterListener implements ActionListener {
	    private final FinishPage owner;
	
		ResetFilterListener(FinishPage owner) {
	        this.owner = owner;
	    }
		
		public void actionPerformed(ActionEvent e)
		{
	        FinishPage.getWizard(owner).setStep(0);		
		}		
}
