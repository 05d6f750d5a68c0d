/*
 * Wizard page where the user chooses an optional background colour, an optional foreground colour
 * and a padding for the converted image. The constructor seeds the widgets from the wizard's
 * current values. enter() then reloads them from ToolboxPreferences, with the wizard's values as
 * the defaults. leave() writes the choices both to the preferences and back to the wizard, so the
 * next visit and the next step see the same values. Each checkbox enables or disables its label,
 * colour swatch and Select button together. The following StepSelectOutput page is created on
 * first request and then reused, so its state survives going back and forth.
 */
package com.incors.toolbox.pngconverter;

import com.incors.toolbox.ColorIcon;
import com.incors.toolbox.ToolboxPreferences;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//=======================================================
public class StepSelectColors extends JPanel implements WizardStep
{
	/**
	 * These keys pair each read in enter() with a write in leave(). Renaming one silently drops
	 * the value stored under the old key.
	 */
	private final static String		PREF_KEY_BG_COL = "pngconverter.bgcolor";
	private final static String		PREF_KEY_BG_COL_USED = "pngconverter.isbgcolorused";
	private final static String		PREF_KEY_FG_COL = "pngconverter.fgcolor";
	private final static String		PREF_KEY_FG_COL_USED = "pngconverter.isfgcolorused";
	private final static String		PREF_KEY_PADDING = "pngconverter.padding";

	/**
	 * Supplied by the constructor. nextStep stays null until getNextStep() first builds it.
	 */
	private WizardStep						previousStep;
	private WizardStep						nextStep;
	private PngConverterWizard		wizard;

	private JCheckBox jCheckBoxChangeBackground = new JCheckBox("Change Background");
	private JButton jButtonSelectBackgroundColor = new JButton("Select");
	private JLabel jLabelBackgroundColor = new JLabel("Background");
	private JLabel jLabelBackgroundColorSample = new JLabel();
	private JCheckBox jCheckBoxChangeForeground = new JCheckBox("Change Foreground");
	private JButton jButtonSelectForegroundColor = new JButton("Select");
	private JLabel jLabelForegroundColor = new JLabel("Foreground");
	private JLabel jLabelForegroundColorSample = new JLabel();
	/**
	 * Hold the last non-null colour chosen or loaded. They are kept even while the matching
	 * checkbox is cleared, so the colour is remembered and saved.
	 */
	private Color backgroundColor;
	private Color foregroundColor;
	/**
	 * Field initialisers run before any colour is assigned, so the icons are built with the
	 * still-null fields. Their real colour arrives later through setIconColor.
	 */
	private ColorIcon colorIconBackgroundColor = new ColorIcon(backgroundColor, 24, 16);
	private ColorIcon colorIconForegroundColor = new ColorIcon(foregroundColor, 24, 16);
	private JPanelPadding jPanelPadding = new JPanelPadding();


