package com.incors.toolbox;

import static org.junit.Assert.assertTrue;

import com.incors.wizard.WizardStep;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Moves through wizard steps as WizardPanel does, and finds the controls of a step.
 */
public class StepDriver {

  /**
   * Depth first: a matching component that is also a Container is added before anything inside it,
   * so find returns the outermost match.
   */
  public static <T> List<T> findAll(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(findAll((Container)child, type));
    }
    return found;
  }

  /** The first component of the type; with a text, the first button showing it. */
  public static <T> T find(Container c, Class<T> type, String text) {
    // With a text, T has to be a button type, since every match is cast to AbstractButton before
    // its text is compared.
    for (T t : findAll(c, type))
      if (text == null || text.equals(((AbstractButton)t).getText()))
        return t;
    return null;
  }

  /** Leaves one step towards another, then enters that one. */
  public static WizardStep move(WizardStep from, WizardStep to) {
    // A step that refuses to be left fails here, before the next step is entered.
    assertTrue(from.leave(to));
    to.enter(from);
    return to;
  }

  public static WizardStep next(WizardStep step) {
    return move(step, step.getNextStep());
  }
}
