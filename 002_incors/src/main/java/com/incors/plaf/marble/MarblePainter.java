/*
 * Paints a small arrow button in four layers: a background that depends on state, the arrow, a
 * rounded border frame, and a rollover outline while the mouse is over an enabled button. The
 * arrow is drawn once into a cached image that is reused as long as the computed arrow size stays
 * the same. Changing the direction, the enabled state or the image painter sets the cache to null,
 * so the next paint rebuilds it. Colors come from UI defaults in loadColors. The button never
 * takes focus, and setBorder discards its argument, so the painted frame is the only border.
 */
package com.incors.plaf.marble;

import com.incors.plaf.arrow.ArrowImagePainter;
import com.incors.plaf.ColorStates;
import com.incors.plaf.GradientColor;
import com.incors.plaf.marble.util.ColorUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

public class MarblePainter extends BasicArrowButton {
	/**
	 * Arrow bitmap reused across paints. Null means paintArrow must rebuild it before drawing.
	 */
	private BufferedImage cachedImage;
	/**
	 * Optional replacement for MarbleRenderUtil.paintArrow. Null selects the default arrow
	 * drawing.
	 */
	private ArrowImagePainter imagePainter;

  /**
   * Square size taken from the constructor width. It is never handed out directly, because
   * getPreferredSize returns a new Dimension built from it.
   */
  protected final Dimension preferredSize;

  protected Color backgroundColor;
  protected Color innerHighlightColor;
  protected Color innerShadowColor;
  protected Color arrowColor;
  protected Color arrowShadowColor;
  protected Color arrowDisabledColor;
  protected Color borderColor;
  protected Color borderDisabledColor;
  protected Color rolloverColor;

  /**
   * The single-argument form gives a 16 by 16 button.
   */
  public MarblePainter(int p_Direction) {
    this(p_Direction,16);
  }

  public MarblePainter(int p_Direction,int width) {
    super(p_Direction);

    setDirection(p_Direction);
    // Colors must be loaded before the first paint, because paintArrow calls getTransparency on
    // the arrow colors without a null check.
    loadColors();

    setRequestFocusEnabled(false);
    setRolloverEnabled(true);

    preferredSize=new Dimension(width,width);
  }

  protected void loadColors() {
    backgroundColor= UIManager.getColor("ArrowButton.background");
    innerHighlightColor=MarbleRenderUtil.getColor("ArrowButton.innerHighlight");
    innerShadowColor=MarbleRenderUtil.getColor("ArrowButton.innerShadow");

    arrowColor=MarbleRenderUtil.getColor("ArrowButton.arrowColor");
    arrowShadowColor=MarbleRenderUtil.getColor("ArrowButton.arrowShadow");
    arrowDisabledColor=MarbleRenderUtil.getColor("ArrowButton.arrowDisabledColor");

    borderColor=MarbleRenderUtil.getColor("ArrowButton.borderColor");
    borderDisabledColor=MarbleRenderUtil.getColor("ArrowButton.borderDisabledColor");

    // The rollover color is given alpha 200 through ColorUtils.withAlpha, so the ring drawn in
    // paintRollover lets the button show through.
    rolloverColor= ColorUtils.withAlpha(UIManager.getColor("ArrowButton.rolloverIndicator"), 200);
  }

  /**
   * Set an alternate image painter to the default.
   */
  public void setImagePainter(ArrowImagePainter newPainter) {
		imagePainter = newPainter;
		cachedImage=null;
	}

  /**
   * Any re-direction invalidates the cached image
   */
  public void setDirection(int direction) {
    // Only a real change clears the cache, so repeated calls with the same direction keep the
    // current image.
    if (direction != this.direction) {
			cachedImage = null;
			super.setDirection(direction);
		}
  }

  /**
   * Returns a copy of the preferred size
   */
  public Dimension getPreferredSize() {
    // make sure we return a copy
    return new Dimension(preferredSize);
  }

  /**
   * Empty on purpose, so no border can be installed over the frame that paintBorderFrame draws.
   */
  public void setBorder(Border b) { }

  public boolean isFocusTraversable() {
    return false;
  }
	public boolean isFocusable() { return false; }

  public void setEnabled(boolean enabled) {
		// The arrow color depends on whether the button is enabled, so a real change forces the
		// image to be rebuilt.
		if (enabled != isEnabled()) {
			cachedImage = null;
			super.setEnabled(enabled);
		}
  }