	//-------------------------------------------------------
	public StepSelectColors(WizardStep previous, Wizard wizard)
	{
		// init members
		previousStep = previous;
		this.wizard = (PngConverterWizard)wizard;

		// init gui
		setLayout(new GridBagLayout());
		// The same icon is used as the disabled icon, so the swatch still shows its real colour
		// when the option is switched off.
		jLabelBackgroundColorSample.setIcon(colorIconBackgroundColor);
		jLabelBackgroundColorSample.setDisabledIcon(colorIconBackgroundColor);
		jLabelForegroundColorSample.setIcon(colorIconForegroundColor);
		jLabelForegroundColorSample.setDisabledIcon(colorIconForegroundColor);
		// Inner grid: rows 0 and 2 hold the checkboxes spanning three columns. Rows 1 and 3 hold
		// label, swatch and button, indented 20 pixels under their checkbox. A 10-pixel gap sits
		// above the foreground block.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder("Colors"));
		panel.add(jCheckBoxChangeBackground, 		new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(jLabelBackgroundColor, 				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
		panel.add(jLabelBackgroundColorSample, 	new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		panel.add(jButtonSelectBackgroundColor,	new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		panel.add(jCheckBoxChangeForeground, 		new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		panel.add(jLabelForegroundColor, 				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
		panel.add(jLabelForegroundColorSample, 	new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		panel.add(jButtonSelectForegroundColor,	new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		// Outer grid: colours panel in row 0, padding panel in row 1. Each gets 20 by 10 pixels of
		// internal padding.
		add(panel, 															new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 10));
		jPanelPadding.setBorder(new TitledBorder("Padding"));
		add(jPanelPadding, 															new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 10));

		// init listener
		jButtonSelectBackgroundColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showDialog is modal and returns null when cancelled. setBackgroundColor ignores
				// null, so cancelling keeps the previous colour.
				Color color = JColorChooser.showDialog(jButtonSelectBackgroundColor, "Background Color", backgroundColor);
				setBackgroundColor(color);
				updateNextEnabled();
			}
		});
		jCheckBoxChangeBackground.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// This also fires when setBackgroundColorUsed calls setSelected with a different
				// value. The callback sets the same state again, which raises no further event, so
				// there is no loop.
				setBackgroundColorUsed(jCheckBoxChangeBackground.isSelected());
				updateNextEnabled();
			}
		});
		jButtonSelectForegroundColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same as the background dialog: a null result from Cancel leaves foregroundColor
				// unchanged.
				Color color = JColorChooser.showDialog(jButtonSelectForegroundColor, "Foreground Color", foregroundColor);
				setForegroundColor(color);
			}
		});
		jCheckBoxChangeForeground.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setForegroundColorUsed(jCheckBoxChangeForeground.isSelected());
				updateNextEnabled();
			}
		});

		// Initial values only. enter() overwrites them from the stored preferences whenever the
		// page is shown.
		setBackgroundColor(this.wizard.getBackgroundColor());
		setBackgroundColorUsed(this.wizard.isBackgroundColorUsed());
		setForegroundColor(this.wizard.getForegroundColor());
		setForegroundColorUsed(this.wizard.isForegroundColorUsed());
	}


	//-------------------------------------------------------
	private void setBackgroundColor(Color color)
	{
		// The null check covers a cancelled colour dialog, or a null colour from the wizard or
		// preferences, and keeps the current colour.
		if(color != null) {
			backgroundColor = color;
			colorIconBackgroundColor.setIconColor(backgroundColor);
			// Changing the icon's colour does not redraw the label by itself. A repaint is only
			// requested once the label is on screen.
			if(jLabelBackgroundColorSample.isShowing())
				jLabelBackgroundColorSample.repaint();
		}
	}

	//-------------------------------------------------------
	private void setBackgroundColorUsed(boolean used)
	{
		// Keeps the checkbox and its dependent controls consistent when called from code rather
		// than by a click.
		jCheckBoxChangeBackground.setSelected(used);
		jLabelBackgroundColor.setEnabled(used);
		jButtonSelectBackgroundColor.setEnabled(used);
		jLabelBackgroundColorSample.setEnabled(used);
	}

	//-------------------------------------------------------
	private void setForegroundColor(Color color)
	{
		if(color != null) {
			foregroundColor = color;
			colorIconForegroundColor.setIconColor(foregroundColor);
			if(jLabelForegroundColorSample.isShowing())
				jLabelForegroundColorSample.repaint();
		}
	}

	//-------------------------------------------------------
	private void setForegroundColorUsed(boolean used)
	{
		jCheckBoxChangeForeground.setSelected(used);
		jLabelForegroundColor.setEnabled(used);
		jButtonSelectForegroundColor.setEnabled(used);
		jLabelForegroundColorSample.setEnabled(used);
	}

	//-------------------------------------------------------
	public void setPadding(Insets padding)
	{
		// Padding lives only in the padding panel. leave() reads it back from there.
		jPanelPadding.setPaddingInsets(padding);
	}

	//-------------------------------------------------------
	private void updateNextEnabled()
	{
		// we can always go next
		wizard.setNextEnabled(true);
	}


	// -- Implementation of WizardStep ----------------------
	//-------------------------------------------------------
	public JComponent getComponent()
	{
		return this;
	}

	//-------------------------------------------------------
	public String getDescription()
	{
		return "Please select a background color and/or foreground color for " +
			"the output image. If you select a foreground color, all non-transparent pixels " +
			"will get the specified color. You can also specify a padding that will be added " +
			"around the icon.";
	}

	//-------------------------------------------------------
	public WizardStep getNextStep()
	{
		// Built lazily on first request and cached, so repeated navigation reuses one
		// StepSelectOutput.
		if(nextStep == null)
			nextStep = new StepSelectOutput(this, wizard);
		return nextStep;
	}

	//-------------------------------------------------------
	public WizardStep getPreviousStep()
	{
		return previousStep;
	}

	//-------------------------------------------------------
	public String getTitle()
	{
		return "Select colors";
	}

	//-------------------------------------------------------
	public void enter(WizardStep previous)
	{
		// Stored preferences take precedence. The wizard's current values are passed as the
		// fallback defaults.
		setBackgroundColor(ToolboxPreferences.getColor(PREF_KEY_BG_COL, wizard.getBackgroundColor()));
		setBackgroundColorUsed(ToolboxPreferences.getBoolean(PREF_KEY_BG_COL_USED, wizard.isBackgroundColorUsed()));
		setForegroundColor(ToolboxPreferences.getColor(PREF_KEY_FG_COL, wizard.getForegroundColor()));
		setForegroundColorUsed(ToolboxPreferences.getBoolean(PREF_KEY_FG_COL_USED, wizard.isForegroundColorUsed()));
		setPadding(ToolboxPreferences.getInsets(PREF_KEY_PADDING, wizard.getPadding()));

		// Both directions are enabled on entry. No choice on this page can block moving on.
		wizard.setNextEnabled(true);
		wizard.setPreviousEnabled(true);
		updateNextEnabled();
	}

	//-------------------------------------------------------
	public boolean leave(WizardStep next)
	{
		// Saved even when the matching option is unchecked, so the last colour is restored on the
		// next visit.
		ToolboxPreferences.putColor(PREF_KEY_BG_COL, backgroundColor);
		ToolboxPreferences.putBoolean(PREF_KEY_BG_COL_USED, jCheckBoxChangeBackground.isSelected());
		ToolboxPreferences.putColor(PREF_KEY_FG_COL, foregroundColor);
		ToolboxPreferences.putBoolean(PREF_KEY_FG_COL_USED, jCheckBoxChangeForeground.isSelected());
		ToolboxPreferences.putInsets(PREF_KEY_PADDING, jPanelPadding.getPaddingInsets());

		// The wizard receives the same values just stored, so later steps read them from the
		// wizard.
		wizard.setBackgroundColor(backgroundColor);
		wizard.setBackgroundColorUsed(jCheckBoxChangeBackground.isSelected());
		wizard.setForegroundColor(foregroundColor);
		wizard.setForegroundColorUsed(jCheckBoxChangeForeground.isSelected());
		wizard.setPadding(jPanelPadding.getPaddingInsets());

		// Always true, so leaving this page is never refused.
		return true;
	}
}
