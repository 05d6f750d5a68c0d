/*
 * Builds the wizard page where the user picks GIF, BMP or ICO output and the options that go with
 * that choice, and moves those choices to and from the shared GifBmpConverterWizard. enter copies
 * the wizard's stored settings into the inner options panel, and leave validates them and writes
 * them back, so the wizard object holds the state that survives between steps. The three radio
 * buttons drive the options panel through setImageType with the codes 2, 3 and 4, and the panel
 * enables, disables or swaps controls to match. Choosing ICO first reads the width and height from
 * the header of the first source file and refuses sizes above 256 or with a zero side, restoring
 * the previous choice.
 */
package com.incors.toolbox.gifbmpConverter;

import com.incors.toolbox.JColorLabel;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Wizard step to select the target image type (gif, bmp, ico), color depth
 * and other parameters (e.g. background color). 
 */

public class StepSelectExportType extends JPanel implements WizardStep {
    /**
     * Created lazily by getNextStep and then reused, so going back and forward again returns to
     * the same following step instance.
     */
    private WizardStep nextStep;
    private WizardStep previousStep;
    /**
     * The constructor casts the given Wizard to this type, so any other Wizard implementation
     * fails there with a ClassCastException.
     */
    private GifBmpConverterWizard wizard;

    private JRadioButton jRadioButtonGIF = new JRadioButton("GIF");
    private JRadioButton jRadioButtonBMP = new JRadioButton("BMP");
    private JRadioButton jRadioButtonICO = new JRadioButton("ICO");

    /**
     * Holds every option control plus the current type code; the radio listeners below reach it
     * only through setImageType and getImageType.
     */
    private JPanelOptions jPanelOptions = new JPanelOptions();

