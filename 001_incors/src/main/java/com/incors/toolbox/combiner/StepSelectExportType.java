/*
 * Wizard page where the user picks the output image format (PNG, GIF, BMP or ICO) and its options,
 * and where those choices are written back to the CombinerWizard. Radio-button listeners keep the
 * inner options panel in step with the chosen format. The panel enables only the controls that
 * format uses and forces its color depth. Choosing ICO first reads the source PNG's dimensions
 * from its header and rejects the choice unless both are between 1 and 256; a rejected choice goes
 * back to the format the panel still shows. enter loads the wizard's stored settings into the
 * controls, leave stores them back, and the next step is built once and reused.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.JColorLabel;
import com.incors.wizard.Wizard;
import com.incors.wizard.WizardStep;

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

public class StepSelectExportType extends JPanel implements WizardStep {

    /**
     * Created on the first call to getNextStep and reused afterwards, so the following step keeps
     * its state when the user goes back and forth.
     */
    private WizardStep nextStep;
    private WizardStep previousStep;
    /**
     * Held as CombinerWizard so the export settings can be read and written; the cast in the
     * constructor throws ClassCastException if any other Wizard is passed.
     */
    private CombinerWizard wizard;

    private JRadioButton jRadioButtonPNG = new JRadioButton("PNG (recommended)");
    private JRadioButton jRadioButtonGIF = new JRadioButton("GIF");
    private JRadioButton jRadioButtonBMP = new JRadioButton("BMP");
    private JRadioButton jRadioButtonICO = new JRadioButton("ICO");
    /**
     * Options panel whose enabled controls follow the selected format. It keeps its own copy of
     * the format, and the ICO check relies on that copy when undoing a rejected choice.
     */
    private JPanelOptions jPanelOptions = new JPanelOptions();

    public StepSelectExportType(WizardStep previousStep, Wizard wizard) {
        this.wizard = (CombinerWizard) wizard;

        this.previousStep = previousStep;

        setLayout(new GridBagLayout());

        // The group makes the four formats mutually exclusive, with PNG as the default selection.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonPNG);
        buttonGroup.add(jRadioButtonGIF);
        buttonGroup.add(jRadioButtonBMP);
        buttonGroup.add(jRadioButtonICO);
        jRadioButtonPNG.setSelected(true);

        JPanel jPanelFileType = new JPanel(new GridBagLayout());
        jPanelFileType.add(
                jRadioButtonPNG,
                new GridBagConstraints(
                        0, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
                )
        );
        jPanelFileType.add(
                jRadioButtonGIF,
                new GridBagConstraints(
                        0, 1, 1, 1, 0, 0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
                )
        );
        // Rows with weighty 1 take up extra height, and the NORTHWEST anchor keeps these buttons
        // at the top left of their cells.
        jPanelFileType.add(
                jRadioButtonBMP,
                new GridBagConstraints(
                        0, 2, 1, 1, 0, 1,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
                )
        );
        jPanelFileType.add(
                jRadioButtonICO,
                new GridBagConstraints(
                        0, 3, 1, 1, 0, 1,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
                )
        );
        jPanelFileType.setBorder(
                new CompoundBorder(
                        new TitledBorder("File Type"),
                        new EmptyBorder(5, 10, 5, 10)
                )
        );

        // Both panels fill horizontally, so they line up at the width of the wider one.
        add(
                jPanelFileType,
                new GridBagConstraints(
                        0, 0, 1, 1, 0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0
                )
        );

        jPanelOptions.setBorder(
                new CompoundBorder(
                        new TitledBorder("Options"),
                        new EmptyBorder(5, 10, 5, 10)
                )
        );

        add(
                jPanelOptions,
                new GridBagConstraints(
                        0, 1, 1, 1, 0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0
                )
        );

        // The PNG, GIF and BMP listeners do not check getStateChange. They also run when their
        // button is deselected, not only when it is selected.
        jRadioButtonPNG.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jPanelOptions.setImageType(JPanelOptions.TYPE_PNG);
            }
        });
        jRadioButtonGIF.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jPanelOptions.setImageType(JPanelOptions.TYPE_GIF);
            }
        });
        jRadioButtonBMP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jPanelOptions.setImageType(JPanelOptions.TYPE_BMP);
            }
        });
        jRadioButtonICO.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only selection is checked here; deselecting ICO needs no size check.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    File file = StepSelectExportType.this.wizard.getSourceFile();
                    Dimension size = null;
                    try {
                        // Throws IOException for a file that cannot be read or does not start with
                        // the PNG signature. In that case size stays null and the choice is undone
                        // below.
                        size = StepSelectExportType.getImageSizeFromPNGFile(file);
                        // Example: a 300x200 image fails this test and is rejected, while a
                        // 256x256 image passes both tests and is accepted.
                        if (size.width > 256 || size.getHeight() > 256) {
                            JOptionPane.showMessageDialog(jRadioButtonICO, "Image exceeds maximum ICO size of 256 pixels");
                            size = null;
                        } else if (size.width == 0 || size.getHeight() == 0) {
                            // A zero dimension is rejected as well; for example, a 0x16 image ends
                            // here with size set to null.
                            JOptionPane.showMessageDialog(jRadioButtonICO, "Image width and height must not be zero");
                            size = null;
                        }
                    } catch (IOException ioException) {
                        JOptionPane.showMessageDialog(jRadioButtonICO, "Error when loading file");
                    }
                    // size is non-null only when the read succeeded and both dimensions lie
                    // between 1 and 256.
                    if (size != null) {
                        jPanelOptions.setImageType(JPanelOptions.TYPE_ICO);
                    } else {
                        // Change back selection to the type the options panel still shows
                        switch (jPanelOptions.getImageType()) {
                            // Each setSelected fires that button's listener and deselects ICO
                            // through the group. requestFocus then gives keyboard focus to the
                            // restored button.
                            case JPanelOptions.TYPE_PNG:
                                jRadioButtonPNG.setSelected(true);
                                jRadioButtonPNG.requestFocus();
                                break;
                            case JPanelOptions.TYPE_BMP:
                                jRadioButtonBMP.setSelected(true);
                                jRadioButtonBMP.requestFocus();
                                break;
                            case JPanelOptions.TYPE_GIF:
                                jRadioButtonGIF.setSelected(true);
                                jRadioButtonGIF.requestFocus();
                                break;
                        }
                    }
                }
            }
        });

        // Needed because PNG was selected before the listeners were attached, so no event has yet
        // set up the options panel.
        jPanelOptions.setImageType(JPanelOptions.TYPE_PNG);
    }

    public WizardStep getNextStep() {
        if (nextStep == null) {
            // This step is passed as the previous step of the new StepSelectOutput, so going back
            // from there returns here.
            nextStep = new StepSelectOutput(this, wizard);
        }
        return nextStep;
    }

    public WizardStep getPreviousStep() {
        return previousStep;
    }

    public String getTitle() {
        return "Select Target File Type";
    }

    public String getDescription() {
        return "Select the output file type. The recommended file type is PNG, the other " +
                "file types should only be used if required for your specific use case.";
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Selecting a radio button fires its listener, so for ICO this runs the size check again; the
     * panel is then set explicitly to the button that ends up selected, in case the button was
     * already selected and no event fired, or the size check moved the selection back.
     */
    private void setImageType(int type) {
        switch (type) {
            case JPanelOptions.TYPE_BMP:
                jRadioButtonBMP.setSelected(true);
                break;
            case JPanelOptions.TYPE_GIF:
                jRadioButtonGIF.setSelected(true);
                break;
            case JPanelOptions.TYPE_ICO:
                jRadioButtonICO.setSelected(true);
                break;
            case JPanelOptions.TYPE_PNG:
                jRadioButtonPNG.setSelected(true);
                break;
            // Any code other than the four TYPE_ constants, such as 0, throws here. The wizard's
            // stored export type must therefore hold one of them when enter runs.
            default:
                throw new IllegalArgumentException("Unknown image type");
        }
        jPanelOptions.setImageType(getImageType());
    }

    /**
     * Reads the type from the radio buttons rather than the panel's copy. The checks run BMP, GIF,
     * ICO in that order, and PNG is returned when none of those three is selected.
     */
    public int getImageType() {
        if (jRadioButtonBMP.isSelected()) {
            return JPanelOptions.TYPE_BMP;
        } else if (jRadioButtonGIF.isSelected()) {
            return JPanelOptions.TYPE_GIF;
        } else if (jRadioButtonICO.isSelected()) {
            return JPanelOptions.TYPE_ICO;
        } else {
            return JPanelOptions.TYPE_PNG;
        }
    }

    /**
     * An inner class so it can read the outer step's state: getColorDepth asks the outer
     * getImageType, and setMaskColorUsed checks the BMP button.
     */
    private class JPanelOptions extends JPanel {

        private JLabel jLabelColorDepth = new JLabel("Color Depth");
        private JRadioButton jRadioButton24Bit = new JRadioButton("True Color (24Bit)");
        private JRadioButton jRadioButton8Bit = new JRadioButton("256 Colors (8Bit)");

        private JLabel jLabelBackground = new JLabel("Background Color");
        private JColorLabel jColorLabelBackground = new JColorLabel();
        private JButton jButtonSelectBackground = new JButton("Select");

        private JLabel jLabelMask = new JLabel("Mask Color");
        private JColorLabel jColorLabelMask = new JColorLabel();
        private JButton jButtonSelectMaskColor = new JButton("Select");
        private JCheckBox jCheckBoxUseMaskColor = new JCheckBox("Use Mask Color");
        /**
         * The last type passed to setImageType. While the ICO check runs, this still holds the
         * previous format even though the ICO button is already selected.
         */
        private int imageType;


        public JPanelOptions() {
            setLayout(new GridBagLayout());

            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(jRadioButton24Bit);
            buttonGroup.add(jRadioButton8Bit);

            // y counts grid rows so each group of controls lands on its own row; the label column
            // gets weightx 1 and takes up extra width.
            int y = 0;
            add(
                    jLabelColorDepth,
                    new GridBagConstraints(
                            0, y, 1, 1, 1, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
                    )
            );
            add(
                    jRadioButton24Bit,
                    new GridBagConstraints(
                            1, y, 2, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0
                    )
            );
            y++;
            add(
                    jRadioButton8Bit,
                    new GridBagConstraints(
                            1, y, 2, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0
                    )
            );
            y++;

            // The top inset of 10 separates the color rows from the depth rows above.
            add(
                    jLabelBackground,
                    new GridBagConstraints(
                            0, y, 1, 1, 1, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0
                    )
            );
            add(
                    jColorLabelBackground,
                    new GridBagConstraints(
                            1, y, 1, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0
                    )
            );
            add(
                    jButtonSelectBackground,
                    new GridBagConstraints(
                            2, y, 1, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0
                    )
            );
            y++;

            add(
                    jLabelMask,
                    new GridBagConstraints(
                            0, y, 1, 1, 1, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0
                    )
            );
            add(
                    jColorLabelMask,
                    new GridBagConstraints(
                            1, y, 1, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0
                    )
            );
            add(
                    jButtonSelectMaskColor,
                    new GridBagConstraints(
                            2, y, 1, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0
                    )
            );
            y++;

            add(
                    jCheckBoxUseMaskColor,
                    new GridBagConstraints(
                            1, y, 2, 1, 0, 0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0
                    )
            );

            jButtonSelectBackground.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // showDialog returns null when the user cancels. setBackgroundColor ignores
                    // null, so cancelling keeps the old color.
                    Color color = JColorChooser.showDialog(
                            jButtonSelectBackground,
                            "Background Color",
                            jColorLabelBackground.getColor()
                    );
                    setBackgroundColor(color);
                }
            });
            jButtonSelectMaskColor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Color color = JColorChooser.showDialog(
                            jButtonSelectBackground,
                            "Mask Color",
                            jColorLabelMask.getColor()
                    );
                    // Same null handling as the background color: cancelling the dialog leaves the
                    // mask color unchanged.
                    setMaskColor(color);
                }
            });
            // Routes checkbox changes through setMaskColorUsed so the mask color controls are
            // enabled or disabled to match.
            jCheckBoxUseMaskColor.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    setMaskColorUsed(jCheckBoxUseMaskColor.isSelected());
                }
            });
        }

        /**
         * Returns null while the checkbox is off, so leave stores a null mask color in the wizard
         * in that case.
         */
        public Color getMaskColor() {
            if (jCheckBoxUseMaskColor.isSelected()) {
                return jColorLabelMask.getColor();
            } else {
                return null;
            }
        }

        private void setMaskColor(Color color) {
            if (color != null)
                jColorLabelMask.setColor(color);
        }

        public boolean isMaskColorUsed() {
            return jCheckBoxUseMaskColor.isSelected();
        }

        public void setMaskColorUsed(boolean maskColorUsed) {
            // The guard ends the recursion. setSelected fires the checkbox listener, which calls
            // back here with the same value and finds nothing to change.
            if (jCheckBoxUseMaskColor.isSelected() != maskColorUsed) {
                jCheckBoxUseMaskColor.setSelected(maskColorUsed);
            }
            // The mask color controls follow the checkbox only while BMP is selected; for any
            // other selected format they stay disabled.
            if (jRadioButtonBMP.isSelected()) {
                jColorLabelMask.setEnabled(maskColorUsed);
                jButtonSelectMaskColor.setEnabled(maskColorUsed);
            } else {
                jColorLabelMask.setEnabled(false);
                jButtonSelectMaskColor.setEnabled(false);
            }
        }

        public Color getBackgroundColor() {
            return jColorLabelBackground.getColor();
        }

        private void setBackgroundColor(Color color) {
            if (color != null)
                jColorLabelBackground.setColor(color);
        }

        // color depth codes: 7 for ICO, 2 for 8 bit, 4 for 24 bit
        public int getColorDepth() {
            // ICO takes precedence over the depth buttons: with ICO selected the result is 7,
            // whichever depth button is selected.
            if (StepSelectExportType.this.getImageType() == TYPE_ICO) {
                return 7;
            } else if (jRadioButton8Bit.isSelected()) {
                return 2;
            } else {
                return 4;
            }
        }

        /**
         * Any code other than 2 selects 24 bit, so both 4 and the ICO code 7 map to True Color.
         */
        private void setColorDepth(int colorDepth) {
            if (colorDepth == 2) {
                jRadioButton8Bit.setSelected(true);
            } else {
                jRadioButton24Bit.setSelected(true);
            }
        }

        /**
         * Format codes shared by the options panel, the outer step and the wizard's export type.
         */
        public static final int TYPE_PNG = 1;
        public static final int TYPE_GIF = 2;
        public static final int TYPE_BMP = 3;
        public static final int TYPE_ICO = 4;

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            // Stored before the switch, so an unknown code is kept even though the default case
            // changes no control.
            this.imageType = imageType;
            switch (imageType) {
                case TYPE_PNG:
                    jLabelColorDepth.setEnabled(true);
                    jRadioButton24Bit.setEnabled(true);
                    jRadioButton8Bit.setEnabled(false);
                    jLabelBackground.setEnabled(false);
                    jColorLabelBackground.setEnabled(false);
                    jButtonSelectBackground.setEnabled(false);
                    jLabelMask.setEnabled(false);
                    jColorLabelMask.setEnabled(false);
                    jButtonSelectMaskColor.setEnabled(false);
                    jCheckBoxUseMaskColor.setEnabled(false);
                    // PNG forces 24 bit here and GIF forces 8 bit below, overwriting the user's
                    // depth choice; BMP keeps whichever depth is already selected.
                    jRadioButton24Bit.setSelected(true);
                    break;
                case TYPE_GIF:
                    jLabelColorDepth.setEnabled(true);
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
                case TYPE_BMP:
                    jLabelColorDepth.setEnabled(true);
                    jRadioButton24Bit.setEnabled(true);
                    jRadioButton8Bit.setEnabled(true);
                    jLabelBackground.setEnabled(true);
                    jColorLabelBackground.setEnabled(true);
                    jButtonSelectBackground.setEnabled(true);
                    jLabelMask.setEnabled(true);
                    // BMP enables the mask color and its button only while the checkbox is on,
                    // matching what setMaskColorUsed does.
                    jColorLabelMask.setEnabled(jCheckBoxUseMaskColor.isSelected());
                    jButtonSelectMaskColor.setEnabled(jCheckBoxUseMaskColor.isSelected());
                    jCheckBoxUseMaskColor.setEnabled(true);
                    break;
                // ICO disables every option; its depth comes from getColorDepth returning 7, not
                // from the buttons.
                case TYPE_ICO:
                    jLabelColorDepth.setEnabled(false);
                    jRadioButton24Bit.setEnabled(false);
                    jRadioButton8Bit.setEnabled(false);
                    jLabelBackground.setEnabled(false);
                    jColorLabelBackground.setEnabled(false);
                    jButtonSelectBackground.setEnabled(false);
                    jLabelMask.setEnabled(false);
                    jColorLabelMask.setEnabled(false);
                    jButtonSelectMaskColor.setEnabled(false);
                    jCheckBoxUseMaskColor.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    public void enter(WizardStep previous) {
        // The format is set first because setMaskColorUsed below checks whether BMP is selected.
        // The stored depth is applied after that, since setting PNG or GIF forces a depth.
        setImageType(wizard.getExportType());
        jPanelOptions.setColorDepth(wizard.getColorDepth());
        // Null colors from the wizard are ignored, leaving the labels' current colors in place.
        jPanelOptions.setBackgroundColor(wizard.getBackgroundColor());
        jPanelOptions.setMaskColor(wizard.getMaskColor());
        jPanelOptions.setMaskColorUsed(wizard.isMaskColorUsed());
        wizard.setNextEnabled(true);
        wizard.setPreviousEnabled(true);
    }

    /**
     * Always returns true, so leaving this step is never blocked. The depth stored for ICO is 7,
     * taken from getColorDepth.
     */
    public boolean leave(WizardStep next) {
        wizard.setExportType(getImageType());
        wizard.setBackgroundColor(jPanelOptions.getBackgroundColor());
        wizard.setMaskColor(jPanelOptions.getMaskColor());
        wizard.setMaskColorUsed(jPanelOptions.isMaskColorUsed());
        wizard.setColorDepth(jPanelOptions.getColorDepth());
        return true;
    }

    // reads the image size from the IHDR chunk of a PNG file
    private static Dimension getImageSizeFromPNGFile(File file) throws IOException {
        // The expected file signature and the chunk type that ends the search; both are compared
        // byte for byte with Arrays.equals.
        byte signature[] = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
        byte ihdr[] = new byte[]{73, 72, 68, 82};
        Dimension size = null;
        FileInputStream fileInputStream = new FileInputStream(file);
        DataInputStream dataInputStream = new DataInputStream(fileInputStream);
        try {
            byte buffer[] = new byte[8];
            // Reads the first eight bytes. A file that does not start with the expected signature
            // is reported as an IOException, whose message shows the bytes read.
            dataInputStream.read(buffer);
            if (!Arrays.equals(buffer, signature)) {
                throw new IOException("Illegal signature " + new String(buffer));
            }
            buffer = new byte[4];
            // Walks the chunks as the code reads them: a four-byte big-endian length, four type
            // bytes, length bytes of data, then four more bytes.
            do {
                // readInt throws EOFException, an IOException, at end of file. The loop therefore
                // ends either with a size or with an exception, and the method does not return
                // null.
                int length = dataInputStream.readInt();
                if (dataInputStream.read(buffer)
                        != buffer.length)
                    throw new IOException("Unexpected end of file");
                if (Arrays.equals(buffer, ihdr)) {
                    // Width and height are read as the first two big-endian ints of the matching
                    // chunk's data.
                    int width = dataInputStream.readInt();
                    int height = dataInputStream.readInt();
                    size = new Dimension(width, height);
                    break;
                }
                // Skips the chunk data and then its four trailing bytes to reach the next chunk's
                // length.
                dataInputStream.skip(length);
                dataInputStream.skip(4);
            } while (true);
        } finally {
            // Closing the DataInputStream also closes the FileInputStream beneath it, and this
            // runs even when an exception is thrown.
            dataInputStream.close();
        }
        return size;
    }


}
