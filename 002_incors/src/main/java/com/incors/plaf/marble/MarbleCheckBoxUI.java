/*
 * Paints Marble check boxes through one shared delegate built on Metal. installDefaults saves each
 * check box's rollover flag in a weak map and turns rollover on; uninstallDefaults puts the saved
 * value back and drops the entry. paint wraps Metal's painting so text is antialiased when the
 * look and feel asks for it. Preferred size is computed from the icon, text and gap, falling back
 * to the default check icon.
 */
package com.incors.plaf.marble;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * Check box UI delegate of the Marble look and feel.
 */
public class MarbleCheckBoxUI extends MetalCheckBoxUI {
    private static final MarbleCheckBoxUI instance = new MarbleCheckBoxUI();
    /**
     * Weak keys stop discarded check boxes from being held until their UI is uninstalled.
     */
    private static final Map rolloverStates = new WeakHashMap();
    
    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // remember the original rollover state, then enable rollover
        Boolean isRolloverEnabled = b.isRolloverEnabled() ? Boolean.TRUE : Boolean.FALSE;
        // Rollover is turned on for every check box; the stored original is restored on uninstall.
        rolloverStates.put(b, isRolloverEnabled);
        b.setRolloverEnabled(true);
    }

    public void uninstallDefaults(AbstractButton switchboard) {
        super.uninstallDefaults(switchboard);

        Boolean isRolloverEnabled = (Boolean) rolloverStates.get(switchboard);

        // A missing entry means installDefaults never ran for this component, so the flag is left
        // alone.
        if (isRolloverEnabled != null) {
            // isRolloverEnabled was overriden to true, restore the original value
            switchboard.setRolloverEnabled(isRolloverEnabled.booleanValue());
            if (isRolloverEnabled == Boolean.FALSE &&
                switchboard.getModel().isRollover()) {
                switchboard.getModel().setRollover(false);
            }
            // Removing the entry lets a later install record the current value afresh.
            rolloverStates.remove(switchboard);
        }

    }    

    //============================================ UI delegate implementation ============================================

    public synchronized void paint(Graphics g, JComponent c) {
        // Text antialiasing support
        Object oldRenderingHint = null;
        // The old hint is kept only when it must be put back; if antialiasing was already on,
        // nothing is restored.
        if (MarbleLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldRenderingHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldRenderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {

                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                if (MarbleRenderUtil.mode != 0)
                    oldRenderingHint = null;
            } else
                oldRenderingHint = null; // no need for resetting rendering hint below
        }

        super.paint(g, c);

        // restore the previous text antialiasing hint
        if (oldRenderingHint != null)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRenderingHint);

    }

    protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
        // The focus rectangle starts one pixel left of the text and is three pixels wider. For
        // text at x=20 with width 50, it spans from 19 with width 53.
        MarbleRenderUtil.drawFocusRect(g, getFocusColor(), t.x - 1, t.y, t.width + 3, t.height);
    }

    /**
     * Reused across size calls; getInsets fills this object instead of allocating a new one.
     */
    private Insets insetsCache = new Insets(0, 0, 0, 0);

    public Dimension getPreferredSize(JComponent c) {
        // Check boxes with child components return null here rather than a computed size.
        if (c.getComponentCount() > 0) return null;

        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();

        if (icon == null)
            icon = getDefaultIcon();

        // On legacy JDKs the delegate's defaultTextIconGap is used unless mode is non-zero, in
        // which case the check box's own gap is used.
        int iconTextGap = com.incors.plaf.SliderUtils.isLegacyJdk ? defaultTextIconGap : ((AbstractButton) c).getIconTextGap();
        if (com.incors.plaf.SliderUtils.isLegacyJdk && MarbleRenderUtil.mode != 0) {
            iconTextGap = ((AbstractButton) c).getIconTextGap();
        }
        insetsCache = c.getInsets(insetsCache);
        return MarbleRenderUtil.getSize(b, icon, b.getText(), iconTextGap, b.getHorizontalTextPosition(),
            b.getVerticalTextPosition(), 1, insetsCache);
    }

}
