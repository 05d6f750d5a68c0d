/*
 * Wraps one tool's icon in a button inside a bordered panel and swaps between two borders to mark
 * the selected entry in the toolbox list. Clicks go to an ActionHandler and mouse events go to a
 * HoverHandler, both built with this panel. The static accessors let those handlers read the tool,
 * the owning toolbox and the normal border.
 */
package com.incors.toolbox;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

class ToolButtonPanel extends JPanel
{
	
	
	private final Tool tool;
	private Border normalBorder;
	private Border selectedBorder;
	private JButton button;
	private final ToolboxPanel owner;
	
	public ToolButtonPanel(ToolboxPanel owner, Tool tool) {
		this.owner = owner;
		
		// Both borders give the same total insets of 5 on every side (normal: 5,5,5,4 plus a
		// 1-pixel right line; selected: a 1-pixel top, left and bottom line plus 4,4,4,5), so
		// swapping them never moves the button. The selected border is open on the right, toward
		// the info panel.
		normalBorder = new CompoundBorder(new MatteBorder(0, 0, 0, 1, ToolboxPanel.getBorderColor(this.owner)), new EmptyBorder(5,5,5,4));
		selectedBorder = new CompoundBorder(new MatteBorder(1, 1, 1, 0, ToolboxPanel.getBorderColor(this.owner)), new EmptyBorder(4,4,4,5));
		
		this.tool = tool;
	
		setBackground(Color.white);		
		// Stays transparent until selected, so the white background set above only shows behind
		// the highlighted button.
		setOpaque(false);			
		setBorder(normalBorder);
		setLayout(new BorderLayout());				
		
		
		button = new JButton(this.tool.getIcon());
		button.setOpaque(false);		
		add(button, BorderLayout.CENTER);

		button.addActionListener(new ActionHandler(this));
		
		button.addMouseListener(new HoverHandler(this,owner));
	}
	
	public void setSelected(boolean selected) {
		if (selected) {
			setBorder(selectedBorder);
			setOpaque(true);
			
			if (!FileTask.isDemo) return;		
		}
		setBorder(normalBorder);
		setOpaque(false);
	}
	
	public Tool getTool() {
		return tool;
	}	
	
	static Tool getToolOf(ToolButtonPanel button) {
		return button.tool;
	}
	
	static ToolboxPanel getOwner(ToolButtonPanel button) {
		return button.owner;
	}
	
	static Border getNormalBorder(ToolButtonPanel button) {
		return button.normalBorder;
	}
}
