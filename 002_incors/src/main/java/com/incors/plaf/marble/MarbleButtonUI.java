/*
 * Paints Marble buttons through one shared delegate. update fills the background first: inside a
 * tool bar it repaints the tool bar's own colour or gradient under the button, otherwise it picks
 * a disabled, pressed, rollover or normal colour from a ColorStates value and fills the area
 * inside the insets. paint then draws the text through Metal and, for a default button when the
 * pulse effect is on, a translucent indicator whose alpha comes from a PulseAnimation kept per
 * button in a weak map. installUI and uninstallUI record and restore each button's rollover
 * setting. The listener created in createButtonListener is stored as a client property so
 * installListeners can also register it for hierarchy events.
 */
package com.incors.plaf.marble;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.incors.plaf.ColorStates;
import com.incors.plaf.GradientColor;

/**
 * Button UI delegate of the Marble look and feel, with state dependent
 * backgrounds and an indicator for the default button.
 */
public class MarbleButtonUI extends MetalButtonUI {
    // Shared UI object
    private static final MarbleButtonUI instance = new MarbleButtonUI();

    // State of isRolloverEnabled for installed components
    private static final Map rolloverStates = new WeakHashMap();

    /**
     * Weak-keyed map exposed to the package through _access$000; weak keys let discarded buttons
     * drop out without explicit removal.
     */
    private static final Map cache = new WeakHashMap();

    /**
     * These colours live on the single shared delegate, so each installDefaults call refreshes
     * them for every button this UI paints.
     */
    protected Color focusColor;
    protected Color defaultIndicatorColor;
    protected Color disabledTextColor;
    protected Color disabledBackgroundColor;
    protected Color selectColor;

    private static final int PULSE_DURATION = 300;
    private static final int PULSE_STEP = 100;

    /**
     * Read once when the class loads: the pulse stays disabled unless the property is the string
     * "true".
     */
    private static boolean pulseEffectDisabled = !MarbleProperties.getBoolean("marble.isButtonPulseEffectEnabled", "false");

    // pulse animations by button
    private static WeakHashMap pulsators = new WeakHashMap();

    /**
     * Memoizes the translucent shade for the last indicator colour so withAlpha is not called on
     * every repaint.
     */
    private Color lastPaintColor;
    private Color lastPaintShade;

    /**
     * Reused by the size methods; getInsets fills this object instead of allocating a new one each
     * call.
     */
    private Insets insetsCache = new Insets(0, 0, 0, 0);

    /**
     * Every button shares this one stateless-per-component instance, so per-button data must go in
     * maps or client properties.
     */
    public static ComponentUI createUI(JComponent b) {
        return instance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        // Rollover is adjusted only after super.installUI has run, because that call installs the
        // button's defaults.
        if (c instanceof AbstractButton)
            setRolloverEnabled((AbstractButton) c);
    }

