/*
 * Builds the armed-state Marble color set from the theme's selection background. The constructor
 * makes two ColorUtils.adjust variants of the base color and replaces primary with a three-stop
 * gradient paired with that base. Disabled takes the theme's secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleArmedGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleArmedGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getSelectionBackground());
        owner = defaults;
        Color color = primary;
        // primary is read before it is replaced, so the gradient's first stop is the plain
        // selection background. Its stops sit at 0, 0.3 and 1 of the painted length.
        Color bottomColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.2F, 0.0F, -0.17F);
        Color middleColor = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.03F);
        MultiStopGradient gradient = new MultiStopGradient(new Color[] {
            color, middleColor, bottomColor
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
        primary = new MultiStopGradientColor(color, gradient);
        disabled = defaults.theme.getSecondaryColor();
    }
}
