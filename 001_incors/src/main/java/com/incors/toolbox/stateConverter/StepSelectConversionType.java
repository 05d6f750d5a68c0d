/*
 * A wizard step lets the user pick one of three icon conversion types, shows a before-and-after
 * preview of a bundled example image, and edits an optional file name suffix. Each radio button
 * click goes through setConversionType, which sends the numeric type to the shared
 * StateConverterWizard and to both inner panels. On enter the step copies the wizard's type and
 * suffix into the controls. On leave it writes back only the suffix, because the type was already
 * stored at each click. The next step is built once and reused, so its state survives moving back
 * and forth.
 */
package com.incors.toolbox.stateConverter;

import com.incors.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class StepSelectConversionType
    extends JPanel
    implements WizardStep {

  /**
   * Returned unchanged by getPreviousStep, as given to the constructor.
   */
  private WizardStep previousStep;
  /**
   * Built on the first getNextStep call and then kept, so returning to this step and moving on
   * again reuses the same StepSelectExportType.
   */
  private WizardStep nextStep;
  /**
   * Shared wizard that holds the conversion type and suffix across steps.
   */
  private StateConverterWizard wizard;

  // Conversion types: 1 = disabled (modern), 2 = disabled (classic), 3 = hot
  private final JRadioButton
      jRadioButtonHot = new JRadioButton("Hot"),
      jRadioButtonDisabled1 = new JRadioButton("Disabled (modern)"),
      jRadioButtonDisabled2 = new JRadioButton("Disabled (classic)");

  private JPanelExample jPanelExample;
  private JPanelOptions jPanelOptions;

  public StepSelectConversionType(WizardStep previousStep, StateConverterWizard wizard) {
    this.jPanelExample = new JPanelExample();
    this.jPanelOptions = new JPanelOptions();
    this.previousStep = previousStep;
    this.wizard = wizard;
    
    setLayout(new GridBagLayout());
    
    JPanel jPanelState = new JPanel(new GridBagLayout());
    jPanelState.setBorder(new TitledBorder("Type"));
    jPanelState.add(jRadioButtonDisabled1,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanelState.add(jRadioButtonDisabled2,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanelState.add(jRadioButtonHot,               new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    add(jPanelState,               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
    
    jPanelExample.setBorder(new TitledBorder("Example"));
    add(jPanelExample,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    jPanelOptions.setBorder(new TitledBorder("Options"));
    add(jPanelOptions,               new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Grouping / exclusion
    ButtonGroup jButtonGroupState = new ButtonGroup();
    // None of the three buttons is selected until enter chooses one from the wizard's type.
    jButtonGroupState.add(jRadioButtonDisabled1);
    jButtonGroupState.add(jRadioButtonDisabled2);
    jButtonGroupState.add(jRadioButtonHot);

    // Switch state and update example
    jRadioButtonDisabled1.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A click sends the button's fixed type number through setConversionType, so the wizard,
        // the preview and the suffix all follow at once; setSelected called from code does not
        // reach these listeners.
        setConversionType(1);
      }
    });

    jRadioButtonDisabled2.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        setConversionType(2);
      }
    });

    jRadioButtonHot.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        setConversionType(3);
      }
    });

  }

  /**
   * Keeps the three holders of the type in line: the wizard first, then the preview, then the
   * suffix panel, which replaces the suffix text with the type's default whenever the type
   * actually changes.
   */
  private void setConversionType(int conversionType) {
    this.wizard.setConversionType(conversionType);
    jPanelExample.setConversionType(conversionType);
    jPanelOptions.setConversionType(conversionType);
  }

  @Override
  public String getTitle() {
    return "Conversion Type";
  }

  @Override
  public String getDescription() {
    return "Please select the conversion type that should be applied to the icon";
  }

  @Override
  public WizardStep getPreviousStep() {
    return previousStep;
  }

  @Override
  public WizardStep getNextStep() {
    // Passing this step as the new step's previous one makes Back return here.
    if(nextStep == null) nextStep = new StepSelectExportType(this, wizard);
    return nextStep;
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public void enter(WizardStep ws) {
    // The default label sits before case 1 and falls through into it, so any type other than 2 or
    // 3 selects the modern disabled button.
    switch(wizard.getConversionType()) {
      case 3:
        jRadioButtonHot.setSelected(true);
        break;
      case 2:
        jRadioButtonDisabled2.setSelected(true);
        break;
      default:
      case 1:
        jRadioButtonDisabled1.setSelected(true);
        break;
    }
    // setSelected fires no action event, so the preview and the suffix panel are set to the
    // wizard's type here as well.
    setConversionType(wizard.getConversionType());
    // Must follow setConversionType: for a null suffix setFileNameSuffix fills in the default for
    // the panel's current type, and for any suffix it overwrites the text the type change put in
    // the field.
    jPanelOptions.setFileNameSuffix(wizard.getFileNameSuffix());
    
    wizard.setNextEnabled(true);
    wizard.setPreviousEnabled(true);
  }

  @Override
  public boolean leave(WizardStep ws) {
    // Stores null when the suffix box is unchecked, otherwise the field text as typed, including
    // empty text; leaving is never blocked.
    wizard.setFileNameSuffix(jPanelOptions.getFileNameSuffix());
    return true;
  }

  /**
   * Preview panel showing the example image, an arrow, and the result of StateConverter.convert on
   * that image for the current type.
   */
  private class JPanelExample extends JPanel {

    private JLabel
        jLabelOriginal = new JLabel(),
        jLabelArrow = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/arrow_right_small.png"))),
        jLabelConverted = new JLabel();

    private BufferedImage originalImage;
    /**
     * Starts at 0, so the constructor's setConversionType(1) passes the change check and renders
     * the first preview.
     */
    private int conversionType;

    public JPanelExample() {
      try {
        // Any exception here is printed and leaves originalImage null, as does a null result from
        // ImageIO; the panel then shows the arrow with no example icons.
        originalImage = ImageIO.read(ClassLoader.getSystemResourceAsStream("images/conversion_example.png"));
      } catch(Exception ex) {
        ex.printStackTrace();
      }

      if(originalImage != null) {
        this.jLabelOriginal.setIcon(new ImageIcon(originalImage));
      }

      setLayout(new GridBagLayout());
      add(jLabelOriginal,         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      add(jLabelArrow,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      add(jLabelConverted,         new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      setConversionType(1);
    }

    public void setConversionType(int conversionType) {
      // Skips reconversion when the type is unchanged; for example, enter passing 1 after the
      // constructor has already rendered 1 does no work.
      if(this.conversionType != conversionType) {
        this.conversionType = conversionType;
        if(originalImage != null) {
          BufferedImage converted = StateConverter.convert(originalImage, conversionType);
          this.jLabelConverted.setIcon(new ImageIcon(converted));
        }
      }
    }

  }

  /**
   * Options panel for the suffix checkbox and text field, whose default text follows the
   * conversion type.
   */
  private class JPanelOptions extends JPanel {
    private JCheckBox jCheckBoxAddSuffix = new JCheckBox("Add file name suffix");
    private JLabel jLabelSuffix = new JLabel("Suffix");
    private JTextField jTextFieldSuffix = new JTextField(10);
    /**
     * Starts at 0, so the constructor's setConversionType(1) fills in "_disabled".
     */
    private int conversionType;

    private JPanelOptions() {
      setLayout(new GridBagLayout());
      add(jCheckBoxAddSuffix, new GridBagConstraints(0, 0, 2, 1, 1.0,  0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      add(jLabelSuffix,       new GridBagConstraints(0, 1, 1, 1, 0.0,  0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      add(jTextFieldSuffix,   new GridBagConstraints(1, 1, 1, 1, 1.0,  0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      jCheckBoxAddSuffix.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // The label and field are usable only while the box is checked; unchecking keeps the
          // text, but getFileNameSuffix then returns null.
          jLabelSuffix.setEnabled(jCheckBoxAddSuffix.isSelected());
          jTextFieldSuffix.setEnabled(jCheckBoxAddSuffix.isSelected());
        }
      });

      // Matches the initially unchecked box, since the item listener runs only on a later change.
      jLabelSuffix.setEnabled(false);
      jTextFieldSuffix.setEnabled(false);
      setConversionType(1);
    }

    /**
     * Only a real type change resets the text, so edits survive repeated calls with the same type;
     * going from 3 to 1 replaces "_hot" with "_disabled", and going from 1 to 2 also resets a
     * custom suffix to "_disabled".
     */
    public void setConversionType(int conversionType) {
      if(this.conversionType != conversionType) {
        this.conversionType = conversionType;
        this.jTextFieldSuffix.setText(getDefaultSuffixForConversionType(conversionType));
      }
    }

    /**
     * A null suffix means no suffix. The box is cleared and the field shows the current type's
     * default, so checking it later offers that value.
     */
    public void setFileNameSuffix(String fileNameSuffix) {
      if(fileNameSuffix==null) {
        this.jCheckBoxAddSuffix.setSelected(false);
        this.jTextFieldSuffix.setText(getDefaultSuffixForConversionType(conversionType));
      } else {
        this.jCheckBoxAddSuffix.setSelected(true);
        this.jTextFieldSuffix.setText(fileNameSuffix);
      }
    }

    public String getFileNameSuffix() {
      if(jCheckBoxAddSuffix.isSelected()) {
        return jTextFieldSuffix.getText();
      } else {
        return null;
      }
    }
    
    /**
     * Types 1 and 2 share "_disabled", 3 gives "_hot", and any other value gives an empty string.
     */
    private String getDefaultSuffixForConversionType(int conversionType) {
      switch(conversionType) {
        case 1:
        case 2:
          return "_disabled";
        case 3:
          return "_hot";
        default:
          return "";
      }
    }
  }
}
