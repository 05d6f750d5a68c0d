/*
 * Paints a Marble button face from its model state. A state color is picked from the background,
 * and the inside of the component is filled one pixel in from each edge.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Graphics;

import com.incors.plaf.ColorStates;
import com.incors.plaf.GradientColor;

/**
 * Paints a button face in three fixed layers, background then arrow then border, with an
 * optional rollover overlay drawn last.
 */
public class MarbleButtonBackground extends MarblePainter {

    /**
     * When set, a rollover takes the background's rollover color and also gets the overlay pass in
     * paint. When clear, rollover is ignored in both places.
     */
    private boolean useArmedGradient;

    public MarbleButtonBackground(int i, int j, boolean useArmedGradient) {
        super(i, j);
        this.useArmedGradient = useArmedGradient;
    }

    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        int arrowDirection = getDirection();
        // The button counts as disabled if either the parent container or the button model is
        // disabled. The model is checked only when the parent is enabled.
        boolean enabled = getParent().isEnabled() ? model.isEnabled() : getParent().isEnabled();
        boolean pressed = model.isPressed();
        boolean armed = model.isArmed();
        boolean rollover = model.isRollover();
        paintBackground(g, width, height, enabled, pressed, armed, rollover);
        paintArrow(g, arrowDirection, width, height, enabled, pressed, armed, rollover);
        paintBorderFrame(g, width, height, enabled, pressed, armed, rollover);
        // The overlay needs all three: rollover, an enabled button and the armed-gradient flag.
        if(rollover && enabled && useArmedGradient)
            paintRollover(g, width, height, enabled, pressed, armed, rollover);
    }

    protected void paintBackground(Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed,
            boolean rollover) {
        int mode = MarbleRenderUtil.mode;
        // A non-opaque painter or a null background fills nothing here.
        if(isOpaque() && backgroundColor != null) {
            Color color = backgroundColor;
            // Pick the state color of the background
            colorChoice: {
                // A plain color that isn't a ColorStates is used for every state. In mode 0 the
                // first match wins, in the order pressed, rollover, normal. A disabled button
                // takes the disabled color.
                if(backgroundColor instanceof ColorStates)
                    if(enabled) {
                        if(pressed) {
                            color = ((ColorStates)backgroundColor).getPressed();
                            if(mode == 0)
                                break colorChoice;
                        }
                        if(useArmedGradient && rollover) {
                            color = ((ColorStates)backgroundColor).getRollover();
                            if(mode == 0)
                                break colorChoice;
                        }
                        color = ((ColorStates)backgroundColor).getNormal();
                        if(mode != 0)
                            color = ((ColorStates)backgroundColor).getDisabled();
                    } else
                        color = ((ColorStates)backgroundColor).getDisabled();
            }
            if(color instanceof GradientColor) {
                // Directions 1 and 5 get a vertical gradient and any other direction a horizontal
                // one. In mode 0 each branch returns right after painting, so the solid fill below
                // is skipped.
                if(direction == 1 || direction == 5) {
                    ((GradientColor)color).paintVertical(g, 1, 1, width - 2, height - 2);
                    if(mode == 0)
                        return;
                }
                ((GradientColor)color).paintHorizontal(g, 1, 1, width - 2, height - 2);
                if(mode == 0)
                    return;
            }
            // A non-gradient color fills the same inset rectangle solid. For example, a 20x10
            // button gets an 18x8 fill at (1,1), leaving a one-pixel rim.
            g.setColor(color);
            g.fillRect(1, 1, width - 2, height - 2);
        }
    }
}
