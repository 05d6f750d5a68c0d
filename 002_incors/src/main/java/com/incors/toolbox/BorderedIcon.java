package com.incors.toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An Icon that just paints a rectangle in a given size with a border
 * and an optional fill color.
 */

public class BorderedIcon implements Icon {

    private final int height;
    private final int width;
    private Color fillColor;
    private Color borderColor = Color.black;

    public BorderedIcon(Color color, int width, int height) {
        this.fillColor = color;
        this.width = width;
        this.height = height;
    }

    /**
     * Implements Icon.getIconHeight().
     */
    public int getIconHeight() {
        return height;
    }

    /**
     * Implements Icon.getIconWidth().
     */
    public int getIconWidth() {
        return width;
    }

    /**
     * Change the fill color for the icon.
     */
    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    /**
     * Change the border color for the icon.
     */
    public void setBorderColor(Color color) {
        borderColor = color;
    }

    /**
     * Implement Icon.paintIcon().
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Shifts the origin so the drawing below works in icon-local coordinates; the translate
        // back at the end restores the caller's Graphics.
        g.translate(x, y);

        // A null fill leaves the interior unpainted, so only the border shows.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fillRect(0, 0, width, height);
        }

        // The border is four one-pixel strips. The vertical strips skip the corner rows already
        // drawn, so for a 24x16 icon they are 14 pixels high.
        g.setColor(borderColor);
        g.fillRect(0, 0, width, 1);
        g.fillRect(0, height - 1, width, 1);
        g.fillRect(0, 1, 1, height - 2);
        g.fillRect(width - 1, 1, 1, height - 2);

        g.translate(-x, -y);
    }
}
