package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.incors.plaf.SliderUtils;

/**
 * Marble look and feel for Swing comboboxes.
 */
public class MarbleComboBoxUI extends BasicComboBoxUI {
  protected PopupMenuListener popupMenuListener;

  /**
   * One listener instance is kept so uninstallListeners removes exactly the object
   * installListeners added.
   */
  private final ComboMouseListener mouseListener = new ComboMouseListener(this, null);

  /**
   * This field hides the superclass field of the same name, so BasicComboBoxUI code never sees
   * this listener. It is set only in sandbox mode and stays null otherwise.
   */
  protected DirectoryComboRefresher propertyChangeListener;

  private boolean rollover = false;

  private Color focusColor;

  private Color disabledBackground;

  private Color lockedBackground;

  /**
   * In sandbox mode the file chooser's directory combo is matched by class name, so the Metal
   * class need not be loaded. That combo gets the plain Basic delegate, and every other combo box
   * gets a new Marble delegate.
   */
  public static ComponentUI createUI(JComponent c) {
  	// We are running in a sandbox?
  	if (MarbleProperties.propertyEquals("marble.isSandbox", "true"))
  	{
  		// The file chooser's directory combo box model gets the plain UI delegate in sandbox mode
  		if (((JComboBox)c).getModel() != null && ((JComboBox)c).getModel().getClass().getName().equals("javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel"))
  			return BasicComboBoxUI.createUI(c);
  	}
    return new MarbleComboBoxUI();
  }

  protected void installDefaults() {
    super.installDefaults();
    // UIManager.getColor returns null when a key is missing, and these colors are then used
    // without a check.
    focusColor = UIManager.getColor("ComboBox.focus");
    disabledBackground = UIManager.getColor("ComboBox.disabledBackground");
    lockedBackground = UIManager.getColor("ComboBox.lockedBackground");
  }

  protected void uninstallDefaults() {
    super.uninstallDefaults();
    focusColor = null;
    disabledBackground = null;
    lockedBackground = null;
  }

  protected void installListeners() {
    super.installListeners();
    comboBox.addMouseListener(mouseListener);
    if (MarbleProperties.propertyEquals("marble.isSandbox", "true"))
    {
    	this.propertyChangeListener = new DirectoryComboRefresher();
    	this.comboBox.addPropertyChangeListener(this.propertyChangeListener);
    }

    // The instanceof test skips the popup menu listener when a subclass's createPopup returns some
    // other ComboPopup.
    if (this.popup instanceof javax.swing.plaf.basic.BasicComboPopup)
    {
    	this.popupMenuListener = new ComboPopupListener(this, null);
    	((javax.swing.plaf.basic.BasicComboPopup)this.popup).addPopupMenuListener(this.popupMenuListener);
    }

  }

  protected void uninstallListeners() {
    super.uninstallListeners();
    comboBox.removeMouseListener(mouseListener);

    // Null unless installListeners ran in sandbox mode.
    if (propertyChangeListener != null) {
      comboBox.removePropertyChangeListener(this.propertyChangeListener);
    }

    if (this.popup instanceof javax.swing.plaf.basic.BasicComboPopup)
    {
      ((javax.swing.plaf.basic.BasicComboPopup)this.popup).removePopupMenuListener(this.popupMenuListener);
    }

  }

//Paintable

  public void update(Graphics g, JComponent c) {
	  // Do our own painting when component is opaque
	  if (c.isOpaque()){
	    	if (c.isEnabled()){
	  			if ((!((JComboBox)c).isEditable()) && (c.getBackground() instanceof UIResource)){
	  				// Non-editable combo boxes without an explicitly set background use the locked background
	  				g.setColor(this.lockedBackground);
	  			}
	  			else{
	  				g.setColor(c.getBackground());
	  			}
	  			// A nonzero MarbleRenderUtil.mode overrides the enabled color choice with the disabled
	  			// background.
	  			if (MarbleRenderUtil.mode != 0){
	  				g.setColor(this.disabledBackground);
	  			}
	    	}
	    	else{
	    		// Paint disabled background
	    		g.setColor(this.disabledBackground);
	    	}
		  // Only opaque combo boxes are filled. The fill covers the whole bounds before paint, so
		  // the color shows wherever paint draws nothing.
		  g.fillRect(0,0,c.getWidth(),c.getHeight());
	  }
	  paint(g, c);
  } // update

