package com.incors.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.incors.wizard.WizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start: the main panel shows four tools and the About button; a tool opens its wizard and
 * Cancel brings the tool list back.
 */
public class JPanelMainTest {

  static <T extends Component> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(find((Container)child, type));
    }
    return found;
  }

  static AbstractButton button(Container c, String text) {
    for (AbstractButton b : find(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    return null;
  }

  /** Waits until the wizard's background step change has reached the event thread. */
  static void settle() throws Exception {
    for (int i = 0; i < 3; i++) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }
  }

  @Test
  public void startShowsFourToolsAndEachOpensItsWizard() throws Exception {
    JPanelMain panel = new JPanelMain();
    List<JMetroButton> buttons = find(panel, JMetroButton.class);
    // four tools and About...
    assertEquals(5, buttons.size());
    assertEquals("About...", buttons.get(0).getToolTipText());

    for (int i = 1; i < 5; i++) {
      buttons.get(i).doClick();
      settle();
      assertEquals(1, find(panel, WizardPanel.class).size());
      AbstractButton cancel = button(panel, "Cancel");
      assertNotNull(cancel);
      assertTrue(button(panel, "Next >") != null);
      cancel.doClick();
      settle();
      assertEquals(0, find(panel, WizardPanel.class).size());
      assertEquals(5, find(panel, JMetroButton.class).size());
    }
  }
}
