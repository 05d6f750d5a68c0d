/*
 * Builds the pressed-state Marble color set from the theme background. Primary becomes a
 * three-stop gradient, and disabled takes the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarblePressedGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarblePressedGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = primary;
        Color lighterColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.15F);
        Color duller = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.3F, 0.0F, -0.05F);
        // The order is duller, lighter, then base, at 0, 0.7 and 1. The duller tone leads at the
        // top or left, and the plain background ends the gradient.
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            duller, lighterColor, color
        }, new float[] {
            0.0F, 0.7F, 1.0F
        });
        primary = new MultiStopGradientColor(color, gradient);
        disabled = defaults.theme.getSecondaryColor();
    }
}
