package com.incors.plaf.marble;

import java.awt.Color;

/**
 * The gradient backgrounds of the Marble look and feel. Each one is a Color that also gives one
 * color per state (ColorStates) and paints its gradient (GradientColor).
 */
public interface BackgroundTheme {
    /**
     * Button.background and ArrowButton.background share the default background;
     * ToolBar.background takes the tool bar one.
     */
    public Color getDefaultBackground();
    public Color getRolloverBackground();
    public Color getPressedBackground();
    public Color getSelectedBackground();
    public Color getArmedBackground();
    public Color getDisabledBackground();
    public Color getToolBarBackground();
    public Color getWhiteBackground();
}
