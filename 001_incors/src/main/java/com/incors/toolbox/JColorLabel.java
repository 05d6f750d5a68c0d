/*
 * Shows a color as a framed swatch icon on a label. The disabled state is drawn by changing the
 * swatch's fill and frame colors rather than by the label's own disabled-icon handling.
 */
package com.incors.toolbox;

import java.awt.Color;

import javax.swing.JLabel;

public class JColorLabel extends JLabel
{
    private static final Color BORDER_COLOR_ENABLED = new Color(0, 0, 0, 192);
    private static final Color BORDER_COLOR_DISABLED = new Color(0, 0, 0, 96);
    
    private final ColorIcon colorIcon;
    private Color color = null;
    
    public JColorLabel() {
        super();
        
        colorIcon = new ColorIcon(null, 24, 16);
        setIcon(colorIcon);
        // The same icon serves as the disabled icon, so a disabled label shows this swatch with
        // the faded colors set in setEnabled rather than a derived gray image.
        setDisabledIcon(colorIcon);
        colorIcon.setBorderColor(BORDER_COLOR_ENABLED);
    }
    
    public void setColor(Color c) {
        color = c;
        
        if (isEnabled()) {
            colorIcon.setIconColor(c);
        }
        else {
            colorIcon.setIconColor(createDisabledColor(color));
        }

        if (isShowing()) {
            repaint();
        }
    }
    
    public Color getColor() {
        return color;
    }
    
    public void setEnabled(boolean enabled) {
        if (enabled) {
            colorIcon.setBorderColor(BORDER_COLOR_ENABLED);
            colorIcon.setIconColor(color);
        }
        else {
            colorIcon.setBorderColor(BORDER_COLOR_DISABLED);
            colorIcon.setIconColor(createDisabledColor(color));
        }
        
        super.setEnabled(enabled);
    }
    
    private static Color createDisabledColor(Color color) {
        if (color == null) {
            return null;
        } else {
            // Keeps the color's RGB and sets its alpha byte to 0x20, which is 32 out of 255.
            return new Color((0x00FFFFFF & color.getRGB()) | 0x20000000, true);
        }
    }
}
