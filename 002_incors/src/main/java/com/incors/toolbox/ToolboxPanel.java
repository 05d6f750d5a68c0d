/*
 * Main toolbox view whose single BorderLayout panel switches between two contents: the tool list
 * (title banner above, a column of tool buttons with an info panel beside it) and the wizard of a
 * chosen tool. Buttons call the static package methods to change the selected button and info text
 * or to open a tool. showTool replaces everything with a WizardPanel and registers a
 * ToolFinishedListener. showToolList re-adds the kept title and button panels and clears the
 * selection. Because those two panels are built only once, their layout is reused on every return
 * to the list.
 */
package com.incors.toolbox;

import com.incors.toolbox.background.AddBackgroundTool;
import com.incors.toolbox.badges.CombinedIconsTool;
import com.incors.toolbox.convert.PngConvertTool;
import com.incors.toolbox.imageexport.StateConversionPage;
import com.incors.wizard.AbstractWizardController;
import com.incors.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ToolboxPanel extends JPanel

{			
	////////////////////////////////////////////
	// -------------
	// INSTANCE DATA
	// -------------
	
	private JPanel titlePanel;
	
	/**
	 * Built once and kept so that showToolList can put the same panel back after a tool's wizard
	 * has been shown.
	 */
	private JPanel buttonPanel = new JPanel();	
	
	/**
	 * HTML shown whenever no button is selected. The arrow image URL is resolved from the
	 * classpath when the class is initialised.
	 */
	private static final String defaultInfoHtml = "<html><body><br><br><br>"
		            + "<p align=\"center\">Move the mouse pointer over buttons on the left for more information</p>"
		            + "<br><p align = \"center\"><img src=\"" 
		            + ClassLoader.getSystemResource("images/arrow_left.png").toString() +     		            
		            "\"></p>"
		            
		            + "</html></body>";
	
	private static final String demoInfoHtml = "<html><body><br><br><br>"
        + "<p align=\"center\">Move the mouse pointer over buttons on the left for more information</p>"
        + "<br><p align = \"center\"><img src=\"" 
        + ClassLoader.getSystemResource("images/arrow_left.png").toString() + 
        ""
        + "<p bgcolor=\"#FFFFC0\"><b>Note:</b> All output files created by this demo version will have a watermark applied. "
        + "The full version of this software is available free of charge to licensees of Sample Graphics products. "
        + "Licensees can request a download link for the full version from "
        + "<i>support@samplegraphics.example</i> . Please include your purchase information for faster processing.</p>";
	
	/**
	 * Starts with the default text. setSelectedButton replaces it with the selected tool's HTML
	 * description.
	 */
	private JLabel infoLabel = new JLabel(defaultInfoHtml);
	
	/**
	 * Null means no tool is highlighted. It never refers to more than one button.
	 */
	private ToolButtonPanel selectedButton = null;
	
	/**
	 * Handed to every ToolButtonPanel through getBorderColor, so button borders, spacers and the
	 * info panel all draw their lines in one colour.
	 */
	private Color borderColor = new Color(32, 32, 32);
					
	////////////////////////////////////////////
	// ------------
	// CONSTRUCTORS
	// ------------
	
	public ToolboxPanel() 
	{
		super();
		
		boolean isDemo = FileTask.isDemo;
		
		setLayout(new BorderLayout());
		
		// Kept in a field so that showToolList can re-add the same banner.
		titlePanel = new TitlePanel();					
		add(titlePanel, BorderLayout.NORTH);
		
		// Each ToolButtonPanel reads borderColor in its constructor. Field initialisers run before
		// this constructor body, so the colour is already set here.
		ToolButtonPanel combinedIconsToolButton = new ToolButtonPanel(this, new CombinedIconsTool());
		ToolButtonPanel pngConvertToolButton = new ToolButtonPanel(this, new PngConvertTool());
		ToolButtonPanel addBackgroundColorToolButton = new ToolButtonPanel(this, new AddBackgroundTool());
		ToolButtonPanel stateConversionToolButton = new ToolButtonPanel(this, new StateConversionPage());
				
		buttonPanel.setLayout(new GridBagLayout());		
		buttonPanel.setBorder(new EmptyBorder(0, 4, 10, 20));
		buttonPanel.setBackground(new Color(64,64,64));
		
		// *** Buttons *** //
		
		// Space above first button
		JPanel spacer1 = new JPanel();		
		spacer1.setOpaque(false);				
		spacer1.setBorder(new MatteBorder(0, 0, 0, 1, borderColor));
		// The spacers carry the same 1-pixel right line as a button's normal border, so the
		// divider next to the info panel runs unbroken from the top of the column to the bottom.
		buttonPanel.add(spacer1, new GridBagConstraints(0, 1, 1, 1, 0, 0,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
			
		// Grid rows set the display order: combined icons, state conversion, PNG convert,
		// background colour. This differs from the order in which the buttons were created.
		buttonPanel.add(combinedIconsToolButton, new GridBagConstraints(0, 2, 1, 1, 0, 0,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		buttonPanel.add(stateConversionToolButton, new GridBagConstraints(0, 3, 1, 1, 0, 0,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		
		buttonPanel.add(pngConvertToolButton, new GridBagConstraints(0, 4, 1, 1, 0, 0,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		buttonPanel.add(addBackgroundColorToolButton, new GridBagConstraints(0, 5, 1, 1, 0, 0,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Space below last button
		JPanel spacer2 = new JPanel();		
		spacer2.setOpaque(false);				
		spacer2.setBorder(new MatteBorder(0, 0, 0, 1, borderColor));
		// Only this spacer has weighty 1, so it absorbs all spare height and keeps the buttons
		// packed at the top.
		buttonPanel.add(spacer2, new GridBagConstraints(0, 6, 1, 1, 0, 1,
	              GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		
		// *** Text Label *** //
		JPanel infoPanel = new JPanel(new BorderLayout());
		// The matte border leaves out the left edge, because the 1-pixel line of the button column
		// already stands there.
		infoPanel.setBorder(new CompoundBorder(new MatteBorder(1, 0, 1, 1, borderColor), new EmptyBorder(10, 10, 10, 10)));
		infoPanel.setBackground(Color.white);
		infoPanel.setOpaque(true);
		infoPanel.add(infoLabel, BorderLayout.NORTH);
		
		// Spans rows 1 to 6, next to the whole button column, and takes all spare width through
		// weightx 1.
		buttonPanel.add(infoPanel,
                new GridBagConstraints(1, 1, 1, 6, 1, 1,
                        GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));
		
		
		
		
		add(buttonPanel, BorderLayout.CENTER);
		
		if (isDemo) AbstractWizardController.counter++;	
		
	}

	private void setSelectedButton(ToolButtonPanel newButton) 
	{
		// The old button is unhighlighted first, so at most one button shows the selected border.
		if (selectedButton != null) selectedButton.setSelected(false);
		
		selectedButton = newButton;
		
		if (selectedButton == null) {
			// A null selection restores the default text.
			infoLabel.setText(defaultInfoHtml);
			
			if (!FileTask.isDemo) return;		
		}
				
		Tool tool = selectedButton.getTool();
		// Descriptions are HTML, so the label renders them as formatted text.
		infoLabel.setText(tool.getDescription());
		
		selectedButton.setSelected(true);
	}
	
	private void showTool(Tool tool) 
	{
		// Removes the title and the button list so the wizard fills the whole panel.
		removeAll();
		
		AbstractWizardController wizardController = tool.getAction();
		// refresh runs before the first page is shown, so every opening of a tool starts from
		// reset state. For the background tool it clears the file list.
		wizardController.refresh();
		WizardPanel wizardPanel = new WizardPanel(wizardController);
		wizardPanel.showPage(wizardController.getCurrentPage());
		add(wizardPanel, BorderLayout.CENTER);
		
		// A visible container whose children have changed needs revalidate and repaint, or the old
		// layout stays on screen.
		this.revalidate();
		this.repaint();
		
		// The listener is given this toolbox and the tool, and is registered only after the wizard
		// panel is in place.
		wizardController.addListener(new ToolFinishedListener(this, tool));
	}
	
	private void showToolList(Tool tool) 
	{
		removeAll();
		add(titlePanel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.CENTER);		
		// Clears any highlight left over from before the tool was opened and restores the default
		// info text.
		setSelectedButton(null);	
		
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * These static package methods are how button handlers and the finish listener reach the
	 * private members of a given toolbox.
	 */
	static void returnToToolList(ToolboxPanel panel, Tool tool)
	{
		panel.showToolList(tool);
	}
	
	static Color getBorderColor(ToolboxPanel panel)
	{
		return panel.borderColor;
	}
	
	static void openTool(ToolboxPanel panel, Tool tool)
	{
		panel.showTool(tool);
	}
	
	static void selectButton(ToolboxPanel panel, ToolButtonPanel button)
	{
		panel.setSelectedButton(button);
	}
	
	static ToolButtonPanel getSelectedButton(ToolboxPanel panel)
	{
		return panel.selectedButton;
	}
	
}
