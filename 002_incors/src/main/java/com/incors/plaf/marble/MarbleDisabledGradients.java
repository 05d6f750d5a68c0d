/*
 * Builds the disabled-look Marble color set from the theme background. Primary is replaced with a
 * two-stop gradient between two ColorUtils.adjust variants of that background. Disabled is set to
 * the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleDisabledGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleDisabledGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = primary;
        Color bottomColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.1F, 0.0F, -0.05F);
        Color topColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.07F);
        // With stops only at 0 and 1, the blend runs evenly from topColor to bottomColor, and the
        // base color itself is never a stop.
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {topColor, bottomColor}, new float[] {0.0F, 1.0F});
        primary = new MultiStopGradientColor(color, gradient);
        disabled = defaults.theme.getSecondaryColor();
    }
}