  /**
   * Paints the combo box and, when it is enabled and focused, its focus indicator.
   */
  public void paint(Graphics g, JComponent c) {
    // The focus indicator is drawn after the Basic painting so it stays on top.
    super.paint(g, c);
    if (c.isEnabled() && c.hasFocus()){
      paintFocus(g, c);
    }
  }

  public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
		  // Paint value text
		  try{
			  // Do our own painting
			  if (this.comboBox.isEnabled()){
				  Component c = null;
				  // Index -1 asks the renderer for the value shown in the combo box itself rather
				  // than a list row.
				  c = this.comboBox.getRenderer().getListCellRendererComponent(this.listBox, this.comboBox.getSelectedItem(), -1, hasFocus, false);
				  // Adjust foreground color
				  c.setForeground(this.comboBox.getForeground());
				  // Paint background of the modified value string
		    	  if ((!this.comboBox.isEditable()) && (this.comboBox.getBackground() instanceof UIResource)){
		  			  // Non-editable combo boxes without an explicitly set background use the locked background
		    		  c.setBackground(this.lockedBackground);
		    		  // With a nonzero MarbleRenderUtil.mode, the combo box's own background replaces
		    		  // the locked one.
		    		  if (MarbleRenderUtil.mode != 0){
		    			  c.setBackground(this.comboBox.getBackground());
		    		  }
		    	  }
		    	  else{
		    		  c.setBackground(this.comboBox.getBackground());
		    	  }

				  // Panel renderers are validated so their child components are laid out before
				  // painting.
				  boolean shouldValidate = false;
				  if (c instanceof JPanel)  {
					  shouldValidate = true;
				  }
				  this.currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, shouldValidate);
				  // With a nonzero mode, the Basic value painting is drawn over the Marble one.
				  if (MarbleRenderUtil.mode != 0){
					  super.paintCurrentValue(g, bounds, hasFocus);
				  }
			  } // comboBox
			  else{
				  // Paint disabled combo box.
				  super.paintCurrentValue(g, bounds, hasFocus);
			  } // !comboBox
		  } // try
		  catch(java.lang.Exception e){
		  	// Painting failures are ignored
		  }
  }

  /**
   * Draws the focus rectangle around the current value area,
   * shifted right by one pixel when SliderUtils.isLeftToRight is false.
   */
  protected void paintFocus(Graphics g, JComponent c){
      // The width passed is one less than the value area, e.g. 99 for a 100-pixel area.
      Rectangle bounds = this.rectangleForCurrentValue();
      if (SliderUtils.isLeftToRight(c)){
      	MarbleRenderUtil.drawFocusRect(g, this.getFocusColor(), bounds.x, bounds.y, (bounds.width - 1), bounds.height);
      	// With a nonzero mode, a second rectangle is drawn one pixel to the right, matching the
      	// right-to-left branch.
      	if (MarbleRenderUtil.mode != 0)
          	MarbleRenderUtil.drawFocusRect(g, this.getFocusColor(), (bounds.x + 1), bounds.y, (bounds.width - 1), bounds.height);
      }
  	  else
      	MarbleRenderUtil.drawFocusRect(g, this.getFocusColor(), (bounds.x + 1), bounds.y, (bounds.width - 1), bounds.height);
  }

  protected Color getFocusColor(){
    return this.focusColor;
  }

  //Arrow Button

  protected JButton createArrowButton() {
    return (JButton)new MarblePainter(SwingConstants.SOUTH);
  }

//Popups

  /**
   * Sets the popup border from the ComboBox.popup.border UI default.
   */
  protected ComboPopup createPopup() {
    // BasicComboBoxUI.createPopup returns a BasicComboPopup, so this cast holds unless a
    // superclass override returns something else.
    BasicComboPopup popup = (BasicComboPopup)super.createPopup();
    popup.setBorder(UIManager.getBorder("ComboBox.popup.border"));
    return popup;
  }

  /////////////////////////////////////////////////////////////////////////
  /// Minimal Dynamics
  /////////////////////////////////////////////////////////////////////////

  public void setRollover(boolean val) {
    // Repaints only on a real change. arrowButton is set when the UI installs its components, so
    // call this only while installed.
    if (val != this.rollover) {
      this.rollover = val;
      this.arrowButton.getModel().setRollover(this.rollover);
      this.arrowButton.repaint();
    }
  }

  static JButton getArrowPainter(MarbleComboBoxUI ui) {
    return ui.arrowButton;
  }

  static JComboBox getComboBox(MarbleComboBoxUI ui) {
    return ui.comboBox;
  }


}
