package com.incors.plaf.marble;

import javax.swing.plaf.FontUIResource;

/**
 * Interface providing the fonts used by the Marble look and feel.
 */
public interface MarbleFontTheme
{
	/**
	 * Fonts are returned as FontUIResource, which a look-and-feel change may replace.
	 */
	public FontUIResource getControlTextFont();
	public FontUIResource getSystemTextFont();
	public FontUIResource getUserTextFont();
	public FontUIResource getMenuTextFont();
	public FontUIResource getWindowTitleFont();
	public FontUIResource getSubTextFont();
}
