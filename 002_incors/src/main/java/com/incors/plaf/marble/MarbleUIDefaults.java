/*
 * Supplies the backgrounds of a BackgroundTheme as eight gradient sets, each stored as a Color and
 * created from one ColorTheme with a reference to this object. The getters only return those
 * fields, so every call gives the same shared instance.
 */
package com.incors.plaf.marble;

import java.awt.Color;

/**
 * Builds the eight gradient sets from a color theme. They are built once, in the constructor.
 */
public class MarbleUIDefaults implements BackgroundTheme {
    /** Read by the gradient sets while they are built. */
    final ColorTheme theme;

    private final Color defaultBackground;
    private final Color rolloverBackground;
    private final Color pressedBackground;
    private final Color selectedBackground;
    private final Color armedBackground;
    private final Color disabledBackground;
    private final Color toolBarBackground;
    private final Color whiteBackground;

    public MarbleUIDefaults(ColorTheme theme) {
        // Must run before any gradient set is created, because each set is handed this and reads
        // theme while it is built.
        this.theme = theme;
        // Each set receives this before the constructor finishes, so fields assigned later are
        // still null while it is built; whiteBackground, for example, is null during all eight
        // constructions.
        defaultBackground = new MarbleDefaultGradients(this);
        rolloverBackground = new MarbleRolloverGradients(this);
        pressedBackground = new MarblePressedGradients(this);
        selectedBackground = new MarbleSelectedGradients(this);
        armedBackground = new MarbleArmedGradients(this);
        disabledBackground = new MarbleDisabledGradients(this);
        toolBarBackground = new MarbleToolBarGradients(this);
        whiteBackground = new MarbleWhiteGradients(this);
    }

    public Color getDefaultBackground() {
        return defaultBackground;
    }

    public Color getRolloverBackground() {
        return rolloverBackground;
    }

    public Color getPressedBackground() {
        return pressedBackground;
    }

    public Color getSelectedBackground() {
        return selectedBackground;
    }

    public Color getArmedBackground() {
        return armedBackground;
    }

    public Color getDisabledBackground() {
        return disabledBackground;
    }

    public Color getToolBarBackground() {
        return toolBarBackground;
    }

    public Color getWhiteBackground() {
        return whiteBackground;
    }
}
