/*
 * Paints a fixed-size icon as a rectangle filled with one color and framed by a one-pixel border
 * in another color.
 */
package com.incors.toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon
{
    private final int WIDTH;
    private final int HEIGHT;
    private Color borderColor = Color.black;
    private Color iconColor;
    
    public ColorIcon(Color iconColor, int width, int height) {
        this.iconColor = iconColor;
        WIDTH = width;
        HEIGHT = height;
    }

    public int getIconHeight()
    {
        return HEIGHT;
    }

    public int getIconWidth()
    {
        return WIDTH;
    }

    public void setIconColor(Color iconColor) {
        this.iconColor = iconColor;
    }
    
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Shifts the origin so drawing can use icon-relative coordinates, then shifts it back at
        // the end so the caller's Graphics is left as it was.
        g.translate(x, y);
        
        if (iconColor != null) {
            g.setColor(iconColor);
            g.fillRect(0, 0, WIDTH-0, HEIGHT-0);
        }
        
        // The frame is drawn after the fill and covers its outer pixels. A null icon color leaves
        // the inside unpainted.
        g.setColor(borderColor);
        g.fillRect(0, 0, WIDTH, 1);
        g.fillRect(0, HEIGHT-1, WIDTH, 1);
        g.fillRect(0, 1, 1, HEIGHT-2);
        g.fillRect(WIDTH-1, 1, 1, HEIGHT-2);
        
        g.translate(-x, -y);
    }
}