    /**
     * Reverse side-effects of installUI().
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // if isRolloverEnabled was overriden, restore the original value
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            // A missing entry means setRolloverEnabled never changed the flag, so nothing is
            // restored.
            Boolean rollover = (Boolean) rolloverStates.get(b);
            if (rollover != null) {
                b.setRolloverEnabled(rollover.booleanValue());
                if (rollover == Boolean.FALSE && b.getModel().isRollover()) {
                    b.getModel().setRollover(false);
                }
                // Dropping the entry lets a later install record the button's value afresh.
                rolloverStates.remove(b);
            }
        }
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        focusColor = MarbleRenderUtil.getColor("Button.focus");
        defaultIndicatorColor = MarbleRenderUtil.getColor("Button.defaultIndicatorColor");
        disabledTextColor = UIManager.getColor("Button.disabledText");
        disabledBackgroundColor = UIManager.getColor("Button.disabledBackground");
        selectColor = MarbleRenderUtil.getColor("Button.select");

        // Tool bar buttons get the tool bar margin only when the current margin is null or came
        // from the look and feel, so a margin set by the application is kept.
        if (b.getParent() instanceof JToolBar) {
            if (b.getMargin() == null || (b.getMargin() instanceof UIResource)) {
                Insets margin = UIManager.getInsets("Button.toolBarMargin");
                if (margin != null)
                    b.setMargin(margin);
            }

            // Centres tool bar buttons so they line up along a vertical tool bar.
            if (b.getAlignmentX() != Component.CENTER_ALIGNMENT)
                b.setAlignmentX(Component.CENTER_ALIGNMENT);
        }
    }

    public void installListeners(AbstractButton b) {
        // super.installListeners must run first: it calls createButtonListener, which stores the
        // listener that is read back on the next line.
        super.installListeners(b);

        // The client property key is the shared delegate itself, which keeps it from clashing with
        // properties set by other code.
        MarbleButtonListener listener = (MarbleButtonListener) b.getClientProperty(this);
        if (listener != null) {
            b.addHierarchyListener(listener);
        }
    }

    public void uninstallListeners(AbstractButton b) {
        // Removes the hierarchy listener before super removes the other listeners, matching the
        // order installListeners added them.
        MarbleButtonListener listener = (MarbleButtonListener) b.getClientProperty(this);
        if (listener != null)
            b.removeHierarchyListener(listener);

        super.uninstallListeners(b);
    }

    protected BasicButtonListener createButtonListener(AbstractButton a) {
        BasicButtonListener listener = new MarbleButtonListener(a);
        // installListeners finds the listener here and adds it as a hierarchy listener too.
        a.putClientProperty(this, listener);
        return listener;
    }

  /**
   * Call this method to override the isRolloverEnabled property for the given button.
   * Default rollover settings will be applied:
   * <code>UIManager.get("Button.isRollover");</code>
   * If the button is in a toolbar, the toolbar's <code>isRolloverIconEffect</code> and
   * <code>isRolloverBorderEffect</code> client properties are used instead.
   * The previous value is stored and restored by <code>uninstallUI()</code>.
   *
   * @param b affected button
   */
  protected static void setRolloverEnabled(AbstractButton b) {
    // Inside a tool bar the suggestion comes from the tool bar's two effect properties; when mode
    // is non-zero, or outside a tool bar, it comes from Button.isRollover. For example, a button
    // outside a tool bar with rollover off and Button.isRollover TRUE has false recorded and
    // rollover turned on.
    boolean enabled = b.isRolloverEnabled();
    boolean suggested = false;
    if (b.getParent() instanceof JToolBar) {
      JToolBar parent = (JToolBar) b.getParent();
      suggested = (parent.getClientProperty("isRolloverIconEffect") == Boolean.TRUE)
        || (parent.getClientProperty("isRolloverBorderEffect") == Boolean.TRUE);
      if (MarbleRenderUtil.mode != 0) {
        suggested = (UIManager.get("Button.isRollover") == Boolean.TRUE);
      }
    } else {
      suggested = (UIManager.get("Button.isRollover") == Boolean.TRUE);
    }

    if (enabled != suggested) {
      // Only the first override is recorded, so repeated installs still restore the value the
      // button had before this look and feel changed it.
      if (!rolloverStates.containsKey(b)) {
        rolloverStates.put(b, new Boolean(b.isRolloverEnabled()));
      }
      b.setRolloverEnabled(suggested);
    }
  }

    //
    // --- UI delegate implementation ---
    //

