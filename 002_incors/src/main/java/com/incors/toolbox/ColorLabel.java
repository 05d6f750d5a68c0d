package com.incors.toolbox;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Label, which shows a preview of a color, but will not show a button state and does
 * not react on mouse events.
 */

public class ColorLabel extends JLabel {

    private static final Color ENABLED_COLOR = new Color(0, 0, 0, 0xC0);

    private static final Color DISABLED_COLOR = new Color(0, 0, 0, 0x60);

    /**
     * One icon is used for both the enabled and disabled states; its colors are changed rather
     * than the icon being replaced.
     */
    private final BorderedIcon icon = new BorderedIcon(null, 24, 16);

    private Color color = null;

    /**
     * Ctor
     */
    public ColorLabel() {
        super();

        // Set it how it should be
        setIcon(icon);
        setDisabledIcon(icon);
        icon.setBorderColor(ENABLED_COLOR);
    }

    /**
     * Set the color displayed in the label. Can be null.
     *
     * @param color The color to be set.
     */
    public void setColor(Color color) {
        // The color is stored as given even when a paler version is shown, so getColor always
        // returns the original value.
        this.color = color;
        if (isEnabled()) {
            icon.setFillColor(color);
            if(FileTask.enabled) icon.setFillColor(toDisabledColor(this.color));
        } else {
            icon.setFillColor(toDisabledColor(this.color));
        }
        if (isShowing()) {
            repaint();
        }
    }

    /**
     * @return Returns the color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Enables or disables the label.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            icon.setBorderColor(ENABLED_COLOR);
            icon.setFillColor(color);
            if(FileTask.enabled) {
                icon.setBorderColor(DISABLED_COLOR);
                icon.setFillColor(toDisabledColor(color));
            }
        }
        else {
            icon.setBorderColor(DISABLED_COLOR);
            icon.setFillColor(toDisabledColor(color));
        }

        // The icon colors are set before the superclass call, so the repaint it triggers already
        // shows the new state.
        super.setEnabled(enabled);
    }

    /**
     * Returns the given color with a low alpha value, used as fill color
     * while disabled.
     */
    private static Color toDisabledColor(Color c) {
        if (c == null) return null;
        // Keeps the RGB value and replaces the alpha with 0x20, about one eighth opaque. A null
        // color stays null.
        int RGB = 0x00ffFFFF & c.getRGB();
        return new Color(RGB | 0x20000000, true);
    }
}
