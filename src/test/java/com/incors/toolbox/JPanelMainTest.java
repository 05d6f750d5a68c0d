package com.incors.toolbox;

import static com.incors.toolbox.StepDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.incors.wizard.WizardPanel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start: the main panel shows four tools and the About button; a tool opens its wizard and
 * Cancel brings the tool list back.
 */
public class JPanelMainTest {



  /** Waits until the wizard's background step change has reached the event thread. */
  static void settle() throws Exception {
    // invokeAndWait with an empty task returns only after every earlier event has run. Repeating
    // it after sleeps lets the wizard's background step reach the event thread.
    for (int i = 0; i < 3; i++) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }
  }

  @Test
  public void startShowsFourToolsAndEachOpensItsWizard() throws Exception {
    JPanelMain panel = new JPanelMain();
    List<JMetroButton> buttons = findAll(panel, JMetroButton.class);
    // four tools and About...
    assertEquals(5, buttons.size());
    assertEquals("About...", buttons.get(0).getToolTipText());

    // Index 0 is About, so only the four tools are opened.
    for (int i = 1; i < 5; i++) {
      buttons.get(i).doClick();
      settle();
      assertEquals(1, findAll(panel, WizardPanel.class).size());
      AbstractButton cancel = find(panel, AbstractButton.class, "Cancel");
      assertNotNull(cancel);
      assertTrue(find(panel, AbstractButton.class, "Next >") != null);
      cancel.doClick();
      settle();
      assertEquals(0, findAll(panel, WizardPanel.class).size());
      // After Cancel, all five buttons are shown again.
      assertEquals(5, findAll(panel, JMetroButton.class).size());
    }
  }
}
