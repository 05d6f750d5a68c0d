/*
 * Supplies the Marble palette from colors chosen by the caller. The constructor stores eight of
 * them, and each ColorTheme getter hands its stored color back unchanged, with nothing derived or
 * checked.
 */
package com.incors.plaf.marble.themes.custom;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import com.incors.plaf.marble.ColorTheme;

/**
 * A palette built from eight colors. The highlight is always white.
 */
public class CustomColorTheme implements ColorTheme {
    private final Color selectionBackground;
    private final Color background;
    private final Color secondaryColor;
    private final Color focusColor;
    private final Color shadow;
    private final Color borderColor;
    private final Color rolloverColor;
    private final Color defaultIndicatorColor;
    /**
     * Created per instance as a ColorUIResource, which marks it as a value coming from the look
     * and feel rather than one set by the application.
     */
    private final Color highlight = new ColorUIResource(Color.white);

    /**
     * All eight parameters share one type, so swapping two still compiles, and callers must follow
     * the order of the fields. A null argument is stored and later returned as null by its getter.
     */
    public CustomColorTheme(Color selectionBackground, Color background, Color secondaryColor,
                            Color focusColor, Color shadow, Color borderColor,
                            Color rolloverColor, Color defaultIndicatorColor) {
        this.selectionBackground = selectionBackground;
        this.background = background;
        this.secondaryColor = secondaryColor;
        this.focusColor = focusColor;
        this.shadow = shadow;
        this.borderColor = borderColor;
        this.rolloverColor = rolloverColor;
        this.defaultIndicatorColor = defaultIndicatorColor;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public Color getBackground() {
        return background;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public Color getFocusColor() {
        return focusColor;
    }

    public Color getShadow() {
        return shadow;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public Color getRolloverColor() {
        return rolloverColor;
    }

    public Color getDefaultIndicatorColor() {
        return defaultIndicatorColor;
    }

    public Color getHighlight() {
        return highlight;
    }
}
