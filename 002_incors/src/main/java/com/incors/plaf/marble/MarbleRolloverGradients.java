/*
 * Builds the Marble rollover color set with five two-stop gradients. Primary, rollover and pressed
 * use fixed RGB colors, and secondary uses two adjusted shades of the theme background. Tertiary
 * runs from an adjusted disabled color into the theme's secondary color, and disabled stays that
 * plain secondary color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import com.incors.plaf.MultiStopGradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.MultiStateColor;

class MarbleRolloverGradients extends MultiStateColor
{
    private final MarbleUIDefaults owner;

    public MarbleRolloverGradients(MarbleUIDefaults defaults) {
        super(defaults.theme.getBackground());
        owner = defaults;
        Color color = primary;
        // These fixed colors ignore the theme, so primary, rollover and pressed look the same
        // under any theme. The theme base enters only as the first argument of each
        // MultiStopGradientColor.
        Color bottomColor = new Color(220, 220, 225);
        Color topColor = new Color(255, 255, 250);
        com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.12F, 0.0F);
        Color highlightTop = new Color(255, 255, 255);
        Color highlightBottom = new Color(230, 230, 235);
        Color lightShade = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.4F, 0.0F, -0.15F);
        Color darkShade = com.incors.plaf.marble.util.ColorUtils.adjust(color, 0.0F, 0.0F, 0.0F, -0.7F, 0.0F, -0.3F);
        MultiStopGradient normalGradient = new MultiStopGradient(new Color[] {topColor, bottomColor}, new float[] {0.0F, 1.0F});
        primary = new MultiStopGradientColor(color, normalGradient);
        MultiStopGradient highlightGradient = new MultiStopGradient(new Color[] {highlightTop, highlightBottom}, new float[] {0.0F, 1.0F});
        rollover = new MultiStopGradientColor(color, highlightGradient);
        // Pressed swaps the normal stops, running from 220,220,225 at the start to 255,255,250 at
        // the end.
        MultiStopGradient reversedGradient = new MultiStopGradient(new Color[] {bottomColor, topColor}, new float[] {0.0F, 1.0F});
        pressed = new MultiStopGradientColor(color, reversedGradient);
        // darkShade comes first, so this gradient runs from the -0.7/-0.3 adjustment to the
        // -0.4/-0.15 one.
        MultiStopGradient shadeGradient = new MultiStopGradient(new Color[] {darkShade, lightShade}, new float[] {0.0F, 1.0F});
        secondary = new MultiStopGradientColor(color, shadeGradient);
        disabled = defaults.theme.getSecondaryColor();
        // Reads disabled, so it must stay below the assignment from the theme just above.
        Color secondaryShade = com.incors.plaf.marble.util.ColorUtils.adjust(disabled, 0.0F, 0.0F, 0.0F, -0.3F, 0.0F, -0.1F);
        // The last stop sits at 0.7, so the plain disabled color is reached 70 percent of the way
        // along.
        MultiStopGradient secondaryGradient = new MultiStopGradient(new Color[] {secondaryShade, disabled}, new float[] {0.0F, 0.7F});
        tertiary = new MultiStopGradientColor(disabled, secondaryGradient);
    }
}
