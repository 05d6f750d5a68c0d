/*
 * Supplies the colour, background and font themes of the Marble look and feel, creating each one
 * on first request and caching it in a protected field. A subclass or constructor that fills a
 * field first keeps the default from being built. The background theme is derived from whatever
 * getColorTheme returns, so overriding the colour theme also changes the background.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.marble.themes.custom.CustomColorTheme;

/**
 * Default Marble theme. The color, background and font themes are created
 * lazily on first access; subclasses can override the getters to supply
 * their own themes.
 */
public class DefaultMarbleTheme implements MarbleTheme {
    protected ColorTheme     colorTheme;
    protected BackgroundTheme backgroundTheme;
    protected MarbleFontTheme fontTheme;

    public DefaultMarbleTheme() {
    }

    /**
     * A null font theme here is not an error: getFontTheme then builds the default on first call.
     */
    public DefaultMarbleTheme (MarbleFontTheme fontTheme) {
        this.fontTheme = fontTheme;
    }

    public ColorTheme getColorTheme() {
        if (colorTheme == null) {
            // Built only once: later calls return the same instance until a subclass reassigns the
            // field.
            colorTheme = new CustomColorTheme(
                new Color(151, 182, 224),
                new Color(240, 238, 232),
                new Color(236, 234, 226),

                new Color(90, 144, 218),
                new Color(164, 164, 158),
                new Color(96, 128, 172),

                new Color(255, 207, 49),
                new Color(249, 224, 137)
            );
        }
        return colorTheme;
    }

    public BackgroundTheme getBackgroundTheme() {
        // Calls getColorTheme rather than reading the field, so an unset colour theme is created
        // first and an overriding getter is honoured.
        if (backgroundTheme == null)
            backgroundTheme = new MarbleUIDefaults(getColorTheme());
        return backgroundTheme;
    }

    public MarbleFontTheme getFontTheme() {
        if (fontTheme == null) {
            fontTheme = new DefaultFontTheme();
        }
        return fontTheme;
    }

}
