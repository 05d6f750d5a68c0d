package com.incors.plaf.marble;

import java.awt.Color;

/**
 * The palette of the Marble look and feel.
 */
public interface ColorTheme {
    /** Background of selected items; the selected and armed gradients start from it. */
    public Color getSelectionBackground();
    /** Background of controls and windows. */
    public Color getBackground();
    /** A second, slightly darker background; disabled controls use it. */
    public Color getSecondaryColor();
    /**
     * The border color also serves as arrow and dark shadow color. The shadow color is every
     * disabled border color.
     */
    public Color getFocusColor();
    public Color getShadow();
    public Color getBorderColor();
    public Color getRolloverColor();
    public Color getDefaultIndicatorColor();
    public Color getHighlight();
}
