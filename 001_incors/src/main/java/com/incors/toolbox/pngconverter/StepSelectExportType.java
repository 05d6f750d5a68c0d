/*
 * Wizard step where the user picks the target format (GIF, BMP or ICO) and its options, with an
 * inner options panel that enables, disables and switches controls for each format. The format
 * itself is held as a code in the options panel: 2 = GIF, 3 = BMP, 4 = ICO. enter copies the
 * wizard's stored color depth, ICO depth mask, background and mask colors and format into the
 * panel, and leave checks them and writes them back, so the wizard object carries these values
 * between steps. Choosing ICO first reads the first source file's PNG header and returns to the
 * previous format if the image is too large, empty or unreadable. The next step, the output
 * directory selector, is built once on first request and reused.
 */
package com.incors.toolbox.pngconverter;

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

public class StepSelectExportType extends JPanel implements WizardStep {

	private WizardStep nextStep;
	private WizardStep previousStep;
	private PngConverterWizard wizard;
	private JRadioButton jRadioButtonPNG = new JRadioButton("PNG");
	private JRadioButton jRadioButtonGIF = new JRadioButton("GIF");
	private JRadioButton jRadioButtonBMP = new JRadioButton("BMP");
	private JRadioButton jRadioButtonICO = new JRadioButton("ICO");
	/**
	 * Holds the current format code; the radio buttons only reflect it, and every listener below
	 * routes the choice through setImageType.
	 */
	private JPanelOptions jPanelOptions = new JPanelOptions();

	public StepSelectExportType(WizardStep previousStep, Wizard wizard) {
		this.wizard = (PngConverterWizard) wizard;
		this.previousStep = previousStep;

		setLayout(new GridBagLayout());

		// The group makes the buttons mutually exclusive. Selecting one deselects the other, which
		// fires a DESELECTED event that each listener ignores.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jRadioButtonGIF);
		bg.add(jRadioButtonBMP);
		bg.add(jRadioButtonICO);
		jRadioButtonGIF.setSelected(true);

		JPanel jPanel = new JPanel(new GridBagLayout());
		jPanel.add(jRadioButtonGIF, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		jPanel.add(jRadioButtonBMP, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		jPanel.add(jRadioButtonICO, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		jPanel.setBorder(new CompoundBorder(new TitledBorder("File Type"), new EmptyBorder(5, 10, 5, 10)));
		add(jPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

		jPanelOptions.setBorder(new CompoundBorder(new TitledBorder("Options"), new EmptyBorder(5, 10, 5, 10)));
		add(jPanelOptions, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

		ItemListener il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					jPanelOptions.setImageType(2); // GIF
				}
			}
		};
		jRadioButtonGIF.addItemListener(il);

		il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					jPanelOptions.setImageType(3); // BMP
				}
			}
		};
		jRadioButtonBMP.addItemListener(il);

		// ICO is accepted only if the first source image is between 1 and 256 pixels on each side.
		// For example, a 300x200 image fails the first test, shows the message, and leaves d null.
		il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					File[] sourceFiles = StepSelectExportType.this.wizard.getSourceFiles();
					Dimension d = null;
					try {
						// A file without the PNG signature throws IOException and ends up in the
						// "Error when loading file" branch, with d still null.
						d = getImageSizeFromPNGFile(sourceFiles[0]);
						if (d.width>256 || d.getHeight()>256) {
							JOptionPane.showMessageDialog(jRadioButtonICO, "Image exceeds maximum ICO size of 256 pixels");
							d = null;
						} else if (d.width==0 || d.getHeight()==0) {
							JOptionPane.showMessageDialog(jRadioButtonICO, "Image width and height must not be zero");
							d = null;
						}
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(jRadioButtonICO, "Error when loading file");
						// not critical if we get an error here, but just not select ICO then
					}
					if (d != null) {
						StepSelectExportType.this.jPanelOptions.setImageType(4); // ICO

					} else {
						// fall back to the previously selected type
						switch (StepSelectExportType.this.jPanelOptions.getImageType()) {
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
		};
		jRadioButtonICO.addItemListener(il);

		// Puts the panel into GIF mode to match the preselected GIF button, because imageType
		// starts at 0.
		jPanelOptions.setImageType(2);
	}