  /**
   * Paints the button and determines if the button
   * is pressed or not.
   */
  public void paint(Graphics g) {
		int width = getWidth();
    int height = getHeight();
    int direction = getDirection(); // so we don't have to call every time
    boolean enabled = isEnabled(); // so we don't have to call every time
    boolean pressed = model.isPressed();
    boolean armed = model.isArmed();
    boolean rollover = model.isRollover();

	  // The order of these calls matters. The background goes first and the arrow on top of it.
	  // The frame overdraws the outer pixels, and the rollover ring goes last so it lies over
	  // everything.
	  paintBackground(g, width, height, enabled, pressed, armed, rollover);

    paintArrow(g, direction, width, height, enabled, pressed, armed, rollover);

		paintBorderFrame(g, width, height, enabled, pressed, armed, rollover);

    if (rollover && enabled) {
      paintRollover(g, width, height, enabled, pressed, armed, rollover);
    }
  }

  protected void paintRollover(Graphics g,
															 int width, int height, boolean enabled,
															 boolean pressed, boolean armed, boolean rollover) {
    // The ring is inset by one pixel, so it sits just inside the outer frame that paintBorderFrame
    // draws at 0,0.
    MarbleRenderUtil.drawRoundedFrame(g, rolloverColor, 1,1,width-2,height-2);
  }

  protected void paintBackground(Graphics g,
															 int width, int height, boolean enabled,
															 boolean pressed, boolean armed, boolean rollover) {
    int j=MarbleRenderUtil.variant;
    // Nothing is filled when the button is not opaque or has no background color.
    if (isOpaque() && backgroundColor != null) {
      Color color=backgroundColor;

      // With variant 0 and a ColorStates background, the color is chosen as follows: the disabled
      // color when disabled, the pressed color when pressed, the rollover color when only rolled
      // over, and the normal color otherwise.
      if (backgroundColor instanceof ColorStates) {
        if (enabled) {
          if (pressed) { // armed
            color=((ColorStates)backgroundColor).getPressed();
          }
          if (!pressed || j!=0) {
            if (rollover) {
              color=((ColorStates)backgroundColor).getRollover();
            }
            if (!rollover || j!=0) {
              color=((ColorStates)backgroundColor).getNormal();
              if (j!=0)
              color=((ColorStates)backgroundColor).getDisabled();
            }
          }
        } else {
          color=((ColorStates)backgroundColor).getDisabled();
        }
      }

      // tolerate GradientColors:
      if (color instanceof GradientColor) {
        ((GradientColor)color).paintVertical(g, 1, 1, width - 2, height - 2);
				// With variant 0, a GradientColor fills itself vertically and no flat fill
				// follows. Any other color fills flat. Both fills leave a one-pixel margin for the
				// frame.
				if (j!=0) {
        g.setColor(color);
        g.fillRect(1,1,width-2,height-2);
				}
      } else {
        g.setColor(color);
        g.fillRect(1,1,width-2,height-2);
      }
    }
  }

