/*
 * Shows a LayeredImage as one combined picture, centred in the panel and scaled by a zoom
 * percentage, and lets the user drag the selected badge layer inside the image bounds. The
 * combined image is built lazily in paintComponent and cached. notifyLayeredImageUpdated drops
 * that cache, so it has to be called after the layers change. The mouse listeners share
 * dragLocation, which is non-null only while a drag that began on the image with a badge layer
 * selected is in progress. Wheel notches double or halve the zoom between 100 and 1600 percent.
 */
package com.incors.toolbox.combiner;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JPanelLayeredImage extends JPanel {

  private LayeredImage layeredImage;
  
  /**
   * Unscaled combined image; zoom is applied when drawing, so a zoom change alone does not require
   * rebuilding it.
   */
  private BufferedImage cachedCombinedImage;
  
  /**
   * Last pointer position in screen coordinates during a drag, or null when no drag is under way.
   */
  private Point dragLocation;
  
  private int zoomPercentage = 100;
  
  /**
   * -1 means no selection; only an index that points at a BadgeLayer allows dragging.
   */
  private int selectedLayerIndex = -1;
  
  public JPanelLayeredImage(LayeredImage layeredImage) {
    this.layeredImage = layeredImage;
    
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        Point point = e.getPoint();
        // A drag starts only on the drawn image area with a movable layer selected; otherwise
        // dragLocation stays null and drag events are ignored.
        if (isLayerMoveable(selectedLayerIndex) && isPointOnImage(point.x, point.y)) {
          SwingUtilities.convertPointToScreen(point, e.getComponent());
          dragLocation = point;
        }
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        // The pointer may be off the image once the drag ends, so the cursor is recomputed.
        dragLocation = null;
        Point point = e.getPoint();
        updateCursor(point.x, point.y);
      }
    });

    addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseDragged(MouseEvent e) {
        if (dragLocation != null && selectedLayerIndex >= 0) {
          Layer layer = JPanelLayeredImage.this.layeredImage.getLayer(selectedLayerIndex);
          if (layer instanceof BadgeLayer) {
            BadgeLayer badgeLayer = (BadgeLayer)layer;
            Point newPoint = e.getPoint();
            SwingUtilities.convertPointToScreen(newPoint, e.getComponent());
            // Converts screen movement into image pixels using integer division; at 200 percent, a
            // 5-pixel move gives 2 image pixels.
            int diffScreenX = (newPoint.x - dragLocation.x) * 100 / zoomPercentage;
            int diffScreenY = (newPoint.y - dragLocation.y) * 100 / zoomPercentage;
            if (diffScreenX != 0 || diffScreenY != 0) {
              // Clamps the move so the badge offset stays between 0 and the image size minus the
              // badge size. For example, a badge 20 wide at offset 70 in a 100-wide image can move
              // right by at most 10.
              if (diffScreenX < 0) {
                diffScreenX = Math.max(diffScreenX, -badgeLayer.getOffsetX());
              }
              else if (diffScreenX > 0) {
                diffScreenX = Math.min(diffScreenX, JPanelLayeredImage.this.layeredImage.getWidth() - badgeLayer.getBadgeImage().getWidth() - badgeLayer.getOffsetX());
              }
              if (diffScreenY < 0) {
                diffScreenY = Math.max(diffScreenY, -badgeLayer.getOffsetY());
              }
              else if (diffScreenY > 0) {
                diffScreenY = Math.min(diffScreenY, JPanelLayeredImage.this.layeredImage.getHeight() - badgeLayer.getBadgeImage().getHeight() - badgeLayer.getOffsetY());
              }
              badgeLayer.setOffsetX(badgeLayer.getOffsetX() + diffScreenX);
              badgeLayer.setOffsetY(badgeLayer.getOffsetY() + diffScreenY);
              JPanelLayeredImage.this.notifyLayeredImageUpdated();
              // Advances the reference point only by the movement actually applied, scaled back to
              // screen pixels. In the 200 percent example, 2 becomes 4 and the leftover pixel
              // counts toward the next event. Movement lost to clamping is not consumed, so the
              // pointer has to come back before the badge moves the other way.
              dragLocation.x += diffScreenX * zoomPercentage / 100;
              dragLocation.y += diffScreenY * zoomPercentage / 100;
            }
          }
        }
      }
      @Override
      public void mouseMoved(MouseEvent e) {
        Point point = e.getPoint();
        updateCursor(point.x, point.y);
      }
    });
    
    addMouseWheelListener(new MouseWheelListener() {
      @Override
      public void mouseWheelMoved(MouseWheelEvent ev) {
        int oldZoomPercentage = zoomPercentage;
        int rotation = ev.getWheelRotation();
        // A negative rotation zooms in, doubling once per notch up to 1600 (100, 200, 400, 800,
        // 1600). A positive rotation halves once per notch down to 100.
        if (rotation < 0) {
          for (int i = 0; i > rotation; i--) {
            if (zoomPercentage < 1600) {
              zoomPercentage *= 2;
            } 
          }
        }
        else if (rotation > 0) {
          for (int i = 0; i < rotation; i++) {
            if (zoomPercentage > 100) {
              zoomPercentage /= 2;
            } 
          }
        }
        // Relayout and repaint happen only when the zoom actually changed, so nothing happens at a
        // limit.
        if (zoomPercentage != oldZoomPercentage) {
          notifyLayeredImageUpdated();
        }
      }
    });
  }

  private void updateCursor(int x, int y) {
    if (isLayerMoveable(selectedLayerIndex) && isPointOnImage(x, y)) {
      setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }
    else {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  private boolean isLayerMoveable(int layerIndex) {
    if (layerIndex >= 0) {
      if (layeredImage.getLayer(layerIndex) instanceof BadgeLayer) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }
  
  /**
   * The image is drawn centred: in a 300-wide panel, a 100-wide image at 200 percent is 200 wide
   * and covers x from 50 up to but not including 250.
   */
  private boolean isPointOnImage(int screenX, int screenY) {
    int imageWidth = layeredImage.getWidth() * zoomPercentage / 100;
    int imageHeight = layeredImage.getHeight() * zoomPercentage / 100;
    int imageX = (getWidth() - imageWidth) / 2;
    int imageY = (getHeight() - imageHeight) / 2;
    return (screenX >= imageX && screenX < imageX + imageWidth && screenY >= imageY && screenY < imageY + imageHeight);
  }

  public LayeredImage getLayeredImage() {
    return layeredImage;
  }

  public void setLayeredImage(LayeredImage layeredImage) {
    this.layeredImage = layeredImage;
    notifyLayeredImageUpdated();
  }
  
  public void setSelectedLayerIndex(int layerIndex) {
    this.selectedLayerIndex = layerIndex;
  }
  
  /**
   * The next paint rebuilds the combined image, and revalidate is needed because the preferred
   * size follows the image size.
   */
  public void notifyLayeredImageUpdated() {
    cachedCombinedImage = null;
    revalidate();
    repaint();
  }
  
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    // Builds the image lazily; with no layered image, only the background is painted.
    if (cachedCombinedImage == null && layeredImage != null) {
      cachedCombinedImage = layeredImage.createCombinedImage();
    }
    
    if (cachedCombinedImage != null) {
      int renderWidth = cachedCombinedImage.getWidth() * zoomPercentage / 100;
      int renderHeight = cachedCombinedImage.getHeight() * zoomPercentage / 100;
      g.setColor(new Color(0, 0, 0, 128));
      // Draws a frame one pixel outside the image on every side, in half-transparent black.
      g.drawRect((getWidth()-renderWidth)/2-1, (getHeight()-renderHeight)/2-1, renderWidth+1, renderHeight+1);
      g.drawImage(cachedCombinedImage, (getWidth()-renderWidth)/2, (getHeight()-renderHeight)/2, renderWidth, renderHeight, null);
    }
  }
  
  @Override
  public Dimension getPreferredSize() {
    // Without an image, the panel asks for 100 by 100 scaled by the zoom.
    if (layeredImage == null) {
      int w = 100 * zoomPercentage / 100;
      int h = 100 * zoomPercentage / 100;
      return new Dimension(w, h);
    }
    else {
      int w = layeredImage.getWidth() * zoomPercentage / 100;
      int h = layeredImage.getHeight() * zoomPercentage / 100;
      return new Dimension(w, h);
    }
  }

  public int getZoomPercentage() {
    return zoomPercentage;
  }

  /**
   * Stored as given, so it must be positive because drag handling divides by it. The cached image
   * stays valid because scaling happens at draw time.
   */
  public void setZoomPercentage(int zoomPercentage) {
    this.zoomPercentage = zoomPercentage;
    revalidate();
    repaint();
  }
}