	/**
	 * Built on first call and cached, so moving back and forth reuses the same output step with
	 * its chooser state.
	 */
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
	 * Order matters. setMaskColorUsed runs before setImageType, because the BMP branch enables the
	 * mask controls from the checkbox state. setImageType runs after setColorDepth, because the
	 * GIF branch forces 8 bit and overrides the stored depth. setColorDepth throws for any stored
	 * depth other than 2 or 4.
	 */
	public void enter(WizardStep from) {
		jPanelOptions.setColorDepth(wizard.getColorDepth());
		jPanelOptions.setIcoColorDepths(wizard.getIcoColorDepths());
		jPanelOptions.setBackgroundColor(wizard.getBackgroundColor());
		jPanelOptions.setMaskColor(wizard.getMaskColor());
		jPanelOptions.setMaskColorUsed(wizard.isMaskColorUsed());
		jPanelOptions.setImageType(wizard.getImageType());
		wizard.setNextEnabled(true);
		wizard.setPreviousEnabled(true);
	}

	public boolean leave(WizardStep to) {
		// An ICO needs at least one depth checked, since a mask of 0 selects none. The method
		// returns false before anything is written back to the wizard.
		if (jPanelOptions.getImageType()==4 && jPanelOptions.getIcoColorDepths()==0) {
			JOptionPane.showMessageDialog(this, "Please select at lease one color depth");
			return false;
		}
		wizard.setImageType(jPanelOptions.getImageType());
		wizard.setBackgroundColor(jPanelOptions.getBackgroundColor());
		wizard.setMaskColor(jPanelOptions.getMaskColor());
		wizard.setMaskColorUsed(jPanelOptions.isMaskColorUsed());
		wizard.setColorDepth(jPanelOptions.getColorDepth());
		wizard.setIcoColorDepths(jPanelOptions.getIcoColorDepths());
		return true;
	}

	// Reads width and height from the IHDR chunk without decoding the image
	private static Dimension getImageSizeFromPNGFile(File pngFile) throws IOException {
		final byte[] PNG_SIGNATURE = {
			(byte)137, 80, 78, 71, 13, 10, 26, 10};
		final byte[] IHDR_TYPE =
				{
				(byte) 'I', (byte) 'H', (byte) 'D', (byte) 'R'};

		FileInputStream fis = new FileInputStream(pngFile);
		DataInputStream dis = new DataInputStream(fis);
		try {
			byte[] b8 = new byte[8];
			dis.read(b8);
			if (!Arrays.equals(b8, PNG_SIGNATURE))
				throw new IOException("Illegal signature " + new String(b8));
			byte[] chunkType = new byte[4];
			int chunkSize = 0;
			while (true) {
				chunkSize = dis.readInt();
				if (dis.read(chunkType) != chunkType.length)
					throw new IOException("Unexpected end of file");
				if (Arrays.equals(chunkType, IHDR_TYPE)) {
					// found
					int width = dis.readInt(); // width
					int height = dis.readInt(); // height
					Dimension dim = new Dimension(width, height);
					return dim;
				}
				dis.skip(chunkSize);
				// skip CRC
				dis.skip(4);
			}
		} finally {
			// Closing the DataInputStream also closes the wrapped FileInputStream, on both the
			// return and the exception path.
			dis.close();
		}
	}




	/**
	 * Options panel. A CardLayout switches between card "1", radio buttons for one depth
	 * (GIF/BMP), and card "2", checkboxes for several ICO depths. imageType holds the current
	 * format code.
	 */
	private class JPanelOptions extends JPanel {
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

		private int imageType = 0;

