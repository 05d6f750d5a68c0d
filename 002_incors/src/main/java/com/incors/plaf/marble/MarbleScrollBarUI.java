package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.incors.plaf.marble.util.ColorUtils;

/**
 * Scroll bar UI delegate of the Marble look and feel: Marble arrow buttons and a rounded thumb
 * that shows a rollover frame while the mouse is over it or drags it.
 */
public class MarbleScrollBarUI extends BasicScrollBarUI
{
  /** One hover state for all scroll bars. */
  private static final MarbleScrollBarMouseHandler mouseHandler = new MarbleScrollBarMouseHandler(null);

  private Color rolloverColor;

  public static ComponentUI createUI(JComponent c)
  {
    return new MarbleScrollBarUI();
  }

  protected void installDefaults()
  {
    super.installDefaults();

    // Alpha 200 leaves the rollover frame partly transparent, as on the arrow buttons.
    rolloverColor = ColorUtils.withAlpha(UIManager.getColor("ScrollBar.rolloverIndicator"), 200);
  }

  protected void installListeners()
  {
    super.installListeners();
    // The handler is added after the basic listeners and removed before them.
    mouseHandler.install(scrollbar);
  }

  protected void uninstallListeners()
  {
    mouseHandler.uninstall(scrollbar);
    super.uninstallListeners();
  }

  protected JButton createDecreaseButton(int orientation)
  {
    // Both buttons use the same class; orientation chooses the arrow and scrollBarWidth the size.
    return new MarblePainter(orientation, scrollBarWidth);
  }

  protected JButton createIncreaseButton(int orientation)
  {
    return new MarblePainter(orientation, scrollBarWidth);
  }

  protected void paintThumb(Graphics g, JComponent c, Rectangle r)
  {
    // A disabled scroll bar, or one with an empty thumb, shows no thumb at all.
    if (r.isEmpty() || !scrollbar.isEnabled())
      return;

    // The fill stays one pixel inside the frame, and the frame skips its corner pixels, so the
    // four outer corners are left unpainted.
    MarbleRenderUtil.fillRect(g, thumbColor, r.x + 1, r.y + 1, r.width - 2, r.height - 2);
    MarbleRenderUtil.drawRoundedFrame(g, thumbDarkShadowColor, r.x, r.y, r.width, r.height);
    // The rollover frame sits just inside the outer frame. It stays while dragging even after the
    // mouse leaves the thumb.
    if (isDragging || mouseHandler.isThumbHovered(c))
      MarbleRenderUtil.drawRoundedFrame(g, rolloverColor, r.x + 1, r.y + 1, r.width - 2, r.height - 2);
  }

  boolean isPointOnThumb(int x, int y)
  {
    // x and y are in the scroll bar's coordinates, like the thumb bounds.
    return getThumbBounds().contains(x, y);
  }

  static boolean _access$100(MarbleScrollBarUI ui)
  {
    return ui.isDragging;
  }

  /**
   * This sets isDragging and returns the value it set.
   */
  static boolean _access$202(MarbleScrollBarUI ui, boolean dragging)
  {
    return ui.isDragging = dragging;
  }
}
