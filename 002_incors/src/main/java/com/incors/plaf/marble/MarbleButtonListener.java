/*
 * Extends the basic Swing button listener for JButtons, so focus gain repaints the button and
 * hierarchy changes fit it to its container. When a button enters a JToolBar, its horizontal
 * alignment is saved in a map reached through MarbleButtonUI and set to center. When it leaves,
 * the saved value is restored and the entry removed. Margins not set by the application are
 * refreshed from UIManager, and rollover handling is re-applied through MarbleButtonUI.
 */
package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;

public class MarbleButtonListener extends BasicButtonListener
    implements HierarchyListener
{

    public MarbleButtonListener(AbstractButton button)
    {
        super(button);
    }

    /**
     * Only repaints; the inherited focus handling is not invoked.
     */
    public void focusGained(FocusEvent event)
    {
        ((Component)event.getSource()).repaint();
    }

    public void hierarchyChanged(HierarchyEvent event)
    {
        int mode = MarbleRenderUtil.mode;
        Component component = event.getComponent();
        if(component instanceof JButton)
        {
            JButton button = (JButton)component;
            // Bit 1 is HierarchyEvent.PARENT_CHANGED, so this block runs when the button's parent
            // changes.
            if((event.getChangeFlags() & 1L) != 0L)
            {
                Container parent = button.getParent();
                // The map keys buttons to their pre-toolbar alignment; null means nothing is
                // saved.
                Float savedAlignment = (Float)MarbleButtonUI._access$000().get(button);
                // Center buttons inside a tool bar and restore the saved alignment elsewhere
                if(parent instanceof JToolBar)
                {
                    // Saves only if no value is stored yet and the button isn't already centered.
                    // For example, 0.0 is stored and replaced by 0.5, and a later move to a second
                    // toolbar keeps the stored 0.0.
                    if(savedAlignment == null && button.getAlignmentX() != 0.5F)
                    {
                        MarbleButtonUI._access$000().put(button, new Float(button.getAlignmentX()));
                        button.setAlignmentX(0.5F);
                    }
                } else
                if(savedAlignment != null)
                {
                    button.setAlignmentX(savedAlignment.floatValue());
                    MarbleButtonUI._access$000().remove(button);
                }
                // A null or UIResource margin is supplied by the look and feel and may be
                // replaced. A margin set by application code is kept.
                if(button.getMargin() == null || (button.getMargin() instanceof UIResource))
                {
                    Insets insets;
                    if(parent instanceof JToolBar)
                    {
                        insets = UIManager.getInsets("Button.toolBarMargin");
                        if(mode != 0)
                            insets = UIManager.getInsets("Button.margin");
                    } else
                        insets = UIManager.getInsets("Button.margin");
                    // A missing UIManager key leaves the current margin unchanged.
                    if(insets != null)
                        button.setMargin(insets);
                }
                MarbleButtonUI.setRolloverEnabled(button);
            }
            // Bit 4 is HierarchyEvent.SHOWING_CHANGED. On that change, when the first
            // MarbleButtonUI check holds and the second fails, the button is passed back to
            // MarbleButtonUI with false.
            if((event.getChangeFlags() & 4L) != 0L && MarbleButtonUI._access$100(button) && !MarbleButtonUI._access$200(button))
                MarbleButtonUI._access$300(button, false);
        }
    }
}