		public JPanelOptions() {
			setLayout(new GridBagLayout());

			ButtonGroup bg = new ButtonGroup();
			bg.add(jRadioButton24Bit);
			bg.add(jRadioButton8Bit);

			JPanel jPanel1 = new JPanel(new GridBagLayout());
			jPanel1.add(jLabelColorDepth1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
			jPanel1.add(jRadioButton24Bit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
			jPanel1.add(jRadioButton8Bit, new GridBagConstraints(1, 1, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

			JPanel jPanel2 = new JPanel(new GridBagLayout());
			jPanel2.add(jLabelColorDepth2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
			jPanel2.add(jCheckBox24Bit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
			jPanel2.add(jCheckBox8Bit, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
			jPanel2.add(jCheckBox4Bit, new GridBagConstraints(1, 2, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

			jPanelColorDepth.add(jPanel1, "1");
			jPanelColorDepth.add(jPanel2, "2");
			add(jPanelColorDepth, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0,0));

			add(jLabelBackground, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0,0));
			add(jColorLabelBackground, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0,0));
			add(jButtonSelectBackground, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0,0));

			add(jLabelMask, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0,0));
			add(jColorLabelMask, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0,0));
			add(jButtonSelectMaskColor, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0,0));

			add(jCheckBoxUseMaskColor, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

			// Event Listeners
			jButtonSelectBackground.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// showDialog returns null when the dialog is cancelled. setBackgroundColor
					// ignores null, so the old color stays.
					Color c = JColorChooser.showDialog(jButtonSelectBackground, "Background Color", jColorLabelBackground.getColor());
					setBackgroundColor(c);
				}
			});

			jButtonSelectMaskColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color c = JColorChooser.showDialog(jButtonSelectBackground, "Mask Color", jColorLabelMask.getColor());
					setMaskColor(c);
				}
			});

			jCheckBoxUseMaskColor.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setMaskColorUsed(jCheckBoxUseMaskColor.isSelected());
				}
			});
		}

		/**
		 * Returns null whenever the checkbox is off, so leave stores a null mask color in the
		 * wizard in that case.
		 */
		public Color getMaskColor() {
			if (jCheckBoxUseMaskColor.isSelected())
				return jColorLabelMask.getColor();
			else
				return null;
		}

		private void setMaskColor(Color c) {
			if (c != null) {
				jColorLabelMask.setColor(c);
			}
		}

		public boolean isMaskColorUsed() {
			return jCheckBoxUseMaskColor.isSelected();
		}

		public void setMaskColorUsed(boolean isUsed) {
			// When called from enter with a new value, setSelected fires the item listener, which
			// calls back here with the same value. The guard then skips setSelected, so the call
			// does not repeat.
			if (jCheckBoxUseMaskColor.isSelected() != isUsed)
				jCheckBoxUseMaskColor.setSelected(isUsed);
			jColorLabelMask.setEnabled(isUsed);
			jButtonSelectMaskColor.setEnabled(isUsed);
		}

		public Color getBackgroundColor() {
			return jColorLabelBackground.getColor();
		}

		private void setBackgroundColor(Color c) {
			if (c != null) {
				jColorLabelBackground.setColor(c);
			}
		}

		// 2 = 8 bit, 4 = 24 bit
		public int getColorDepth() {
			// Any state other than 8 bit, including neither button selected, reports 4 (24 bit).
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
					throw new IllegalArgumentException(""+colorDepth);
			}
		}

		// bit mask: 4 = 24 bit, 2 = 8 bit, 1 = 4 bit
		public int getIcoColorDepths() {
			// For example, with 24 bit and 4 bit checked the result is 4 | 1 = 5. With nothing
			// checked it is 0, which leave rejects for ICO.
			int cd = 0;
			if (jCheckBox24Bit.isSelected())
				cd |= 4;
			if (jCheckBox8Bit.isSelected())
				cd |= 2;
			if (jCheckBox4Bit.isSelected())
				cd |= 1;
			return cd;
		}

		/**
		 * Inverse of getIcoColorDepths: 6 checks 24 bit and 8 bit and clears 4 bit.
		 */
		private void setIcoColorDepths(int icoColorDepths) {
			jCheckBox24Bit.setSelected((icoColorDepths & 4) != 0);
			jCheckBox8Bit.setSelected((icoColorDepths & 2) != 0);
			jCheckBox4Bit.setSelected((icoColorDepths & 1) != 0);
		}

		public int getImageType() {
			return imageType;
		}

		// 2 = GIF, 3 = BMP, 4 = ICO
		public void setImageType(int imageType) {
			// GIF allows only 8 bit, so the 24-bit button is disabled and 8 bit is forced, and the
			// mask controls are off. BMP enables the mask checkbox, and the mask color controls
			// follow its state. ICO disables the background and mask controls and shows the
			// checkbox card. Any other code changes no control but is still stored.
			switch (imageType) {
				case 2:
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

				case 3:
					jLabelColorDepth1.setEnabled(true);
					jRadioButton24Bit.setEnabled(true);
					jRadioButton8Bit.setEnabled(true);
					jLabelBackground.setEnabled(true);
					jColorLabelBackground.setEnabled(true);
					jButtonSelectBackground.setEnabled(true);

					jLabelMask.setEnabled(true);
					jColorLabelMask.setEnabled(jCheckBoxUseMaskColor.isSelected());
					jButtonSelectMaskColor.setEnabled(jCheckBoxUseMaskColor.isSelected());
					jCheckBoxUseMaskColor.setEnabled(true);

					colorDepthLayout.show(jPanelColorDepth, "1");
					break;

				case 4:
					jLabelBackground.setEnabled(false);
					jColorLabelBackground.setEnabled(false);
					jButtonSelectBackground.setEnabled(false);
					jLabelMask.setEnabled(false);
					jColorLabelMask.setEnabled(false);
					jButtonSelectMaskColor.setEnabled(false);
					jCheckBoxUseMaskColor.setEnabled(false);

					colorDepthLayout.show(jPanelColorDepth, "2");
					break;
			}

			this.imageType = imageType;
		}

	}

}