  protected void paintArrow(Graphics g, int direction, int width, int height,
			   boolean enabled, boolean pressed, boolean armed,
			   boolean rollover) {
    int j=MarbleRenderUtil.variant;

    // define main figure bounds:
    int totalW=width < 6 ? 2 : 2+(width-5)/4;
    // totalW and totalH are the margins around the arrow: 2 for sizes below 6, otherwise 2 plus a
    // quarter of the size above 5. For a 16-pixel button that is 2+11/4=4.
    int totalH=height < 6 ? 2 : 2+(height-5)/4;
    int w, h, x, y;
    // Vertical arrows take the width minus both margins and about half the height. For 16 by 16
    // pointing north, w=16-8=8 and h=16-4-11/2=7, drawn at (4,4).
    if (direction==NORTH || direction==SOUTH) {
      w = width - totalW*2;
      h = height < 5 ? 0 : height - 4 - (height - 5) / 2;
      x = totalW;
			y=totalH;
      if (direction==SOUTH) {
        // With variant 0, a south arrow keeps its size and moves down so the margin is at the
        // bottom: y=16-7-4=5.
        y=height-h-y;
        if (j!=0) {
          w = width < 5 ? 0 : width - 4 - (width - 5) / 2;
          h = height - y*2;
        }
      }
    } else {
      // Horizontal arrows swap the roles, giving w=7 and h=8 at 16 by 16. An east arrow is
      // mirrored so that x=16-7-4=5.
      w = width < 5 ? 0 : width - 4 - (width - 5) / 2;
      h = height - totalH*2;
      x = totalW;
      if (direction==EAST) x=width-w-x;
			y = totalH;
    }
    // Below 5 pixels along an axis, the size works out as zero, so nothing is drawn and no
    // zero-sized image is created, which BufferedImage would reject.
    if (w <= 0 || h <= 0) return;

    // The image is rebuilt when it is absent or when a resize changed w or h. Changes to state,
    // direction or painter were already handled by clearing cachedImage.
    if (cachedImage==null || cachedImage.getWidth()!=w || cachedImage.getHeight()!=h) {
	 		if (enabled) {
	  		// With variant 0, a translucent image is requested only when a color has partial
	  		// alpha. Otherwise a bitmask image, whose pixels are either fully opaque or fully
	  		// clear, is enough.
	  		if (arrowColor.getTransparency() == Transparency.TRANSLUCENT ||
						arrowShadowColor.getTransparency() == Transparency.TRANSLUCENT) {
		  		cachedImage = createArrowImage(w, h, Transparency.TRANSLUCENT);
					if (j!=0)
		  		cachedImage = createArrowImage(w, h, Transparency.BITMASK);
				} else {
		   		cachedImage = createArrowImage(w, h, Transparency.BITMASK);
				}
		    if (imagePainter==null) {
      	// The arrow is drawn at the image origin. The x and y values place it only when the image
      	// is copied onto g.
      	MarbleRenderUtil.paintArrow(cachedImage.getGraphics(),0, 0, w, h, direction, arrowColor, null, arrowShadowColor);
					if (j==0) {
	  		// With variant 0, the enabled path draws and ends here, skipping the disabled
	  		// rendering below.
	  		g.drawImage(cachedImage, x, y, null);
	  		return;
					}
		    } else {
		  	imagePainter.paint(cachedImage.getGraphics(), 0, 0, w, h, direction, arrowColor, null, arrowShadowColor);
				if (j==0) {
	  		g.drawImage(cachedImage, x, y, null);
	  		return;
				}
		    }
			}
	  		// disabled:
		  	if (arrowDisabledColor.getTransparency() == Transparency.TRANSLUCENT) {
		    	// Disabled arrows follow the same rule for the image type, based only on
		    	// arrowDisabledColor.
		    	cachedImage = createArrowImage(w, h, Transparency.TRANSLUCENT);
					if (j!=0)
						cachedImage = createArrowImage(w, h, Transparency.BITMASK);
		  	} else {
		    	cachedImage = createArrowImage(w, h, Transparency.BITMASK);
					}
			if (imagePainter==null) {
	  		// Disabled arrows use arrowDisabledColor alone and pass no shadow color.
	  		MarbleRenderUtil.paintArrow(cachedImage.getGraphics(), 0, 0, w, h, direction, arrowDisabledColor, null, null);
				if (j!=0 && imagePainter!=null)
				imagePainter.paint(cachedImage.getGraphics(), 0, 0, w, h, direction, arrowDisabledColor, null, null);
		} else {
		  	imagePainter.paint(cachedImage.getGraphics(), 0, 0, w, h, direction, arrowDisabledColor, null, null);
			}
		}
    // Reached on a cache hit, or after the disabled image has been rebuilt.
    g.drawImage(cachedImage, x, y, null);
  }

  /**
   * An arrow image compatible with the button's screen. A button painted off screen has no
   * graphics configuration and gets a plain ARGB image.
   */
  private BufferedImage createArrowImage(int w, int h, int transparency) {
    GraphicsConfiguration gc = getGraphicsConfiguration();
    if (gc == null) {
      return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }
    // A compatible image matches the screen's pixel layout, so drawImage needs no conversion on
    // each paint.
    return gc.createCompatibleImage(w, h, transparency);
  }

	protected void paintBorderFrame(Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed,
																	boolean rollover) {
		// Enabled buttons get an outer rounded frame plus a highlight ring one pixel inside it.
		// Disabled buttons get only the outer frame, in the disabled color.
		if (enabled) {
			MarbleRenderUtil.drawRoundedFrame(g, borderColor, 0,0,width,height);
			MarbleRenderUtil.drawRoundedFrame(g, innerHighlightColor, 1,1,width-2,height-2);
			if (MarbleRenderUtil.variant != 0) {
				MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0,0,width,height);
      }
    } else {
			MarbleRenderUtil.drawRoundedFrame(g, borderDisabledColor, 0,0,width,height);
    }
  }

}
