/*
 * A JLabel that paints a vertical two-color gradient behind its text, lays translucent dark and
 * light bands over it, and draws a one-pixel line along the bottom; text defaults to white.
 */
package com.incors.wizard;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Graphical label with shiny background
 */

public class JLabelTitle extends JLabel
{
	private int cachedHeight = 0;
	private GradientPaint fillPaint;
	private GradientPaint highlightPaint;
	private GradientPaint shadePaint;
	private Color gradientColor1 = Color.black;
	private Color gradientColor2 = new Color(64, 64, 64);
	private Color bottomLineColor = Color.black;

	public JLabelTitle()
	{
		setForeground(Color.white);
	}

	public void setGradientColors(Color color1, Color color2)
	{
		gradientColor1 = color1;
		gradientColor2 = color2;
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		int height = getHeight();

		// we only want to recreate our gradients if our height has changed
		if ((cachedHeight != height) || (fillPaint == null)) {
			fillPaint = new GradientPaint(0, 0, gradientColor1, 0, height, gradientColor2, false);
			highlightPaint = new GradientPaint(0, 0, new Color(255, 255, 255, 64), 0, height/2, new Color(255, 255, 255, 10), false);
			shadePaint = new GradientPaint(0, 0, new Color(0, 0, 0, 80), 0, 2*height/3, new Color(0, 0, 0, 0), false);
			cachedHeight = height;
		}

		g2d.setPaint(fillPaint);
		g2d.fillRect(0, 0, getWidth(), height);

		// Drawn after the fill so the text sits on the gradient, and before shade and highlight,
		// which therefore tint the text too.
		super.paintComponent(g);

		g2d.setPaint(shadePaint);
        g2d.fillRect(0, 0, getWidth(), height);

		g2d.setPaint(highlightPaint);
		g2d.fillRect(0, 1, getWidth(), height / 2);

		g.setColor(bottomLineColor);
		g.fillRect(0, getHeight() - 1, getWidth(), 1);
	}
}
