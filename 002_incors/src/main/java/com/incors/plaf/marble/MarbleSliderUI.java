/*
 * Paints Swing sliders on top of the Metal slider delegate, drawing the track, the optional fill,
 * the ticks and the focus outline with colors read from UIManager at install time. installDefaults
 * must run before any painting so that the five color fields are set. installListeners and
 * uninstallListeners register the slider with one rollover tracker shared by all instances, which
 * isRolloverComponent then queries. paintTrack shifts the graphics to trackRect, works out the
 * track box from orientation, text direction and getThumbOverhang, and, for filled sliders, fills
 * the track up to the thumb centre.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

import com.incors.plaf.SliderUtils;

public class MarbleSliderUI extends MetalSliderUI
{
  /**
   * Static, so one tracker is shared by every slider that uses this delegate; isRolloverComponent
   * reads from the same instance.
   */
  private static final RolloverSupport rolloverSupport = new RolloverSupport(null);

  private Color borderColor;
  private Color highlightColor;
  private Color shadowColor;
  private Color borderDisabledColor;
  private Color filledBackgroundColor;

  /**
   * Width by height; the vertical size is the horizontal one turned a quarter, so the 17-pixel
   * side always lies across the track.
   */
  private static final Dimension horizontalThumbSize = new Dimension(13, 17);
  private static final Dimension verticalThumbSize = new Dimension(17, 13);

  public static ComponentUI createUI(JComponent c)
  {
    return new MarbleSliderUI();
  }

  public void installDefaults(JSlider slider)
  {
    super.installDefaults(slider);

    highlightColor = UIManager.getColor("Slider.highlight");
    shadowColor = UIManager.getColor("Slider.shadow");
    borderColor = UIManager.getColor("Slider.borderColor");
    borderDisabledColor = UIManager.getColor("Slider.borderDisabledColor");
    filledBackgroundColor = UIManager.getColor("Slider.filledBackground");
  }

  public void installListeners(JSlider slider)
  {
    // Rollover registration comes before the superclass listeners, and uninstallListeners removes
    // both in the same order.
    rolloverSupport.install(slider);

    super.installListeners(slider);
  }

  public void uninstallListeners(JSlider slider)
  {
    rolloverSupport.uninstall(slider);

    super.uninstallListeners(slider);
  }

  public void paintFocus(Graphics g)
  {
    // Draws at the bounds the superclass already computed in focusRect, using the Marble helper
    // instead of the Metal outline.
    MarbleRenderUtil.drawFocusRect(g, getFocusColor(), focusRect.x, focusRect.y, focusRect.width, focusRect.height);
  }

  public void paintTrack(Graphics g)
  {
    boolean cond = MarbleRenderUtil.mode != 0;
    boolean ltr = SliderUtils.isLeftToRight(slider);
    // All coordinates below are relative to trackRect's corner; the opposite translate at the end
    // restores the origin, so returning early would leave the graphics shifted.
    g.translate(trackRect.x, trackRect.y);

    int trackTop = 0;
    int trackLeft = 0;
    int trackBottom = 0;
    int trackRight = 0;

    if (slider.getOrientation() == JSlider.HORIZONTAL)
    {
      // A horizontal track sits at the bottom of trackRect, lifted by the overhang: with height 20
      // and a track width of 5, trackTop = 20 - 7 - 5 = 8. trackRight and trackBottom hold a width
      // and a height, not edges.
      trackTop = trackRect.height - getThumbOverhang() - getTrackWidth();
      trackLeft = 0;
      trackRight = trackRect.width;
      trackBottom = getTrackWidth();
    }
    // A non-zero painter mode also applies the vertical layout
    if (slider.getOrientation() != JSlider.HORIZONTAL || cond)
    {
      trackTop = 0;
      if (ltr)
      {
        // Left-to-right vertical sliders put the track at the right of trackRect, less the
        // overhang; right-to-left ones put it one overhang in from the left.
        trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
        if (cond)
        {
          trackLeft = getThumbOverhang();
        }
      }
      else
        trackLeft = getThumbOverhang();
      trackRight = getTrackWidth();
      trackBottom = trackRect.height;
    }

    // Enabled tracks get a shadow, an offset highlight and a border; disabled tracks get only the
    // border in the disabled color.
    if (slider.isEnabled())
    {
      MarbleRenderUtil.drawShadow(g, shadowColor, trackLeft, trackTop, trackRight-1, trackBottom-1);
      MarbleRenderUtil.drawHighlight(g, highlightColor, trackLeft+1, trackTop+1, trackRight-1, trackBottom-1);
      MarbleRenderUtil.drawFrame(g, borderColor, trackLeft+1, trackTop+1, trackRight-2, trackBottom-2);
      if (cond)
        MarbleRenderUtil.drawFrame(g, borderDisabledColor, trackLeft+1, trackTop+1, trackRight-2, trackBottom-2);
    }
    else
    {
      MarbleRenderUtil.drawFrame(g, borderDisabledColor, trackLeft+1, trackTop+1, trackRight-2, trackBottom-2);
    }

    if (filledSlider)
    {
      int fillTop = 0;
      int fillLeft = 0;
      int fillBottom = 0;
      int fillRight = 0;

      if (slider.getOrientation() == JSlider.HORIZONTAL)
      {
        // Thumb centre relative to the track origin, because the graphics were translated by
        // trackRect: thumbRect.x 50, trackRect.x 10 and thumb width 13 give 40 + 6 = 46.
        int middleOfThumb = (thumbRect.x - trackRect.x) + (thumbRect.width / 2);

        fillTop = trackTop + 2;
        fillBottom = trackBottom - 4;

        if (drawInverted())
        {
          // Inverted fill starts at the thumb centre and stops 2 pixels before the end of the
          // track.
          fillLeft = middleOfThumb;
          fillRight = trackRight - middleOfThumb - 2;
          if (cond)
          {
            fillLeft = trackLeft + 2;
            fillRight = middleOfThumb - fillLeft;
          }
        }
        else
        {
          fillLeft = trackLeft + 2;
          // Fill runs from 2 pixels inside the left edge to the thumb centre; with trackLeft 0 and
          // middleOfThumb 46 it spans x 2 to 46, a width of 44.
          fillRight = middleOfThumb - fillLeft;
        }
      }
      // A non-zero painter mode also applies the vertical fill
      if (slider.getOrientation() != JSlider.HORIZONTAL || cond)
      {
        // Vertical values grow downward, so a non-inverted slider fills from the thumb centre down
        // to the bottom of the track.
        int middleOfThumb = (thumbRect.y - trackRect.y) + (thumbRect.height / 2);

        fillLeft = trackLeft + 2;
        fillRight = trackRight - 4;

        if (drawInverted())
        {
          fillTop = trackTop + 2;
          fillBottom = middleOfThumb - fillTop;
          if (cond)
          {
            fillTop = middleOfThumb;
            fillBottom = trackBottom - middleOfThumb - 2;
          }
        }
        else
        {
          fillTop = middleOfThumb;
          fillBottom = trackBottom - middleOfThumb - 2;
        }
      }

      g.setColor(filledBackgroundColor);

      // fillRect takes a width and a height, which is why the right and bottom values were
      // computed as extents.
      g.fillRect(fillLeft, fillTop, fillRight, fillBottom);
    }

    // Undoes the translation so later painting uses component coordinates again.
    g.translate(-trackRect.x, -trackRect.y);
  }

  protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
  {
    if (slider.isEnabled())
    {
      // Minor ticks are half the major length, rounded up: a tickLength of 7 gives 4. They start 4
      // pixels into the tick area.
      MarbleRenderUtil.fillRect(g, borderColor, x, 4, 1, (tickLength + 1) / 2);
      if (MarbleRenderUtil.mode == 0)
        return;
    }
    MarbleRenderUtil.fillRect(g, borderDisabledColor, x, 4, 1, (tickLength + 1) / 2);
  }

  protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
  {
    if (slider.isEnabled())
    {
      MarbleRenderUtil.fillRect(g, borderColor, x, 4, 1, tickLength);
      if (MarbleRenderUtil.mode == 0)
        return;
    }
    MarbleRenderUtil.fillRect(g, borderDisabledColor, x, 4, 1, tickLength);
  }

  protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
  {
    g.setColor(slider.isEnabled() ? borderColor : borderDisabledColor);

    // Left-to-right vertical ticks start 4 pixels from the left of the tick area, as horizontal
    // ticks start 4 pixels from the top.
    if (SliderUtils.isLeftToRight(slider))
    {
      g.fillRect(4, y, (tickLength + 1) / 2, 1);
      if (MarbleRenderUtil.mode == 0)
        return;
    }
    g.fillRect(0, y, (tickLength + 1) / 2, 1);
  }

  protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
  {
    g.setColor(slider.isEnabled() ? borderColor : borderDisabledColor);

    if (SliderUtils.isLeftToRight(slider))
    {
      g.fillRect(4, y, tickLength, 1);
      if (MarbleRenderUtil.mode == 0)
        return;
    }
    g.fillRect(0, y, tickLength, 1);
  }

  protected void paintHorizontalLabel(Graphics g, int xCenter, Component label)
  {
    // Keeps the label's enabled state in step with the slider so its text greys out with it;
    // setEnabled is called only when the two differ.
    if (label.isEnabled() != slider.isEnabled())
      label.setEnabled(slider.isEnabled());
    super.paintHorizontalLabel(g, xCenter, label);
  }

  protected void paintVerticalLabel(Graphics g, int yCenter, Component label)
  {
    if (label.isEnabled() != slider.isEnabled())
      label.setEnabled(slider.isEnabled());
    super.paintVerticalLabel(g, yCenter, label);
  }

  protected Dimension getThumbSize()
  {
    // Returns shared static Dimension objects, so callers must not change them; any orientation
    // other than VERTICAL gets the horizontal size.
    if (slider.getOrientation() == JSlider.VERTICAL)
      return verticalThumbSize;
    return horizontalThumbSize;
  }

  protected int getThumbOverhang()
  {
    // Fixed 7-pixel gap that paintTrack leaves between the track and the edge of trackRect on the
    // thumb side.
    return 7;
  }

  public static boolean isRolloverComponent(Component c)
  {
    // Answers from the shared tracker, so it covers any slider installed through this delegate.
    return rolloverSupport.isRollover(c);
  }

}
