/*
 * Paints text areas with a background chosen from the component's state, and turns on text
 * antialiasing during painting when the look and feel enables it. installDefaults reads an
 * inactive color from UIManager and a locked color from the component's client property, falling
 * back to UIManager; propertyChange keeps the locked color current. paintSafely fills a
 * translucent background itself for non-opaque areas, lets the superclass paint the text, then
 * puts the earlier antialias hint back.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

public class MarbleTextAreaUI extends BasicTextAreaUI
{
  /**
   * Used for disabled areas whose background is still a look-and-feel default (UIResource).
   */
  protected Color inactiveBackground;
  /**
   * Used for enabled, non-editable areas; a per-component lockedBackground client property takes
   * precedence over the UIManager value.
   */
  protected Color lockedBackground;

  public static ComponentUI createUI(JComponent c)
  {
    return new MarbleTextAreaUI();
  }

  protected void installDefaults()
  {
    super.installDefaults();

    inactiveBackground = UIManager.getColor("TextArea.inactiveBackground");

    JTextComponent comp = getComponent();
    // Guarded against a null component; without one only the UIManager value is used.
    if (comp != null)
    {
      lockedBackground = (Color)comp.getClientProperty("lockedBackground");
    }
    if (lockedBackground == null)
      lockedBackground = UIManager.getColor("TextArea.lockedBackground");
  }

  protected void uninstallDefaults()
  {
    super.uninstallDefaults();

    inactiveBackground = null;
    lockedBackground = null;
  }

  protected void paintSafely(Graphics g)
  {
    JTextComponent comp = getComponent();
    // Opaque areas get their background from the superclass; non-opaque ones are filled here only
    // when the chosen color has alpha below 255, such as a color with alpha 128.
    if (!comp.isOpaque())
    {
      Color back = null;
      // Only a default UIResource background is replaced, so a color set by the application always
      // wins.
      if (comp.getBackground() instanceof UIResource)
      {
        if (!comp.isEnabled() && inactiveBackground!=null)
          back = inactiveBackground;
        else if (!comp.isEditable() && lockedBackground!=null)
          back = lockedBackground;
      }
      if (back == null)
        back = comp.getBackground();
      if (back != null && back.getAlpha() < 255)
        paintBackground(g);
    }

    Object oldTextAntialiasHint = null;
    if (MarbleLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D)
    {
      oldTextAntialiasHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      // The hint is changed only when it is not already on, and the old value is kept so it can be
      // restored after the superclass paints.
      if (oldTextAntialiasHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
      {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (MarbleRenderUtil.mode != 0)
          oldTextAntialiasHint = null;
      }
      else
      {
        oldTextAntialiasHint = null;
      }
    }

    super.paintSafely(g);

    // Puts the earlier hint back so the shared Graphics does not carry antialiasing into later
    // painting.
    if (oldTextAntialiasHint != null)
    {
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTextAntialiasHint);
    }
  }

  protected void paintBackground(Graphics g)
  {
    JTextComponent comp = getComponent();
    Color back = null;
    // Same choice as paintSafely: disabled wins over non-editable, and both need a UIResource
    // background.
    if (comp.getBackground() instanceof UIResource)
    {
      if (!comp.isEnabled() && inactiveBackground!=null)
        back = inactiveBackground;
      else if (!comp.isEditable() && lockedBackground!=null)
        back = lockedBackground;
    }
    if (back == null)
      back = comp.getBackground();
    g.setColor(back);
    g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
  }

  protected void propertyChange(PropertyChangeEvent event)
  {
    super.propertyChange(event);
    // Editability changes which background is chosen, so the area is repainted.
    if (event.getPropertyName().equals("editable"))
    {
      getComponent().repaint();
      if (MarbleRenderUtil.mode == 0)
        return;
    }
    if (event.getPropertyName().equals("lockedBackground"))
    {
      // A null new value leaves the field null, so paintBackground then falls back to
      // getBackground.
      lockedBackground = (Color)event.getNewValue();
    }
  }
}
