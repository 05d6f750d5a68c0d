/*
 * Extends the basic Swing button listener for buttons, adding hierarchy and ancestor handling.
 * Focus gain repaints the button, and removal from an ancestor clears the model's rollover flag. A
 * parent change centers the button in a JToolBar and saves its prior alignment in a map reached
 * through MarbleToggleButtonUI, restoring it when the button leaves the toolbar. Margins not set
 * by the application are refreshed from the ToggleButton UIManager keys, and rollover handling is
 * re-applied on each parent change.
 */
package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;

public class MarbleToggleButtonListener extends BasicButtonListener
    implements HierarchyListener, AncestorListener
{

    public MarbleToggleButtonListener(AbstractButton button)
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

    /**
     * Moves and additions need no action; only removal is handled.
     */
    public void ancestorMoved(AncestorEvent event)
    {
    }

    public void ancestorAdded(AncestorEvent event)
    {
    }

    public void ancestorRemoved(AncestorEvent event)
    {
        JComponent component = event.getComponent();
        if(component instanceof AbstractButton)
        {
            AbstractButton button = (AbstractButton)component;
            // Only buttons with rollover enabled, a non-null model and an active rollover are
            // reset. A button removed while hovered then no longer reports rollover.
            if(button.isRolloverEnabled() && button.getModel() != null && button.getModel().isRollover())
                button.getModel().setRollover(false);
        }
    }

    /**
     * Accepts any AbstractButton, not only toggle buttons; other components are ignored.
     */
    public void hierarchyChanged(HierarchyEvent event)
    {
        int mode = MarbleRenderUtil.mode;
        Component component = event.getComponent();
        if(component instanceof AbstractButton)
        {
            AbstractButton button = (AbstractButton)component;
            // Bit 1 is HierarchyEvent.PARENT_CHANGED.
            if((event.getChangeFlags() & 1L) != 0L)
            {
                Container parent = button.getParent();
                Float savedAlignment = (Float)MarbleToggleButtonUI._access$000().get(button);
                // Center buttons inside a tool bar and restore the saved alignment elsewhere
                if(parent instanceof JToolBar)
                {
                    // Unlike MarbleButtonListener, this saves the alignment even when it is
                    // already 0.5. While an entry exists, the first toolbar's saved value is kept.
                    if(savedAlignment == null)
                    {
                        MarbleToggleButtonUI._access$000().put(button, new Float(button.getAlignmentX()));
                        button.setAlignmentX(0.5F);
                    }
                } else
                if(savedAlignment != null)
                {
                    button.setAlignmentX(savedAlignment.floatValue());
                    MarbleToggleButtonUI._access$000().remove(button);
                }
                // A null or UIResource margin comes from the look and feel and is replaced. A
                // margin set by the application is kept.
                if(button.getMargin() == null || (button.getMargin() instanceof UIResource))
                {
                    Insets insets;
                    if(parent instanceof JToolBar)
                    {
                        insets = UIManager.getInsets("ToggleButton.toolBarMargin");
                        if(mode != 0)
                            insets = UIManager.getInsets("ToggleButton.margin");
                    } else
                        insets = UIManager.getInsets("ToggleButton.margin");
                    // A missing UIManager entry leaves the margin unchanged.
                    if(insets != null)
                        button.setMargin(insets);
                }
                // Runs on every parent change, whether the button moves into or out of a toolbar.
                MarbleToggleButtonUI.setRolloverEnabled(button);
            }
        }
    }
}
