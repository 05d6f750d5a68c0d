/*
 * Shows a slider from 0 to 100 in a borderless window owned by another window. Each slider change
 * is fired again from this window as a "value" property change, so listeners watch the window
 * rather than the slider. A double click on the slider hides the window.
 */
package com.incors.toolbox.combiner;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WhitenessEditor extends JWindow {
  private JSlider jSliderWhiteness = new JSlider();
  private int oldValue = 0;

  public WhitenessEditor(Window window) {
    super(window);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jSliderWhiteness, BorderLayout.CENTER);

    jSliderWhiteness.setMinimum(0); // no whiteness
    jSliderWhiteness.setMaximum(100); // maximum whiteness
    jSliderWhiteness.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ev) {
        firePropertyChange("value", oldValue, jSliderWhiteness.getValue());
      }
    });

    jSliderWhiteness.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent ev) {
        if (ev.getClickCount()>=2) {
          setVisible(false);
        }
      }
    });
  }

  public int getValue() {
    return jSliderWhiteness.getValue();
  }

  public void setValue(int whiteness) {
    // Recorded before the slider moves, because the change listener fired during setValue reports
    // this as the old value. Changes made by dragging reuse the value from the last setValue call.
    oldValue = jSliderWhiteness.getValue();
    jSliderWhiteness.setValue(whiteness);
  }
}
