/*
 * Draws the banner at the top of the toolbox: a fill image stretched over the whole panel, a title
 * image centred over it, and a borderless icon button in the top-right corner that opens an about
 * dialog. The panel prefers the fill image's own size, will not shrink below it, and may grow up
 * to Short.MAX_VALUE both ways. The dialog is built once with the panel, and the button's listener
 * reaches it through the static getAboutDialog accessor.
 */
package com.incors.toolbox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class TitlePanel extends JPanel
{
	private Image fillImage;
	private Image titleImage;
	private AboutDialog aboutDialog;
			
	public TitlePanel() {	
		super();
		// Created once per panel so the button's listener can show the same dialog on every click.
		aboutDialog = new AboutDialog();
		setLayout(new GridBagLayout());
		titleImage = new ImageIcon(ClassLoader.getSystemResource("images/title.png")).getImage();
		fillImage = new ImageIcon(ClassLoader.getSystemResource("images/title_fill.png")).getImage();
		
			JButton openAboutDialogButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/information2.png")));
			openAboutDialogButton.setOpaque(false);
			openAboutDialogButton.setContentAreaFilled(false);
			openAboutDialogButton.setBorder(new EmptyBorder(0, 0, 0, 0));
			openAboutDialogButton.setMargin(new Insets(0, 0, 0, 0));
			openAboutDialogButton.setFocusPainted(false);
			openAboutDialogButton.setToolTipText("About...");
			openAboutDialogButton.addActionListener(new AboutActionListener(this));
			
			// Weight 1 in both directions with anchor NORTHEAST and fill NONE keeps the button at
			// its natural size in the top-right corner, 5 pixels in from the edges, whatever the
			// panel's size.
			add(openAboutDialogButton, new GridBagConstraints(0, 0, 
			        1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 
			        new Insets(5, 5, 5, 5), 0, 0));
				 
	}
	
		
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
						
		// Scales the fill image to the panel's current bounds on every repaint, so it always
		// covers the whole area.
		g.drawImage(fillImage, 0, 0, getWidth(), getHeight(), this);
		
		// Centres the title horizontally: a 600-pixel panel and a 400-pixel title give x = (600 -
		// 400) / 2 = 100. A title wider than the panel gets a negative x and is clipped equally on
		// both sides.
		g.drawImage(titleImage, (getWidth() - titleImage.getWidth(this)) / 2 , 0, this);
		
		
	}
	
	public Dimension getPreferredSize()
	{
	    return new Dimension(fillImage.getWidth(this),fillImage.getHeight(this));
	}
	
	public Dimension getMinimumSize()
	{
	    return getPreferredSize();
	}
	
	public Dimension getMaximumSize()
	{
	    return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}
	
	/**
	 * Static accessor through which the about button's listener reaches this panel's dialog.
	 */
	static AboutDialog getAboutDialog(TitlePanel panel)
	{
		return panel.aboutDialog;
	}
}
