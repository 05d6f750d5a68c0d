package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

/**
 * Diese Klasse dient dem Konvertieren eines {@link BufferedImage}s in ein
 * indiziertes Bild (entweder mit 16 oder 256 Farben), das f¸r die Verwendung
 * in einer {@link IcoImage ICO-Datei} geeignet ist.
 * 
 */

public abstract class PaletteConverter {
  
  /**
   * Bei bin‰rer Transparenz wird ein Pixel als durchsichtig markiert, wenn sein
   * Alphawert kleiner als dieser Wert ist.
   */
  public static final int ALPHA_THRESHOLD = 120;

  /**
   * Das Konvertierungsergebnis
   */
  private PaletteImage paletteImage;
  
  /**
   * Index innerhalb der Farbpalette f¸r die transparente Farbe.
   */
  public static final int TRANSPARENT_INDEX = 0;


  /**
   * Konstruiert diesen Konverter. Der Konverter ist unmittelbar nach dem
   * Konstruktor benutzbar.
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   */
  public PaletteConverter(BufferedImage image) {
    // getPalette runs before createPaletteImage starts, so any change a subclass makes to image
    // while building the palette is what gets dithered. It is called from this constructor, before
    // any subclass constructor body, so it must not rely on subclass instance fields. Alpha
    // diffusion is always on here.
    paletteImage = createPaletteImage(image, getPalette(image), true);
  }

  /**
   * Liefert das Konvertierungsergebnis als indiziertes Bild.
   * @return ein indiziertes Bild.
   */
  public PaletteImage getPaletteImage() {
    return paletteImage;
  }

  /**
   * Liefert die Anzahl von Bits, die notwendig sind, um einen Pixel dieses Bildes
   * zu speichern.
   */
  protected abstract int getBitsPerPixel();
  
  /**
   * Liefert eine passende Farbpalette f¸r das ¸bergebene Bild.
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   * @return eine Farbpalette, die f¸r dieses Bild gedacht ist.
   */
  protected abstract Palette getPalette(BufferedImage image);
  
