/*
 * A JLabel with white text drawn over a dark vertical gradient, with a fading shadow, a highlight
 * on the top half and a one-pixel line at the bottom.
 */
package com.incors.wizard;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class GradientLabel extends JLabel {

    private GradientPaint mainPaint;
    private GradientPaint highlightPaint;
    private GradientPaint shadowPaint;
    /**
     * Height the cached paints were built for. Together with the null check it forces a build on
     * the first paint.
     */
    private int lastHeight = 0;
    private Color topColor = Color.black;
    private Color bottomColor = new Color(64, 64, 64);
    private Color lineColor = Color.black;

    public GradientLabel() {
        super();
        setForeground(Color.white);
    }

    public void setGradientColors(Color topColor, Color bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int h = getHeight();
        // GradientPaint endpoints are in pixels, so the paints are rebuilt whenever the height
        // changes. For example, at h = 30 the shadow fades out by y = 20 and the highlight
        // gradient ends at y = 15.
        if (lastHeight != h || mainPaint == null) {
            mainPaint = new GradientPaint(0, 0, topColor, 0, h, bottomColor, false);
            highlightPaint = new GradientPaint(0, 0, new Color(255, 255, 255, 64),
                0, h / 2, new Color(255, 255, 255, 10), false);
            shadowPaint = new GradientPaint(0, 0, new Color(0, 0, 0, 80),
                0, 2 * h / 3, new Color(0, 0, 0, 0), false);
            lastHeight = h;
        }

        g2.setPaint(mainPaint);
        g2.fillRect(0, 0, getWidth(), h);

        // The text is drawn after the base fill and before the overlays, so the shadow and
        // highlight also tint the text.
        super.paintComponent(g);

        g2.setPaint(shadowPaint);
        g2.fillRect(0, 0, getWidth(), h);

        g2.setPaint(highlightPaint);
        g2.fillRect(0, 1, getWidth(), h / 2);

        // A one-pixel line along the bottom edge, drawn last so nothing covers it.
        g.setColor(lineColor);
        g.fillRect(0, getHeight() - 1, getWidth(), 1);
    }
}
