package com.incors.plaf.marble;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Marble look and feel.
 */
public class MarbleLookAndFeel extends MetalLookAndFeel {

    /**
     * The Marble delegates switch text antialiasing on while they paint.
     */
    public static boolean isTextAntialiasingEnabled() {
        return true;
    }

    public String getName() {
        return "Marble";
    }

    public String getID() {
        return "Marble";
    }

    public String getDescription() {
        return "The Marble look and feel";
    }
}
