package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Insets;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Toggle button UI delegate of the Marble look and feel. It handles tool bars and rollover as
 * MarbleButtonUI does for plain buttons.
 */
public class MarbleToggleButtonUI extends MetalToggleButtonUI {
    // Shared UI object
    private static final MarbleToggleButtonUI instance = new MarbleToggleButtonUI();

    // State of isRolloverEnabled for installed components
    private static final Map rolloverStates = new WeakHashMap();

    // Saved alignmentX of buttons inside a tool bar (MarbleToggleButtonListener)
    private static final Map cache = new WeakHashMap();

    /**
     * One shared instance serves every toggle button, so per-button state is kept in the weak maps
     * and client properties keyed by the button, never in fields.
     */
    public static ComponentUI createUI(JComponent b) {
        return instance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        // Components that are not AbstractButtons get no rollover change and no entry in
        // rolloverStates.
        if (c instanceof AbstractButton)
            setRolloverEnabled((AbstractButton) c);
    }

    /**
     * Restores the rollover setting that installUI changed.
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            // No entry means installUI left the setting as it was, so there is nothing to restore.
            Boolean rollover = (Boolean) rolloverStates.get(b);
            if (rollover != null) {
                b.setRolloverEnabled(rollover.booleanValue());
                // Turning rollover off does not reset the model, so a rollover still set by the
                // mouse is cleared here.
                if (!rollover.booleanValue() && b.getModel().isRollover()) {
                    b.getModel().setRollover(false);
                }
                // Removing the entry lets a later installUI record the button's setting afresh.
                rolloverStates.remove(b);
            }
        }
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // As for plain buttons, only a margin that is null or came from UI defaults is replaced.
        if (b.getParent() instanceof JToolBar) {
            if (b.getMargin() == null || (b.getMargin() instanceof UIResource)) {
                Insets margin = UIManager.getInsets("ToggleButton.toolBarMargin");
                if (margin != null)
                    b.setMargin(margin);
            }

            if (b.getAlignmentX() != Component.CENTER_ALIGNMENT)
                b.setAlignmentX(Component.CENTER_ALIGNMENT);
        }
    }

    public void installListeners(AbstractButton b) {
        super.installListeners(b);

        // The listener also follows the button's moves in and out of tool bars, and clears its
        // rollover when the button is removed.
        MarbleToggleButtonListener listener = (MarbleToggleButtonListener) b.getClientProperty(this);
        if (listener != null) {
            b.addHierarchyListener(listener);
            b.addAncestorListener(listener);
        }
    }

    public void uninstallListeners(AbstractButton b) {
        // The listener is looked up under the same key used in createButtonListener; null means
        // none was created.
        MarbleToggleButtonListener listener = (MarbleToggleButtonListener) b.getClientProperty(this);
        if (listener != null) {
            b.removeHierarchyListener(listener);
            b.removeAncestorListener(listener);
        }

        super.uninstallListeners(b);
    }

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        BasicButtonListener listener = new MarbleToggleButtonListener(b);
        // Keyed by the shared UI object, so install and uninstall of listeners find this button's
        // listener.
        b.putClientProperty(this, listener);
        return listener;
    }

    /**
     * Sets isRolloverEnabled from the defaults, "ToggleButton.isRollover", or inside a tool bar
     * from its isRolloverIconEffect and isRolloverBorderEffect client properties. Each counts only
     * when it is Boolean.TRUE itself. The first value changed is kept for uninstallUI.
     */
    static void setRolloverEnabled(AbstractButton b) {
        boolean suggested;
        if (b.getParent() instanceof JToolBar) {
            JToolBar parent = (JToolBar) b.getParent();
            suggested = (parent.getClientProperty("isRolloverIconEffect") == Boolean.TRUE)
                || (parent.getClientProperty("isRolloverBorderEffect") == Boolean.TRUE);
        } else {
            suggested = (UIManager.get("ToggleButton.isRollover") == Boolean.TRUE);
        }

        if (b.isRolloverEnabled() != suggested) {
            // Only the first original value is kept, so later calls never overwrite it with a
            // value this method set itself.
            if (!rolloverStates.containsKey(b)) {
                rolloverStates.put(b, Boolean.valueOf(b.isRolloverEnabled()));
            }
            b.setRolloverEnabled(suggested);
        }
    }

    /**
     * Returns the shared alignment map itself, not a copy.
     */
    static Map _access$000() {
        return cache;
    }
}