    public StepSelectExportType(WizardStep previousStep, Wizard wizard) {
        this.wizard = (GifBmpConverterWizard) wizard;
        this.previousStep = previousStep;

        setLayout(new GridBagLayout());

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonGIF);
        buttonGroup.add(jRadioButtonBMP);
        buttonGroup.add(jRadioButtonICO);
        // Selected before any listener is attached, so no item event fires here; the panel is put
        // into the GIF state by the explicit call at the end of the constructor.
        jRadioButtonGIF.setSelected(true);
        JPanel jPanel = new JPanel(new GridBagLayout());
        jPanel.add(jRadioButtonGIF, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jRadioButtonBMP, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jRadioButtonICO, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.setBorder(new CompoundBorder(new TitledBorder("File Type"), new EmptyBorder(5, 10, 5, 10)));
        add(jPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jPanelOptions.setBorder(new CompoundBorder(new TitledBorder("Options"), new EmptyBorder(5, 10, 5, 10)));
        add(jPanelOptions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Each listener acts only on SELECTED and ignores the DESELECTED event the button group
        // sends to the old button, so one switch leads to one setImageType call.
        jRadioButtonGIF.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) jPanelOptions.setImageType(2);
            }
        });
        jRadioButtonBMP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) jPanelOptions.setImageType(3);
            }
        });
        jRadioButtonICO.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Check image size. Perhaps we can not convert (max. size of ico format is 256x256) 
                    File[] file = StepSelectExportType.this.wizard.getSourceFiles();
                    Dimension imageSize = null;
                    try {
                        // Worked cases: a 300x200 image fails because width 300 > 256, and 256x256
                        // passes because the limit is inclusive; either failure sets imageSize to
                        // null.
                        imageSize = getImageSizeFromPNGFile(file[0]);
                        if (imageSize.width > 256 || imageSize.getHeight() > 256)
                        {
                            JOptionPane.showMessageDialog(jRadioButtonICO, "Image exceeds maximum ICO size of 256 pixels");
                            imageSize = null;
                        }
                        else
                        {
                            // Reached only for sizes within the limit; a zero width or height is
                            // refused the same way.
                            if (imageSize.width == 0 || imageSize.getHeight() == 0)
                            {
                                JOptionPane.showMessageDialog(jRadioButtonICO, "Image width and height must not be zero");
                                imageSize = null;
                            }
                        }
                    } catch (IOException e3) {
                        // On a read failure imageSize is still null, so the code below treats it
                        // like a refused image and restores the old choice.
                        JOptionPane.showMessageDialog(jRadioButtonICO, "Error when loading file");
                    }
                    if(imageSize != null)
                    {
                        jPanelOptions.setImageType(4);
                    }
                    else
                    {
                        // Change back selection to old item
                        switch (jPanelOptions.getImageType())
                        {
                            case 2:
                                jRadioButtonGIF.setSelected(true);
                                jRadioButtonGIF.requestFocus();
                                break;
                            case 3:
                                jRadioButtonBMP.setSelected(true);
                                jRadioButtonBMP.requestFocus();
                                break;
                        }
                    }
                }
            }
        });

        // Moves the panel from its initial code 0 to the GIF state, enabling and disabling the
        // controls to match the preselected GIF button.
        jPanelOptions.setImageType(2);
    }

    public WizardStep getNextStep() {
        if (nextStep == null)
            nextStep = new StepSelectOutput(this, wizard);
        return nextStep;
    }

    public WizardStep getPreviousStep() {
        return previousStep;
    }

    public String getTitle() {
        return "Select Target File Type";
    }

    public String getDescription() {
        return "Select the output file type.";
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * setImageType runs last because the GIF case forces the 8-bit radio on, so a stored GIF type
     * always ends with depth code 2 whatever depth was stored. setColorDepth throws
     * IllegalArgumentException for any value other than 2 or 4.
     */
    public void enter(WizardStep from) {
        jPanelOptions.setColorDepth(wizard.getColorDepth());
        jPanelOptions.setIcoColorDepths(wizard.getIcoColorDepths());
        jPanelOptions.setBackgroundColor(wizard.getBackgroundColor());
        jPanelOptions.setMaskColor(wizard.getMaskColor());
        jPanelOptions.setMaskColorUsed(wizard.isMaskColorUsed());
        // When the stored code is 4, this selects the ICO button, so the size check runs again
        // before the ICO controls appear.
        jPanelOptions.setImageType(wizard.getImageType());
        wizard.setNextEnabled(true);
        wizard.setPreviousEnabled(true);
    }

    public boolean leave(WizardStep to) {
        // An ICO export needs at least one depth bit; returning false keeps the wizard on this
        // step and nothing is written to it.
        if (jPanelOptions.getImageType() == 4 && jPanelOptions.getIcoColorDepths() == 0) {
            JOptionPane.showMessageDialog(this, "Please select at lease one color depth");
            return false;
        } else {
            // To next step : Store all settings in wizard for further use
            wizard.setImageType(jPanelOptions.getImageType());
            // getMaskColor returns null while the mask checkbox is off, so the wizard then
            // receives a null mask color along with maskColorUsed false.
            wizard.setBackgroundColor(jPanelOptions.getBackgroundColor());
            wizard.setMaskColor(jPanelOptions.getMaskColor());
            wizard.setMaskColorUsed(jPanelOptions.isMaskColorUsed());
            wizard.setColorDepth(jPanelOptions.getColorDepth());
            wizard.setIcoColorDepths(jPanelOptions.getIcoColorDepths());
            return true;
        }
    }
    
    /**
     * Reads only as far as the chunk whose four type bytes equal ihdrHeader and returns its first
     * two ints as width and height. After the eight signature bytes, each chunk starts with a
     * 4-byte length and a 4-byte type; any other chunk is skipped by its length plus 4 more bytes.
     * A wrong signature, a short type read or end of file all surface as IOException, which the
     * ICO listener reports.
     */
    private static Dimension getImageSizeFromPNGFile(File file) throws IOException
    {
        byte[] header = {(byte)-119, (byte)80, (byte)78, (byte)71, (byte)13, (byte)10, (byte)26, (byte)10};
        byte[] ihdrHeader = {(byte)73, (byte)72, (byte)68, (byte)82};
        FileInputStream fis = new FileInputStream(file);
        DataInputStream dis = new DataInputStream(fis);           
        try {
            byte[] firstHeader = new byte[8];
            dis.read(firstHeader);
            // A mismatch with the expected eight bytes makes the method fail instead of guessing a
            // size from an unknown layout.
            if (!Arrays.equals(firstHeader, header)) throw new IOException("Illegal signature " + new String(firstHeader));
            while (true) {
                // readInt reads four bytes big-endian and throws EOFException, an IOException, at
                // end of file, which ends the loop when no matching chunk is found.
                int chunkLength = dis.readInt();
                firstHeader = new byte[4];
                if (dis.read(firstHeader) != firstHeader.length) throw new IOException("Unexpected end of file");
                if (Arrays.equals(firstHeader, ihdrHeader)) {
                    // IHDR chunk must be first chunk and contains width and height of image
                    int width = dis.readInt();
                    int height = dis.readInt();
                    // Width and height are all that is needed; the chunk CRC is not read
                    Dimension dim = new Dimension(width, height);
                    return dim;
                }
                else
                {
                    // Skip chunk data and CRC
                    dis.skip(chunkLength);
                    dis.skip(4);
                }
            }
        } finally {
            // Closing the DataInputStream also closes the FileInputStream it wraps, on both the
            // return and the exception paths.
            dis.close();
        }
    }

    /**
     * Options form whose controls change with the image type code; the outer step reads and writes
     * it through the getters and setters, and the code it stores is what leave hands to the
     * wizard.
     */
    private class JPanelOptions extends JPanel {
        /**
         * Card "1" holds the single-choice depth radios used for codes 2 and 3; card "2" holds the
         * multi-choice depth checkboxes used for code 4.
         */
        private CardLayout colorDepthLayout = new CardLayout();
        private JPanel jPanelColorDepth = new JPanel(colorDepthLayout);
        private JLabel jLabelColorDepth1 = new JLabel("Color Depth");
        private JRadioButton jRadioButton24Bit = new JRadioButton("True Color (24Bit)");
        private JRadioButton jRadioButton8Bit = new JRadioButton("256 Colors (8Bit)");

        private JLabel jLabelColorDepth2 = new JLabel("Color Depth");
        private JCheckBox jCheckBox24Bit = new JCheckBox("True Color (24Bit)");
        private JCheckBox jCheckBox8Bit = new JCheckBox("256 Colors (8Bit)");
        private JCheckBox jCheckBox4Bit = new JCheckBox("16 Colors (4Bit)");

        private JLabel jLabelBackground = new JLabel("Background Color");
        private JColorLabel jColorLabelBackground = new JColorLabel();
        private JButton jButtonSelectBackground = new JButton("Select");

        private JLabel jLabelMask = new JLabel("Mask Color");
        private JColorLabel jColorLabelMask = new JColorLabel();
        private JButton jButtonSelectMaskColor = new JButton("Select");
        private JCheckBox jCheckBoxUseMaskColor = new JCheckBox("Use Mask Color");

        /**
         * Stays 0 until the constructor of the outer step calls setImageType(2); afterwards it
         * holds 2, 3 or 4.
         */
        private int imageType = 0;

        public JPanelOptions() {
            setLayout(new GridBagLayout());

            ButtonGroup buttonGroup1 = new ButtonGroup();
            buttonGroup1.add(jRadioButton24Bit);
            buttonGroup1.add(jRadioButton8Bit);
            JPanel jPanel1 = new JPanel(new GridBagLayout());
            jPanel1.add(jLabelColorDepth1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            jPanel1.add(jRadioButton24Bit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            jPanel1.add(jRadioButton8Bit, new GridBagConstraints(1, 1, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

            JPanel jPanel2 = new JPanel(new GridBagLayout());
            jPanel2.add(jLabelColorDepth2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            jPanel2.add(jCheckBox24Bit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            jPanel2.add(jCheckBox8Bit, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            jPanel2.add(jCheckBox4Bit, new GridBagConstraints(1, 2, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

            jPanelColorDepth.add(jPanel1, "1");
            jPanelColorDepth.add(jPanel2, "2");

            add(jPanelColorDepth, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            add(jLabelBackground, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            add(jColorLabelBackground, new GridBagConstraints(1, 2, 1, 1, 0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            add(jButtonSelectBackground, new GridBagConstraints(2, 2, 1, 1, 0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

            add(jLabelMask, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            add(jColorLabelMask, new GridBagConstraints(1, 3, 1, 1, 0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
            add(jButtonSelectMaskColor, new GridBagConstraints(2, 3, 1, 1, 0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
            add(jCheckBoxUseMaskColor, new GridBagConstraints(1, 4, 2, 1, 0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

            jButtonSelectBackground.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // showDialog returns null when the dialog is cancelled, and setBackgroundColor
                    // ignores null, so cancelling keeps the old color.
                    Color newColor = JColorChooser.showDialog(jButtonSelectBackground, "Background Color", jColorLabelBackground.getColor());
                    setBackgroundColor(newColor);
                }
            });

            jButtonSelectMaskColor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // As with the background, a cancelled dialog yields null and the current mask
                    // color is kept.
                    Color newColor = JColorChooser.showDialog(jButtonSelectBackground, "Mask Color", jColorLabelMask.getColor());
                    setMaskColor(newColor);
                }
            });

            jCheckBoxUseMaskColor.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Keeps the mask color label and its button enabled only while the checkbox is
                    // on.
                    setMaskColorUsed(jCheckBoxUseMaskColor.isSelected());
                }
            });
        }

        /**
         * returns null if mask color is not used
         */
        public Color getMaskColor() {
            if (jCheckBoxUseMaskColor.isSelected())
                return jColorLabelMask.getColor();
            else
                return null;
        }

        private void setMaskColor(Color newColor) {
            // Null is ignored here as well, so when enter passes a null mask color from the wizard
            // the label keeps the color it already shows.
            if (newColor != null)
                jColorLabelMask.setColor(newColor);
        }

        public boolean isMaskColorUsed() {
            return jCheckBoxUseMaskColor.isSelected();
        }

        public void setMaskColorUsed(boolean used) {
            // setSelected fires the checkbox listener, which calls this method again with the same
            // value; on that nested call the states already match, so only the enabled states are
            // set.
            if (jCheckBoxUseMaskColor.isSelected() != used) jCheckBoxUseMaskColor.setSelected(used);
            jColorLabelMask.setEnabled(used);
            jButtonSelectMaskColor.setEnabled(used);
        }

        public Color getBackgroundColor() {
            return jColorLabelBackground.getColor();
        }

        private void setBackgroundColor(Color newColor) {
            if (newColor != null)
                jColorLabelBackground.setColor(newColor);
        }

        /**
         * Returns 2 only for the 8-bit radio; any other state, including neither radio selected,
         * gives 4, the code setColorDepth maps to the 24-bit radio.
         */
        public int getColorDepth() {
            if (jRadioButton8Bit.isSelected())
                return 2;
            else
                return 4;
        }

        private void setColorDepth(int colorDepth) {
            switch (colorDepth) {
                case 2:
                    jRadioButton8Bit.setSelected(true);
                    break;

                case 4:
                    jRadioButton24Bit.setSelected(true);
                    break;

                default:
                    throw new IllegalArgumentException("" + colorDepth);
            }
        }

        /**
         * Packs the checkboxes into a bitmask: 24-bit alone gives 4, while 24-bit and 4-bit give 4
         * | 1 = 5. With none checked the result is 0, which leave refuses for code 4.
         */
        public int getIcoColorDepths() {
            int ret = 0;
            if (jCheckBox24Bit.isSelected())
                ret |= 4;
            if (jCheckBox8Bit.isSelected())
                ret |= 2;
            if (jCheckBox4Bit.isSelected())
                ret |= 1;
            return ret;
        }

        /**
         * Inverse of getIcoColorDepths: for 5, the 24-bit and 4-bit boxes are checked and the
         * 8-bit box is cleared.
         */
        private void setIcoColorDepths(int colorDepths) {
            jCheckBox24Bit.setSelected((colorDepths & 4) != 0);
            jCheckBox8Bit.setSelected((colorDepths & 2) != 0);
            jCheckBox4Bit.setSelected((colorDepths & 1) != 0);
        }

        public int getImageType() {
            return imageType;
        }

        /**
         * GUI stuff. Disables all, which can not be used or shouldn't be used
         */
        public void setImageType(int imageType) {
            switch (imageType) {
                case 2: {
                    // For code 2 the 24-bit radio is disabled and the 8-bit radio is forced on
                    // below, so getColorDepth returns 2; all mask controls are disabled.
                    jLabelColorDepth1.setEnabled(true);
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
                    colorDepthLayout.show(jPanelColorDepth, "1");
                    break;
                }

                case 3: {
                    // Selecting BMP here keeps the button in step when the code comes from enter;
                    // when the BMP listener made the call, the button is already selected and no
                    // new event fires.
                    jRadioButtonBMP.setSelected(true);
                    jLabelColorDepth1.setEnabled(true);
                    jRadioButton24Bit.setEnabled(true);
                    jRadioButton8Bit.setEnabled(true);
                    jLabelBackground.setEnabled(true);
                    jColorLabelBackground.setEnabled(true);
                    jButtonSelectBackground.setEnabled(true);
                    jLabelMask.setEnabled(true);
                    // The mask label and button follow the checkbox, so they stay disabled while
                    // no mask color is used.
                    jColorLabelMask.setEnabled(jCheckBoxUseMaskColor.isSelected());
                    jButtonSelectMaskColor.setEnabled(jCheckBoxUseMaskColor.isSelected());
                    jCheckBoxUseMaskColor.setEnabled(true);

                    colorDepthLayout.show(jPanelColorDepth, "1");
                    break;
                }

                case 4: {
                    // If ICO is not yet selected, this fires the ICO listener, which checks the
                    // image size and then either calls setImageType(4) itself or reselects GIF or
                    // BMP.
                    jRadioButtonICO.setSelected(true);
                    // The ICO listener may have refused the image and switched back to GIF or BMP.
                    if (!jRadioButtonICO.isSelected()) return;
                    jLabelBackground.setEnabled(false);
                    jColorLabelBackground.setEnabled(false);
                    jButtonSelectBackground.setEnabled(false);
                    jLabelMask.setEnabled(false);
                    jColorLabelMask.setEnabled(false);
                    jButtonSelectMaskColor.setEnabled(false);
                    jCheckBoxUseMaskColor.setEnabled(false);
                    // Card "2" lets several depths be chosen at once; the depth radios on card "1"
                    // keep their state while hidden.
                    colorDepthLayout.show(jPanelColorDepth, "2");
                    break;
                }
            }

            // Reached only when the switch did not return early, so a refused ICO choice leaves in
            // place the code set by the GIF or BMP listener.
            this.imageType = imageType;
        }
    }
}
