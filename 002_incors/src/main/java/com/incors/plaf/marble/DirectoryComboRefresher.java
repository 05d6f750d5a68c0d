/*
 * Calls updateUI on a combo box when its "model" property changes to the Metal file chooser's
 * directory model, matched by class name; other properties and models are ignored.
 */
package com.incors.plaf.marble;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JComboBox;

public class DirectoryComboRefresher
        implements PropertyChangeListener, Serializable {

    protected DirectoryComboRefresher() {
    }

	  public void propertyChange(PropertyChangeEvent evt) {
		    if (evt.getPropertyName().equals("model")) {
		      JComboBox box = (JComboBox) evt.getSource();
		      // Guards the getClass call below, which would throw on a null model.
		      if (box.getModel() != null) {
		        if (box.getModel().getClass().getName().equals(
		            "javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel")) {
		          box.updateUI();
		        }
		      }
		    }
		  }

}//class DirectoryComboRefresher
