/*
 * Builds the default Marble background color set from the theme background. Primary is a
 * three-stop gradient between two adjusted tones and the base, and secondary is the plain base.
 * Disabled takes the theme's secondary color, and rollover is a shifted copy of the primary
 * gradient.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleDefaultGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleDefaultGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = primary;
        Color lighterColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.02F, 0.1F);
        Color darkerColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.6F, 0.0F, -0.15F);
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            //top/left       middle            bottom/right
            lighterColor, color, darkerColor
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
        // Stops at 0, 0.3 and 1 place the base color 30 percent along, between the lighter and
        // darker adjusted tones.
        primary = new MultiStopGradientColor(color, gradient);
        secondary = color;
        disabled = defaults.theme.getSecondaryColor();
        // These are the same three colors with the first two stops moved to 0.1 and 0.4. On
        // rollover, the lighter tone and the base sit 10 percent further along than in primary.
        MultiStopGradient shiftedGradient = new MultiStopGradient(new Color[] {
            //top/left     middle            bottom/right
            lighterColor, color, darkerColor
        }, new float[] {
            0.1F, 0.4F, 1.0F
        });
        rollover = new MultiStopGradientColor(color, shiftedGradient);
    }
}
