package com.incors.plaf.marble;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.basic.BasicListUI;

/**
 * List UI delegate of the Marble look and feel.
 */
public class MarbleListUI extends BasicListUI {

  /**
   * Set only in sandbox mode, like the combo box's property listener.
   */
  private PropertyChangeListener modelChangeListener;

  /**
   * In sandbox mode the file chooser's list (a BasicDirectoryModel) gets the plain Basic delegate,
   * as the file chooser's directory combo box does. Every other list gets a new Marble delegate.
   */
  public static ComponentUI createUI(JComponent c) {
    // The cast assumes a JList, as it is for the ListUI key.
    if (MarbleProperties.propertyEquals("marble.isSandbox", "true")
        && ((JList) c).getModel() instanceof BasicDirectoryModel) {
      return BasicListUI.createUI(c);
    }
    return new MarbleListUI();
  }

  protected void installListeners() {
    // The Basic listeners go in first.
    super.installListeners();
    // When the list's model becomes a BasicDirectoryModel, the listener installs the delegate
    // again, so createUI can choose the Basic one.
    if (MarbleProperties.propertyEquals("marble.isSandbox", "true")) {
      modelChangeListener = new ListModelChangeListener(this);
      list.addPropertyChangeListener(modelChangeListener);
    }
  }

  protected void uninstallListeners() {
    super.uninstallListeners();
    // Null outside sandbox mode, where there is nothing to remove.
    if (modelChangeListener != null) {
      list.removePropertyChangeListener(modelChangeListener);
      // Cleared so that a later install in the other mode starts without a stale listener.
      modelChangeListener = null;
    }
  }

  /**
   * Other classes of this package cannot read the protected list field inherited from BasicListUI;
   * this reads it for them.
   */
  static JList getList(MarbleListUI ui) {
    return ui.list;
  }
}
