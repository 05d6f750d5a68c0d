/*
 * Builds a near-white Marble color set. Primary becomes a two-stop gradient from light gray
 * (244,244,244) to white, and disabled takes the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleWhiteGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleWhiteGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = Color.white;
        Color lightGray = new Color(244, 244, 244);
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            lightGray, color
        }, new float[] {
            0.0F, 1.0F
        });
        // Pairs the gray with the gradient, replacing the theme background passed to super as
        // primary.
        primary = new MultiStopGradientColor(lightGray, gradient);
        disabled = defaults.theme.getSecondaryColor();
    }
}
