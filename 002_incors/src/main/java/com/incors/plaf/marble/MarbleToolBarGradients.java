/*
 * Builds the Marble toolbar color set from the theme background, using the same tones and stops as
 * MarbleDefaultGradients. It sets a three-stop primary gradient and a shifted rollover gradient.
 * Disabled takes the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleToolBarGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleToolBarGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = primary;
        Color lighterColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.02F, 0.1F);
        Color darkerColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.6F, 0.0F, -0.15F);
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            lighterColor, color, darkerColor
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
        primary = new MultiStopGradientColor(color, gradient);
        // Secondary is the plain theme background, read again from the theme.
        secondary = defaults.theme.getBackground();
        disabled = defaults.theme.getSecondaryColor();
        // The 0.1 and 0.4 stops move the lighter tone and the base 10 percent further along than
        // in primary.
        MultiStopGradient shiftedGradient = new MultiStopGradient(new Color[] {
            lighterColor, color, darkerColor
        }, new float[] {
            0.1F, 0.4F, 1.0F
        });
        rollover = new MultiStopGradientColor(color, shiftedGradient);
    }
}
