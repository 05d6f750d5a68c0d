package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Ein Bild mit indizierten Farben und einer Transparenzmaske.
 * 
 *
 */
public class PaletteImage extends BufferedImage {
  private byte[][] transMap;

  public PaletteImage(int width, int height, IndexColorModel model) {
    super(width, height, TYPE_BYTE_INDEXED, model);    
  }

  public byte[][] getTransMap() {
    // Returns the stored array itself, so changes made through it show up in createARGBImage.
    return transMap;
  }

  public void setTransMap(byte[][] transMap) {
    this.transMap = transMap;
  }

  /**
   * Liefert ein ARGB-Bild, welches dem Indexfarben-Bild entspricht; in der
   * TransMap markierte Pixel werden vollst‰ndig transparent.
   */
  public BufferedImage createARGBImage() {
    int width = getWidth();
    int height = getHeight();
    BufferedImage result = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    result.getGraphics().drawImage(this, 0, 0, null);
    
    for (int y=0; y<height; y++) {
      for (int x=0; x<width; x++) {
        int color = getRGB(x, y);
        // setTransMap must have been called first. Pixel x is bit 7 - x % 8 of byte x / 8. The
        // shifted byte can be negative, and % 2 then yields -1 for a set bit, hence the != 0 test.
        if ((byte) (transMap[y][x / 8] >> (7 - (x % 8))) % 2 != 0) color = 0x00000000; 
        result.setRGB(x, y, color);
      }
    }
    
    
    return result;
  }
}