  /**
   * Erzeugt aus einem BufferedImage ein indiziertes Bild samt Transparenzmaske.
   * Zus‰tzlich werden dabei die Pixel ausgew‰hlt, die bei binärer
   * Transparenz transparent sein sollen.
   * 
   * @param image das original Bild, darf nicht null sein.
   * @param palette die Palette, die f¸r die Erzeugung benutzt werden soll, darf nicht null sein.
   * @param alphaDiffusion wenn wahr, verwendet eine Art von Fehlerdiffusionsdithering, um halbtransparente Pixel
   *        in vollständig transparente umzuwandeln.
   */
  private PaletteImage createPaletteImage(BufferedImage image, Palette palette, boolean alphaDiffusion) {
    int height = image.getHeight();
    int width = image.getWidth();
    
    IndexColorModel colorModel = palette.createColorModel();
    
    // Fehlerdiffusion
    int[][][] pixels = new int[width][height][4]; // 0=r; 1=g; 2=b; 3=a
    // Copies ARGB into a [x][y][channel] array so that both passes can add errors to pixels not
    // yet visited without writing to the source image. The reading order has no effect.
    for (int y = height-1; y >= 0; --y) {
      for (int x = 0; x < width; ++x) {
        int rgb = image.getRGB(x,y);
        pixels[x][y][0] = (rgb >> 16) & 0xFF;
        pixels[x][y][1] = (rgb >> 8) & 0xFF;
        pixels[x][y][2] = (rgb >> 0) & 0xFF;
        pixels[x][y][3] = (rgb >> 24) & 0xFF;
      }
    }
    
    // Jetzt kann das Image erzeugt werden
    PaletteImage result = new PaletteImage(width, height, colorModel);
    WritableRaster raster = result.getRaster();
    byte[] indexByte = new byte[1];
    
		// Rows go top to bottom and left to right. Errors only go to the right or to the next row,
		// which are pixels not yet quantized.
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
        int[] pixel = pixels[x][y];
        int nearestColorIndex = palette.findNearestColorIndex(pixel[0], pixel[1], pixel[2]);
        // The byte cast keeps the low 8 bits, so indices 128..255 reach the byte raster intact
        // even though the byte is negative.
        indexByte[0] = (byte) nearestColorIndex;
        raster.setDataElements(x,y,indexByte);
        
        // Die jetzt vorhandenen Rundungsfehler weiterreichen
        // 7 3 5 1
        int neurot = palette.getRed(nearestColorIndex);
        int neugruen = palette.getGreen(nearestColorIndex);
        int neublau = palette.getBlue(nearestColorIndex);
        int alpha = pixels[x][y][3];
        int[] diff1 = {pixels[x][y][0]-neurot, pixels[x][y][1]-neugruen, pixels[x][y][2]-neublau};
        for (int i=0; i<3; ++i) {
          // The error is weighted by the pixel's own alpha. Alpha 0 passes nothing on; alpha 128
          // with an error of 100 passes 100*128/255 = 50.
          diff1[i] = diff1[i]*alpha/255;
          if (diff1[i] != 0) {
            // The weights are 7, 3, 5 and 1 sixteenths. >> 4 rounds toward minus infinity, so an
            // error of -10 sends -5 to the right and +10 sends +4.
            if (x+1 < width) pixels[x+1][y+0][i] += (7*diff1[i] >> 4);
            if (y+1 < height) {
              if (x-1 > 0) pixels[x-1][y+1][i] += (3*diff1[i] >> 4);
                  pixels[x+0][y+1][i] += (5*diff1[i] >> 4);
              if (x+1 < width) pixels[x+1][y+1][i] += (1*diff1[i] >> 4);
            }
          }
        }
			}
    }
      
		// Maske f¸r die transparenten Pixel erzeugen
		// Ein Bit pro Pixel, jede Zeile auf 4 Byte ausgerichtet
    byte[][] transMap = new byte[height][((width+7)>>3)+3&-4]; 
		// Each transMap row holds ceil(width/8) bytes rounded up to a multiple of 4; width 20
		// gives 3 bytes, padded to 4. This pass runs after the colour pass, which therefore used
		// the unaltered alpha values.
		for (int y=0; y<height; y++) {
      int currentBitCount = 0;
      int currentByte = 0;
      int currentByteCount = 0;
			for (int x=0; x<width; x++) {
        int[] pixel = pixels[x][y];
        int diff;
        if (alphaDiffusion) {
          // A pixel kept opaque passes on its missing opacity (alpha - 255, negative). A pixel
          // made transparent passes on its remaining opacity (alpha, positive). Alpha 200 gives
          // -55, and the right neighbour gets -385 >> 4 = -25.
          diff = pixel[3]-255;
          if (pixel[3] < ALPHA_THRESHOLD) {
            diff = pixel[3];
            indexByte[0] = TRANSPARENT_INDEX;
            raster.setDataElements(x,y,indexByte);
            ++currentByte;
          }
          if (diff != 0) {
            // 7 3 5 1
            boolean benachbartTransparent = true;
            // Alpha error is spread only if no pixel in the 3x3 block around this one has alpha
            // 255. Neighbours with alpha 0 are never changed.
            for (int xd=-1; xd<=1 && benachbartTransparent; ++xd) {
              for (int yd=-1; yd<=1 && benachbartTransparent; ++yd) {
                if ((x+xd)>=0 && (x+xd)<pixels.length &&
                    (y+yd)>=0 && (y+yd)<pixels[x].length) {
                  if (pixels[x+xd][y+yd][3] == 255) benachbartTransparent = false;
                }
              }
            }
            
            if (benachbartTransparent) {
              if (x+1 < width && pixels[x+1][y+0][3] > 0) pixels[x+1][y+0][3] += (7*diff >> 4);
              if (y+1 < height) {
                if (x-1 > 0 && pixels[x-1][y+1][3] > 0) pixels[x-1][y+1][3] += (3*diff >> 4);
                    if (pixels[x+0][y+1][3] > 0) pixels[x+0][y+1][3] += (5*diff >> 4);
                if (x+1 < width && pixels[x+1][y+1][3] > 0) pixels[x+1][y+1][3] += (1*diff >> 4);
              }
            }
          }
        } else {
          // Nur Pixel unterhalb der Alphaschwelle
          if (pixel[3] < ALPHA_THRESHOLD) {
            indexByte[0] = TRANSPARENT_INDEX;
            raster.setDataElements(x,y,indexByte);
            ++currentByte;
          }
        }
        
  			++currentBitCount;
        // A transparent pixel sets bit 0, and currentByte is shifted after every pixel except the
        // eighth. Pixel x therefore ends up in bit 7 - x % 8 of byte x / 8, where a 1 means
        // transparent.
        if (currentBitCount == 8) {
          transMap[y][currentByteCount++] = (byte) currentByte;
          currentBitCount = 0;
          currentByte = 0;
        } else {
          currentByte <<= 1;
        }
      }
        
			// fehlende Bits rechts auff¸llen
			if (currentBitCount != 0) {
				// The shift made after the last pixel already counts as one position, hence the
				// extra increment. For width 3, three shifts are done and four more put pixel 0 at
				// bit 7. The padding bytes after this one stay zero.
				currentBitCount++;
        while (currentBitCount < 8) {
          ++currentBitCount;
          currentByte <<= 1;
        }
				transMap[y][currentByteCount] = (byte) currentByte;
			}
    }
    
    result.setTransMap(transMap);
    
    return result;
  }
}
