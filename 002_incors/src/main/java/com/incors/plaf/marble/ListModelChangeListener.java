/*
 * Calls updateUI on the list held by a MarbleListUI whenever a "model" property change arrives and
 * that list's model is a BasicDirectoryModel; any other property or model is left alone.
 */
package com.incors.plaf.marble;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.plaf.basic.BasicDirectoryModel;

public class ListModelChangeListener implements PropertyChangeListener,
		Serializable {

    /* fields */
    private final MarbleListUI listUI;


    /**
	 * The constructor is declared protected to prevent external instantiation.
	 */
	protected ListModelChangeListener(MarbleListUI listUI) {
		this.listUI = listUI;
	}// ListModelChangeListener()

	public void propertyChange(PropertyChangeEvent evt) {
		// The model is read from the list itself, not from the event's new value.
		if (evt.getPropertyName().equals("model")
				&& MarbleListUI.getList(listUI).getModel() instanceof BasicDirectoryModel) {
			MarbleListUI.getList(listUI).updateUI();
		}//if
	}//propertyChange()

}//class ListModelChangeListener
