/*
 * Supplies the Marble fonts from three font objects that are built once per theme instance.
 */
package com.incors.plaf.marble;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The default fonts: plain 12 point Dialog, bold for window titles and 10 point for sub text.
 */
public class DefaultFontTheme implements MarbleFontTheme {
    /**
     * Control, system, user and menu text all return this one instance, so they always share size
     * and style; as FontUIResource values they are replaced when the look and feel changes, unlike
     * fonts the application sets itself.
     */
    private final FontUIResource plainFont = new FontUIResource("Dialog", Font.PLAIN, 12);
    private final FontUIResource boldFont = new FontUIResource("Dialog", Font.BOLD, 12);
    private final FontUIResource smallFont = new FontUIResource("Dialog", Font.PLAIN, 10);

    public DefaultFontTheme() {
    }

    public FontUIResource getControlTextFont() {
        return plainFont;
    }

    public FontUIResource getSystemTextFont() {
        return plainFont;
    }

    public FontUIResource getUserTextFont() {
        return plainFont;
    }

    public FontUIResource getMenuTextFont() {
        return plainFont;
    }

    public FontUIResource getWindowTitleFont() {
        return boldFont;
    }

    public FontUIResource getSubTextFont() {
        return smallFont;
    }
}