    public void update(Graphics g, JComponent c) {
        int mode = MarbleRenderUtil.mode;

        // Background is painted only for opaque buttons or JButtons whose content area is filled;
        // otherwise paint runs directly.
        if (c.isOpaque() || (c instanceof JButton && ((JButton) c).isContentAreaFilled())) {
            Container parent = c.getParent();
            if (parent != null && parent instanceof JToolBar) {
                Color parentBg = parent.getBackground();
                // With no tool bar background there is nothing to match, so the button is painted
                // without a fill.
                if (parentBg == null) {
                    paint(g, c);
                    return;
                }

                if (parentBg instanceof ColorStates) {
                    // resolve state
                    ColorStates states = (ColorStates) parentBg;

                    // A ColorStates background is reduced to its disabled or normal colour
                    // depending on the tool bar's enabled state.
                    if (!parent.isEnabled()) {
                        parentBg = states.getDisabled();
                    } else {
                        parentBg = states.getNormal();
                        if (mode != 0) {
                            parentBg = states.getDisabled();
                        }
                    }
                }

                // we shouldn't apply gradient for non-opaque toolbar background
                boolean gradientAllowed = parent.isOpaque();

                // The gradient is drawn at the button's negative offset within the tool bar over
                // the tool bar's full size, so the strip under the button matches the tool bar.
                // For a button at y=10 in a 40-pixel-high tool bar, the gradient starts at -10 and
                // spans 40 pixels.
                if (parentBg instanceof GradientColor && gradientAllowed) {
                    JToolBar tb = (JToolBar) parent;
                    // Vertical tool bars use a horizontal gradient offset by the button's x
                    // position.
                    if (tb.getOrientation() == SwingConstants.VERTICAL) {
                        ((GradientColor) parentBg).paintHorizontal(g, -c.getX(), 0,
                            parent.getWidth(), c.getHeight());
                        if (mode == 0) {
                            paint(g, c);
                            return;
                        }
                    }

                    ((GradientColor) parentBg).paintVertical(g, 0, -c.getY(),
                        c.getWidth(), parent.getHeight());

                    if (mode == 0) {
                        paint(g, c);
                        return;
                    }
                }

                g.setColor(parentBg);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (mode == 0) {
                    paint(g, c);
                    return;
                }
            }

            // usual situation
            Insets insets = MarbleRenderUtil.getInsets(c, null);
            // Example: a 30x20 button with 2-pixel insets on every side fills the rectangle at 2,2
            // that is 26 by 16.
            int x1 = insets.left;
            int y1 = insets.top;
            int w1 = c.getWidth() - (insets.left + insets.right);
            int h1 = c.getHeight() - (insets.top + insets.bottom);

            // the background may depend on the button state
            Color bg = c.isEnabled() ? c.getBackground() : disabledBackgroundColor;

            // A null background, such as an unset disabled colour, leaves the area unfilled.
            if (bg != null) {
                if (bg instanceof ColorStates) {
                    // resolve state
                    ColorStates states = (ColorStates) bg;

                    if (!c.isEnabled()) {
                        bg = states.getDisabled();
                    } else {
                        // Pressed is checked before rollover, so a button held under the mouse
                        // shows the pressed colour.
                        if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isPressed()) {
                            bg = states.getPressed();
                            if (mode == 0) {
                                if (bg instanceof GradientColor) {
                                    ((GradientColor) bg).paintVertical(g, x1, y1, w1, h1);
                                } else {
                                    g.setColor(bg);
                                    g.fillRect(x1, y1, w1, h1);
                                }
                                paint(g, c);
                                return;
                            }
                        }
                        if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover()) {
                            bg = states.getRollover();
                            if (mode == 0) {
                                if (bg instanceof GradientColor) {
                                    ((GradientColor) bg).paintVertical(g, x1, y1, w1, h1);
                                } else {
                                    g.setColor(bg);
                                    g.fillRect(x1, y1, w1, h1);
                                }
                                paint(g, c);
                                return;
                            }
                        }
                        bg = states.getNormal();
                        if (mode != 0) {
                            bg = states.getDisabled();
                        }
                    }
                }
                // Gradients are painted over the area inside the insets; plain colours fill that
                // same rectangle.
                if (bg instanceof GradientColor) {
                    ((GradientColor) bg).paintVertical(g, x1, y1, w1, h1);
                    if (mode != 0) {
                        g.setColor(bg);
                        g.fillRect(x1, y1, w1, h1);
                    }
                } else {
                    g.setColor(bg);
                    g.fillRect(x1, y1, w1, h1);
                }
            }
        }

        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        int mode = MarbleRenderUtil.mode;

        // Text antialiasing support
        Object oldRenderingHint = null;
        // The previous text antialiasing hint is kept only when it has to be restored; when
        // antialiasing was already on, nothing is restored after painting.
        if (MarbleLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldRenderingHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldRenderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (mode != 0)
                    oldRenderingHint = null;
            } else
                oldRenderingHint = null; // no need for resetting rendering hint below
        }

        super.paint(g, c);

        // restore the previous text antialiasing hint
        if (oldRenderingHint != null)
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRenderingHint);

        // This delegate assumes every component it paints is a JButton, because of this cast.
        JButton btn = (JButton) c;

        // Only a default button with the pulse effect enabled gets the indicator; every other
        // button stops here.
        boolean targetBtn = !pulseEffectDisabled && btn.isDefaultButton();

        if (!targetBtn) {
            return;
        }

        boolean pulsating = isPulsating(btn);
        if (targetBtn) {
            if (!pulsating) {
                setPulsating(btn, true);
            }

            // Paint focus.
            Composite oldComposite = ((Graphics2D) g).getComposite();
            // The animation is present because setPulsating has just registered it if the button
            // was not already pulsating.
            PulseAnimation pulse = (PulseAnimation) pulsators.get(btn);
            // The indicator opacity follows the animation: an alpha of 0.5 paints at 0.45 because
            // of the 0.90 factor.
            float alpha = (float) pulse.getAlpha();
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, .90f * alpha));
            // paint default indicator

            Insets insets;
            Color paintColor;

            // Before the mode check, a focused default button that paints focus uses the focus
            // colour; otherwise it uses the default indicator colour.
            if (btn.hasFocus() && btn.isFocusPainted()) {
                paintColor = focusColor;
                if (mode != 0) {
                    paintColor = defaultIndicatorColor;
                }
            } else {
                paintColor = defaultIndicatorColor;
            }

            // Compared by reference: the shade with alpha 40 is recomputed only when a different
            // Color object is chosen.
            if (paintColor != lastPaintColor) {
                lastPaintColor = paintColor;
                lastPaintShade = com.incors.plaf.marble.util.ColorUtils.withAlpha(lastPaintColor, 40);
            }

            insets = MarbleRenderUtil.getInsets(c, null);
            int x = insets.left;
            int y = insets.top;
            int w1 = c.getWidth() - (insets.left + insets.right);
            int h1 = c.getHeight() - (insets.top + insets.bottom);

            // Two shaded rectangles surround the focus rectangle. With zero insets on an 80x24
            // button, they are drawn at 0,0 sized 79x23 and at 2,2 sized 75x19, and the focus
            // rectangle is drawn at 1,1.
            g.setColor(lastPaintShade);
            g.drawRect(x + 2, y + 2, w1 - 5, h1 - 5);
            g.drawRect(x + 0, y + 0, w1 - 1, h1 - 1);
            MarbleRenderUtil.drawFocusRect(g, paintColor, x + 1, y + 1, w1 - 2, h1 - 2);

            ((Graphics2D) g).setComposite(oldComposite);
            pulse.start();
            if (mode == 0) {
                return;
            }
        }
        if (pulsating) {
            setPulsating(btn, false);
        }
    }

    private static boolean isPulsating(JButton btn) {
        // A button counts as pulsating only if it has an animation in the map and that animation
        // reports it is running.
        PulseAnimation pulse;
        // check if button is already in the pulse queue
        pulse = (PulseAnimation) pulsators.get(btn);
        if (pulse == null)
            return false;
        return pulse.isRunning();
    }

    private static void setPulsating(JButton btn, boolean activate) {
        // Activation reuses the button's existing animation or creates and registers one, then
        // starts it.
        if (activate) {
            // allocate new pulse animation
            PulseAnimation pulse = (PulseAnimation) pulsators.get(btn);
            if (pulse == null) {
                pulse = new PulseAnimation(btn);
                pulsators.put(btn, pulse);
            }

            pulse.start();

            if (MarbleRenderUtil.mode == 0) {
                return;
            }

        }

        // Deactivation stops the animation and removes it from the map, so the next activation
        // creates a new one.
        PulseAnimation pulse = (PulseAnimation) pulsators.get(btn);
        if (pulse != null) {
            pulse.stop();

            // remove the pulse from the map of pulsating btns
            pulsators.remove(btn);
        }
    }

    /**
     * Left empty because the pressed look comes from the pressed colour that update paints.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        return;
    }

    public void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        // Default buttons are skipped because paint draws their indicator, and tool bar buttons
        // are skipped as well.
        if (!((JButton) b).isDefaultButton() && !(b.getParent() instanceof JToolBar)) {
            MarbleRenderUtil.drawFocusRect(g, focusColor, 2, 2, b.getWidth() - 5, b.getHeight() - 5);
        }
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        // Text outside the clip region is skipped, which avoids layout and drawing work during
        // partial repaints.
        if (!g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
            // outside the clip, nothing to paint
            return;
        }
        super.paintText(g, c, textRect, text);
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        if (!g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
            return;
        }
        AbstractButton b = (AbstractButton) c;
        // The icon is chosen by ToolbarButtonIcons for the button's state; with no icon there is
        // nothing to draw.
        Icon icon = ToolbarButtonIcons.getEffectiveIcon(b);
        if (icon == null)
            return;

        ButtonModel model = b.getModel();
        // A button that is both pressed and armed draws its icon shifted by the text shift offset,
        // so it moves in step with the text.
        if (model.isPressed() && model.isArmed()) {

            icon.paintIcon(b, g, iconRect.x + getTextShiftOffset(),
                iconRect.y + getTextShiftOffset());

            if (MarbleRenderUtil.mode == 0) {
                return;
            }

        }

        icon.paintIcon(b, g, iconRect.x, iconRect.y);
    }

    protected Color getDisabledTextColor() {
        return disabledTextColor;
    }

    protected Color getSelectColor() {
        return selectColor;
    }

    public Dimension getPreferredSize(JComponent c) {
        // On legacy JDKs the delegate's defaultTextIconGap is used unless mode is non-zero, in
        // which case the button's own gap is used.
        int iconTextGap = com.incors.plaf.SliderUtils.isLegacyJdk ? defaultTextIconGap : ((AbstractButton) c).getIconTextGap();
        if (com.incors.plaf.SliderUtils.isLegacyJdk && MarbleRenderUtil.mode != 0) {
            iconTextGap = ((AbstractButton) c).getIconTextGap();
        }
        insetsCache = c.getInsets(insetsCache);
        // The size kind passed to getSize is 1 for preferred, 3 for minimum and 2 for maximum.
        return MarbleRenderUtil.getSize((AbstractButton) c, 1, iconTextGap, insetsCache);
    }

    public Dimension getMinimumSize(JComponent c) {
        int iconTextGap = com.incors.plaf.SliderUtils.isLegacyJdk ? defaultTextIconGap : ((AbstractButton) c).getIconTextGap();
        if (com.incors.plaf.SliderUtils.isLegacyJdk && MarbleRenderUtil.mode != 0) {
            iconTextGap = ((AbstractButton) c).getIconTextGap();
        }
        insetsCache = c.getInsets(insetsCache);
        return MarbleRenderUtil.getSize((AbstractButton) c, 3, iconTextGap, insetsCache);
    }

    public Dimension getMaximumSize(JComponent c) {
        int iconTextGap = com.incors.plaf.SliderUtils.isLegacyJdk ? defaultTextIconGap : ((AbstractButton) c).getIconTextGap();
        if (com.incors.plaf.SliderUtils.isLegacyJdk && MarbleRenderUtil.mode != 0) {
            iconTextGap = ((AbstractButton) c).getIconTextGap();
        }
        insetsCache = c.getInsets(insetsCache);
        return MarbleRenderUtil.getSize((AbstractButton) c, 2, iconTextGap, insetsCache);
    }

    /**
     * The saved alignmentX of buttons inside a tool bar (MarbleButtonListener).
     */
    static Map _access$000() {
        // Gives package code access to the shared weak map, which the Javadoc above describes as
        // holding saved alignments.
        return cache;
    }

    /**
     * Package-level bridges to the private static pulse and visibility helpers.
     */
    static boolean _access$100(JButton btn) {
        return isPulsating(btn);
    }

    static boolean _access$200(JButton btn) {
        return isComponentShowing(btn);
    }

    static void _access$300(JButton btn, boolean activate) {
        setPulsating(btn, activate);
    }

    private static boolean isComponentShowing(Component c) {
        int mode = MarbleRenderUtil.mode;

        // A null component is treated as not showing.
        if (c == null)
            return false;
        if (c.isShowing()) {
            // Walks up the ancestors: an iconified internal frame or frame anywhere above the
            // button makes it count as hidden, even when isShowing is true.
            Component parent = c;
            do {
                parent = parent.getParent();
                if (parent == null)
                    break;
                else {
                    // Legacy JDKs compare getState to ICONIFIED; newer ones test the ICONIFIED bit
                    // of the extended state, which can be combined with maximized bits.
                    boolean isIconified = (parent instanceof JInternalFrame)
                        ? ((JInternalFrame) parent).isIcon()
                        : (parent instanceof Window)
                        ? ((parent instanceof Frame)
                            ? com.incors.plaf.SliderUtils.isLegacyJdk ? ((Frame) parent).getState() == Frame.ICONIFIED
                            : ((((Frame) parent).getExtendedState() & Frame.ICONIFIED) != 0)
                            : false)
                        : false;
                    if (isIconified) {
                        return false;
                    } else if (parent instanceof Window && mode == 0) {
                        return true;
                    }
                }
            } while (true);
        }
        // If the walk reaches a null parent, or the component is not showing, the result is false.
        return false;
    }
}
