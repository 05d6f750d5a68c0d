/*
 * Builds the selected-state Marble color set from the theme's selection background, blended with
 * the theme's highlight and shadow colors. Primary, pressed and rollover each become a three-stop
 * gradient. Disabled takes the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleSelectedGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleSelectedGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getSelectionBackground());
        owner = defaults;
        Color color = primary;
        // Three blends of the base at weights 48, 32 and 80. The 80-weight highlight blend appears
        // only in the rollover gradient.
        Color upperColor = com.incors.plaf.marble.util.ColorUtils.blend(defaults.theme.getHighlight(), color, 48);
        Color lowerColor = com.incors.plaf.marble.util.ColorUtils.blend(defaults.theme.getShadow(), color, 32);
        Color strongUpperColor = com.incors.plaf.marble.util.ColorUtils.blend(defaults.theme.getHighlight(), color, 80);
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            color, upperColor, lowerColor
        }, new float[] {
            0.0F, 0.2F, 1.0F
        });
        primary = new MultiStopGradientColor(color, gradient);
        // Pressed mirrors primary: the color order is reversed and the middle stop moves from 0.2
        // to 0.8, so the same band appears at the opposite end.
        MultiStopGradient reversedGradient = new MultiStopGradient(new Color[] {
            lowerColor, upperColor, color
        }, new float[] {
            0.0F, 0.8F, 1.0F
        });
        pressed = new MultiStopGradientColor(color, reversedGradient);
        disabled = defaults.theme.getSecondaryColor();
        // Same layout as primary, with only the upper color swapped for the 80-weight blend.
        MultiStopGradient strongGradient = new MultiStopGradient(new Color[] {
            color, strongUpperColor, lowerColor
        }, new float[] {
            0.0F, 0.2F, 1.0F
        });
        rollover = new MultiStopGradientColor(color, strongGradient);
    }
}
