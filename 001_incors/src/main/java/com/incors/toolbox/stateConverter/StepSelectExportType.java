/*
 * A wizard step chooses the output image format and, through an inner options panel, the color
 * depth, a background color and an optional mask color. The chosen format decides which options
 * are usable. setImageType enables and disables controls for each format, and for PNG and GIF it
 * also forces the color depth. enter copies the shared StateConverterWizard's stored values into
 * the controls, and leave copies every value back at once. The next step is built once and reused.
 */
package com.incors.toolbox.stateConverter;

import com.incors.toolbox.JColorLabel;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class StepSelectExportType extends JPanel implements WizardStep {
  private WizardStep nextStep, previousStep;
  // Image types: 1 = PNG, 2 = GIF, 3 = BMP
  private JRadioButton
      jRadioButtonPNG = new JRadioButton("PNG (recommended)"),
      jRadioButtonGIF = new JRadioButton("GIF"),
      jRadioButtonBMP = new JRadioButton("BMP");
  /**
   * Created by the field initializer, before the constructor body runs, so the radio button
   * listeners can use it at once.
   */
  private JPanelOptions jPanelOptions = new JPanelOptions();

  private StateConverterWizard wizard;

  public StepSelectExportType(WizardStep previousStep, Wizard wizard) {
    // The cast requires a StateConverterWizard; any other Wizard fails here with a
    // ClassCastException.
    this.wizard = (StateConverterWizard)wizard;
    this.previousStep = previousStep;

    setLayout(new GridBagLayout());

    ButtonGroup jButtonGroupType = new ButtonGroup();
    jButtonGroupType.add(jRadioButtonPNG);
    jButtonGroupType.add(jRadioButtonGIF);
    jButtonGroupType.add(jRadioButtonBMP);

    // PNG is selected before the listeners exist, so no event fires; the explicit setImageType(1)
    // at the end of the constructor brings the options in line with it.
    jRadioButtonPNG.setSelected(true);

    JPanel jPanelType = new JPanel(new GridBagLayout());
    jPanelType.add(jRadioButtonPNG,         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanelType.add(jRadioButtonGIF,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanelType.add(jRadioButtonBMP,         new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanelType.setBorder(new CompoundBorder(new TitledBorder("File Type"), new EmptyBorder(5, 10, 5, 10)));

    add(jPanelType,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    jPanelOptions.setBorder(new CompoundBorder(new TitledBorder("Options"), new EmptyBorder(5, 10, 5, 10)));
    add(jPanelOptions,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // Each listener ignores whether its button was selected or deselected, so one switch, for
    // example PNG to GIF, calls setImageType for both 1 and 2.
    jRadioButtonPNG.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jPanelOptions.setImageType(1);
      }
    });

    jRadioButtonGIF.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jPanelOptions.setImageType(2);
      }
    });

    jRadioButtonBMP.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jPanelOptions.setImageType(3);
      }
    });
    
    jPanelOptions.setImageType(1);

  }


  public WizardStep getNextStep() {
    // Built once with this step as its previous step, so its state survives Back and Next.
    if(nextStep == null) nextStep = new StepSelectOutput(this, wizard);
    return nextStep;
  }

  public WizardStep getPreviousStep() {
    return previousStep;
  }

  public String getTitle() {
    return "Select Target File Type";
  }

  public String getDescription() {
    return "Select the output file type. The recommended file type is PNG, the other file types should only be used if required for your specific use case.";
  }

  public JComponent getComponent() {
    return this;
  }

  public void enter(WizardStep ws) {
    // There is no default case: a type outside 1 to 3 leaves the current radio selection as it
    // was.
    switch(wizard.getImageType()) {
      case 1: jRadioButtonPNG.setSelected(true); break;
      case 2: jRadioButtonGIF.setSelected(true); break;
      case 3: jRadioButtonBMP.setSelected(true); break;
    }
    // setColorDepth throws IllegalArgumentException unless the wizard's depth is 2 or 4.
    jPanelOptions.setColorDepth(wizard.getColorDepth());
    jPanelOptions.setBackgroundColor(wizard.getBackgroundColor());
    jPanelOptions.setMaskColor(wizard.getMaskColor());
    jPanelOptions.setMaskColorUsed(wizard.isMaskColorUsed());
    // Comes last because it overrides what the earlier calls set. PNG forces 24 bit, GIF forces 8
    // bit, and both disable the mask controls that setMaskColorUsed may have enabled. For a stored
    // BMP type, the wizard's depth and mask state are kept.
    jPanelOptions.setImageType(wizard.getImageType());

    wizard.setNextEnabled(true);
    wizard.setPreviousEnabled(true);
  }

  public boolean leave(WizardStep ws) {
    // The type is read from the radio buttons through the options panel. The background color is
    // stored even for PNG, where its controls are disabled, and the mask color is stored as null
    // when the mask box is off.
    wizard.setImageType(jPanelOptions.getImageType());
    wizard.setBackgroundColor(jPanelOptions.getBackgroundColor());
    wizard.setMaskColor(jPanelOptions.getMaskColor());
    wizard.setMaskColorUsed(jPanelOptions.isMaskColorUsed());
    wizard.setColorDepth(jPanelOptions.getColorDepth());
    return true;
  }

  /**
   * Options whose enabled state depends on the chosen file type; every getter reads the controls
   * directly, so no cached copy needs to be kept in step.
   */
  private class JPanelOptions extends JPanel {
    private JRadioButton
        jRadioButton24Bit = new JRadioButton("True Color (24Bit)"),
        jRadioButton8Bit = new JRadioButton("256 Colors (8Bit)");
    private JLabel jLabelBackground = new JLabel("Background Color");
    private JColorLabel jColorLabelBackground = new JColorLabel();
    private JButton jButtonSelectBackground = new JButton("Select");
    private JLabel jLabelMask = new JLabel("Mask Color");
    private JColorLabel jColorLabelMask = new JColorLabel();
    private JButton jButtonSelectMaskColor = new JButton("Select");
    private JCheckBox jCheckBoxUseMaskColor = new JCheckBox("Use Mask Color");

    public JPanelOptions() {
      setLayout(new GridBagLayout());
      ButtonGroup jButtonGroupDepth = new ButtonGroup();
      jButtonGroupDepth.add(jRadioButton24Bit);
      jButtonGroupDepth.add(jRadioButton8Bit);

      add(new JLabel("Color Depth"), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      add(jRadioButton24Bit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      add(jRadioButton8Bit, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      add(jLabelBackground, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      add(jColorLabelBackground, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add(jButtonSelectBackground, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(jLabelMask, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      add(jColorLabelMask, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add(jButtonSelectMaskColor, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      add(jCheckBoxUseMaskColor, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      
      jButtonSelectBackground.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // showDialog returns null when the dialog is cancelled, and setBackgroundColor ignores
          // null, so cancelling keeps the previous color.
          Color color = JColorChooser.showDialog(jButtonSelectBackground, "Background Color", jColorLabelBackground.getColor());
          setBackgroundColor(color);
        }
      });

      jButtonSelectMaskColor.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Color color = JColorChooser.showDialog(jButtonSelectBackground, "Mask Color", jColorLabelMask.getColor());
          setMaskColor(color);
        }
      });

      // Keeps the mask swatch and its Select button enabled only while the box is checked.
      jCheckBoxUseMaskColor.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          setMaskColorUsed(jCheckBoxUseMaskColor.isSelected());
        }
      });

    }

    public Color getMaskColor() {
      // Returns null while the box is unchecked, even if a color was picked earlier; the picked
      // color stays in the swatch.
      if(jCheckBoxUseMaskColor.isSelected()) {
        return jColorLabelMask.getColor();
      } else return null;
    }

    private void setMaskColor(Color color) {
      if(color != null)
        jColorLabelMask.setColor(color);
    }

    public boolean isMaskColorUsed() {
      return jCheckBoxUseMaskColor.isSelected();
    }

    /**
     * setSelected is called only on a real change because it fires the item listener, which calls
     * back into this method; the second call finds the state equal and stops. The enable calls run
     * for every file type, so enter calls setImageType after this to reapply the type's rules.
     */
    public void setMaskColorUsed(boolean isUsed) {
      if(jCheckBoxUseMaskColor.isSelected() != isUsed) {
        jCheckBoxUseMaskColor.setSelected(isUsed);
      }
      jColorLabelMask.setEnabled(isUsed);
      jButtonSelectMaskColor.setEnabled(isUsed);
    }

    public Color getBackgroundColor() {
      return jColorLabelBackground.getColor();
    }

    private void setBackgroundColor(Color color) {
      if(color != null)
        jColorLabelBackground.setColor(color);
    }

    // Color depth: 2 = indexed 8 bit, 4 = true color 24 bit
    public int getColorDepth() {
      // Any state other than 8 bit selected, including neither button selected, reads as 4.
      if(jRadioButton8Bit.isSelected()) {
        return 2;
      } else {
        return 4;
      }
    }
    
    /**
     * Accepts only the two codes that getColorDepth returns; any other value throws.
     */
    private void setColorDepth(int colorDepth) {
      switch(colorDepth) {
        case 2:
          jRadioButton8Bit.setSelected(true);
          break;
        case 4:
          jRadioButton24Bit.setSelected(true);
          break;
        default:
          throw new IllegalArgumentException(""+colorDepth);
      }
    }

    /**
     * Reads the outer step's radio buttons, checking BMP first; if none is selected the result is
     * 1.
     */
    public int getImageType() {
      if(jRadioButtonBMP.isSelected())
        return 3;
      else if(jRadioButtonGIF.isSelected())
        return 2;
      else 
        return 1;
    }
    
    /**
     * PNG allows only true color and no color choices. GIF allows only 8 bit plus a background
     * color. BMP allows both depths, a background and the mask checkbox. PNG and GIF also select
     * their depth, while BMP keeps the current one. Any other value changes nothing.
     */
    public void setImageType(int type) {
      switch(type) {
        case 1:
          jRadioButton24Bit.setEnabled(true);
          jRadioButton8Bit.setEnabled(false);
          jLabelBackground.setEnabled(false);
          jColorLabelBackground.setEnabled(false);
          jButtonSelectBackground.setEnabled(false);
          jLabelMask.setEnabled(false);
          jColorLabelMask.setEnabled(false);
          jButtonSelectMaskColor.setEnabled(false);
          jCheckBoxUseMaskColor.setEnabled(false);
          jRadioButton24Bit.setSelected(true);
          break;
        case 2:
          jRadioButton24Bit.setEnabled(false);
          jRadioButton8Bit.setEnabled(true);
          jLabelBackground.setEnabled(true);
          jColorLabelBackground.setEnabled(true);
          jButtonSelectBackground.setEnabled(true);
          jLabelMask.setEnabled(false);
          jColorLabelMask.setEnabled(false);
          jButtonSelectMaskColor.setEnabled(false);
          jCheckBoxUseMaskColor.setEnabled(false);
          jRadioButton8Bit.setSelected(true);
          break;
        case 3:
          jRadioButton24Bit.setEnabled(true);
          jRadioButton8Bit.setEnabled(true);
          jLabelBackground.setEnabled(true);
          jColorLabelBackground.setEnabled(true);
          jButtonSelectBackground.setEnabled(true);
          jLabelMask.setEnabled(true);
          // The mask swatch and button follow the checkbox, so a BMP with the mask unchecked keeps
          // them disabled.
          jColorLabelMask.setEnabled(jCheckBoxUseMaskColor.isSelected());
          jButtonSelectMaskColor.setEnabled(jCheckBoxUseMaskColor.isSelected());
          jCheckBoxUseMaskColor.setEnabled(true);
          break;
      }
    }
  }
}
