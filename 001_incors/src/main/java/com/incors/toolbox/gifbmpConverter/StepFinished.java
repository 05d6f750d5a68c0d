package com.incors.toolbox.gifbmpConverter;

import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard step to display that the conversion has been finished.
 *
 */
public class StepFinished extends JPanel implements WizardStep {
  private GifBmpConverterWizard wizard;
  private JButton jButtonMainMenu = new JButton("Go to Main Menu");

 /**
  * Creates the wizard step.
  * @param aWizard the parent wizard
  */
  public StepFinished(Wizard aWizard) {
    wizard = (GifBmpConverterWizard)aWizard;

    setLayout(new GridBagLayout());
    // The single button fills the panel's only cell because the wizard's button panel is hidden in
    // this step.
    add(jButtonMainMenu,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    jButtonMainMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Exits the wizard with code 0, returning to the main menu.
        wizard.exit(0);
      }
    });
  }

 /**
  * Returns the wizard step's component
  * @return the wizard step's component
  */
  public JComponent getComponent() {
    return this;
  }

 /**
  * Returns the wizard step's description
  * @return the wizard step's description
  */
  public String getDescription() {
    return "File conversion has been finished";
  }

 /**
  * Returns the next wizard step. In this case always null.
  * @return the next wizard step. In this case always null.
  */
  public WizardStep getNextStep() {
    return null;
  }

 /**
  * Returns the previous wizard step. In this case always null.
  * @return the previous wizard step. In this case always null.
  */
  public WizardStep getPreviousStep() {
    return null;
  }

 /**
  * Returns the wizard step's title
  * @return the wizard step's title
  */
  public String getTitle() {
    return "Finished";
  }

 /**
  * The wizard step gets activated.
  * @param aStep the previous wizard step
  */
  public void enter(WizardStep aStep) {
    // Navigation buttons are hidden because this step has neither a next nor a previous step.
    wizard.setButtonsPanelVisible(false);
  }

 /**
  * The wizard step gets left.
  * @param aStep the wizard step, which gets activated next
  * @return always true, because there is no validation
  */
  public boolean leave(WizardStep aStep) {
    return true;
  }
}
