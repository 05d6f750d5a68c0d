package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Diese Klasse repr‰sentiert einen Farbpalettenkonverter, der aus dem
 * gegebenen Bild eine passende Palette mit bis zu 256 Farben erzeugt und verwendet.
 */
public class PaletteConverter256Color extends PaletteConverter {
  /**
   * Die maximale Anzahl von Farben in der Palette.
   */

  public static final int MAX_PALETTE_SIZE = 256;

  /**
   * Die Anzahl von Bits, die notwendig sind, um einen Pixel zu speichern.
   * Dies kann von der Anzahl der Farben in der Palette abweichen.
   */
  public static final int BITS_PER_PIXEL = 8;

  /**
   * Bei bin‰rer Transparenz wird ein Pixel als durchsichtig markiert, wenn sein
   * Alphawert kleiner als dieser Wert ist.
   */
  private static final int ALPHA_THRESHOLD = 120;
  
  /**
   * Dieser Wert wird im toColorMap benutzt, um eine Farbe als vom System noch nicht
   * in die Palette aufgenommene, aber doch auf eine bestimmte (vor¸bergehend)
   * abbildbare Farbe zu deklarieren.
   */
  private static final Integer UNMAPPED = new Integer(-1);
  
  /**
   * Dieser Wert wird im toColorMap benutzt, um eine Farbe als vollst‰ndig transparent
   * zu deklarieren.
   */
  private static final Integer TRANSPARENT = new Integer(0);

  /**
   * Konstruiert diesen Konverter. Der Konverter ist unmittelbar nach dem
   * Konstruktor benutzbar.
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   */
  public PaletteConverter256Color(BufferedImage image) {
    super(image);
  }
  
  
  
  /**
   * @see com.incors.toolbox.ico.PaletteConverter#getBitsPerPixel()
   */
  protected int getBitsPerPixel() {
    return BITS_PER_PIXEL;
  }
  
  /**
   * Erzeugt eine passende Palette f¸r das dem Konstruktor ¸bergebene Bild.
   * Der Erzeugungsprozeﬂ besteht aus 4 Phasen:
   *   <ol>
   *   <li>Vorerzeugung einer Hash-Map, die alle Farben des Bildes enth‰lt.
   *   <li>Erzeugung einer Palette.
   *   <li>Abbildung der nicht in der Palette enthaltenen Pixel auf vorhandene
   *       Farben.
   *   <li>Verschiebung der Palettenfarben auf den Mittelwert der auf sie
   *       abgebildeten Farben.
   *   </ol>
   * 
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   * @return eine Palette mit hˆchstens 256 Farben.
   * @see com.incors.toolbox.ico.PaletteConverter#getPalette(java.awt.image.BufferedImage)
   */
  protected Palette getPalette(BufferedImage image) {
    // With ignoreAlpha true, every pixel takes the else branch in fillMap. Its key gets alpha 0xFF
    // and the image is not written, so PaletteConverter later sees the original alpha and turns it
    // into the mask. The colours of transparent pixels also compete for palette slots.
    boolean ignoreAlpha = true;
    
    // Erzeugung der Hash-Map
    Map toColorMap = new HashMap();
    // toColorMap is local and discarded on return. Pixel indices are chosen later by
    // findNearestColorIndex, not taken from this map.
    fillMap(image, toColorMap, ignoreAlpha);
    
    // Erzeugung der Palette
    Palette result = createPalette(toColorMap);
    
    // Mapping aller nicht gemappten Farben auf schon gemappte Farben
    mapRemainingColors(result, toColorMap);
    
    // Verbesserung des Mappings: Abbildung aller aktuell auf eine bestimmte
    // Ressourcenfarbe abgebildeten Farben auf die jeweilige (statistische) Mitte
    adjustMappingsToMean(result, toColorMap);

    return result;
  }
  
  /**
   * Erzeugt eine Hash-Map, die alle im Bild vorkommenden Farben speichert und alpha-blending anwendet.
   * Die Map wird als Schl¸ssel auf ein Objekt vom Typ Integer und als Wert auf
   * {@link #UNMAPPED}, {@link #TRANSPARENT} oder ein {@link Integer} gesetzt.
   * 
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   * @param toColorMap das Ziel, bis zum Aufruf dieser Methode leer. 
   * @param ignoreAlpha ob der Alphakanal ignoriert werden soll.
   */
  private static void fillMap(BufferedImage image, Map toColorMap, boolean ignoreAlpha) {
    // After the scan, black and white are stored with indices 1 and 2. This replaces any UNMAPPED
    // entry, so they stay tied to the fixed slots.
    boolean hasAlpha = image.getColorModel().hasAlpha();
    
    int height = image.getHeight();
    int width = image.getWidth();
        
    for (int y=height-1; y>=0; --y) {
      for (int x=0; x<width; ++x) {
        int rgba = image.getRGB(x,y);
        // This branch is taken only when ignoreAlpha is false; the image is then rewritten in
        // place.
        if (hasAlpha && !ignoreAlpha) {          
          int result = 0;
          int a = (rgba >> 24) & 0xFF;
          boolean transparent = (a < PaletteConverter256Color.ALPHA_THRESHOLD);
          
          if (!transparent) {
            // Alpha 120..254 is blended onto a 0xB0B0B0 background into an opaque colour.
            if (a < 255) {
              // blending
              result = alphaBlend(rgba, 0xB0B0B0, a);
            } else {
              // keine Transparenz
              result = (rgba | 0xFF000000); // ignore alpha
            }
            // Only the UNMAPPED and TRANSPARENT instances themselves may be stored, because later
            // tests use ==.
            toColorMap.put(new Integer(result), UNMAPPED);
          } else {
            // Es ist im Bild oder wird im Bild vollst‰ndig transparent
            result = 0;
            toColorMap.put(new Integer(result), TRANSPARENT);
          }
          
          // Jetzt einheitlich blending oder transparent
          image.setRGB(x,y,result);
        } else {
          // Keine Transparenz oder nicht beachtet
          rgba |= 0xFF000000; // ignore all other alpha versions
          // Forcing alpha to 0xFF merges colours that differ only in alpha into one key.
          toColorMap.put(new Integer(rgba), UNMAPPED);
        }
      }
    }
    
    // Schwarz in der gewandelten Map
    toColorMap.put(new Integer(0xFF000000), new Integer(1));

    // Wei√ü in der gewandelten Map
    toColorMap.put(new Integer(0xFFFFFFFF), new Integer(2));
  }
  
  
  /**
   * Erzeugt eine passende 256-Farben-Palette aus den in der toColorMap gespeicherten
   * Farbwerten. In die Palette werden nur vollst‰ndig benˆtigte Farben eingef¸gt, das
   * Mapping der anderen Farben auf die so errechneten Palettenfarben geschieht durch
   * die toColorMap danach.
   * <ol>
   *   <li>Vorbelegung der ersten 3 Palettenpl‰tze mit transparent, schwarz und wei√ü.
   *   <li>Solange die Palette noch nicht voll ist:
   *     <ol>
   *     <li>Berechnung der Farbe, die am weitesten von der am n‰chsten liegenden Farbe
   *         der aktuellen Palette entfernt liegt.
   *     <li>Einf¸gung der berechneten Farbe in die Palette.
   *     <li>Eintrag des neuen Palettenindex f¸r diese Farbe in die toColorMap
   *     </ol>
   *   </ol>
   *
   * @param toColorMap die von fillMap gef¸llte Farbtabelle.
   * @return eine Farbpalette, die nach der Einf¸gung von 256 bzw. weniger Farben die not-
   * wendigen Farben enth‰lt, damit die ¸brigen aus dem Bild genutzten Farben mit maxima-
   * ler Genauigkeit abgebildet werden k‰nnen.
   */
  private Palette createPalette(Map toColorMap) {    
    Palette result = new Palette(MAX_PALETTE_SIZE);
    // Slot 0 reserves TRANSPARENT_INDEX. Its colour is skipped when distances are measured.
    result.addColor(0, 0, 0); // Palettenkonvention: 1. Farbe transparent, 2. Schwarz, 3. Wei√ü
    result.addColor(0, 0, 0);
    result.addColor(255, 255, 255);
    // Every round rescans all UNMAPPED colours against all current slots, so a full 256-colour
    // palette costs the most.
    while (result.getColorCount() < MAX_PALETTE_SIZE) {
      // die Farbe ermitteln, deren kleinster Abstand zur aktuellen Palette maximal ist
      int maxDistanceColor = 0;
      // Starting at -1, the first candidate is taken even at distance 0. It remains -1 only when
      // nothing is UNMAPPED.
      int sizeDelta = -1;
      int size2nd = -1;
      
      for (Iterator it = toColorMap.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry) it.next();
  
        if (entry.getValue() == UNMAPPED) {
          int comparedColor = ((Integer) entry.getKey()).intValue();
          
          int red = (comparedColor >> 16) & 0xFF;
          int green = (comparedColor >> 8) & 0xFF;
          int blue = comparedColor & 0xFF;
          
          // gleich sowohl den k¸rzesten Abstand zu einer bereits abgebildeten
          // Farbe als auch die Summe aller Abst‰nde berechnen!
          int distanzSum = 0;
          int minDistanz = Integer.MAX_VALUE;
          // Die 0. Farbe ist bei PaletteConverterXColorOpt der Transparenzfarbwert
          for (int i=1; i < result.getColorCount(); ++i) {
            // This is at most 195075 per slot. Over 255 slots the sum peaks near 49.7 million,
            // still inside int.
            int hgDistanz = (red-result.getRed(i))*(red-result.getRed(i))
                          + (green-result.getGreen(i))*(green-result.getGreen(i))
                          + (blue-result.getBlue(i))*(blue-result.getBlue(i));
            if (hgDistanz < minDistanz) minDistanz = hgDistanz;
            distanzSum += hgDistanz;
          }
          
          // Equal nearest distances are decided by the larger sum of distances to all slots.
          if (minDistanz > sizeDelta || (minDistanz == sizeDelta && distanzSum > size2nd)) {
            maxDistanceColor = comparedColor;
            sizeDelta = minDistanz;
            size2nd = distanzSum;
          }
        }
      }
      
      // Zero means every remaining colour is already in the palette, so the palette may end with
      // fewer than 256 entries.
      if (sizeDelta > 0) {
        int red = (maxDistanceColor >> 16) & 0xff;
        int green = (maxDistanceColor >> 8) & 0xff;
        int blue = maxDistanceColor & 0xff;
        // The current count is the index the colour receives next. Once its value is no longer
        // UNMAPPED, later rounds skip it.
        toColorMap.put(new Integer(maxDistanceColor), new Integer(result.getColorCount()));
        result.addColor(red, green, blue);
      } else {
        // Offensichtlich gibt es keine weiteren Farben mit Abstand zur Palette. Ein Einf¸llen
        // von Dummy-Farben w‰re sinnlos, da diese ungebraucht bliebe.
        break;
      }
    }
    
    return result;
  }

  
  /**
   * Mappt alle Farben aus toColorMap, die noch nicht zu den in der Farbpalette
   * ignoreRGB aktuell abgebildeten Farben passen, richtig auf diese Palettenfarben.
   * toColorMap bildet dabei eine Farbe auf eine Farbe in der Farbpalette ignoreRGB ab.
   * @param ignoreRGB die erzeugte Palette
   * @param toColorMap die Farbtabelle; nicht abgebildete Farben erhalten den Index
   *        der n‰chstliegenden Palettenfarbe
   */
  private static void mapRemainingColors(Palette ignoreRGB, Map toColorMap) {
    for (Iterator it = toColorMap.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      
      // Die noch nicht zugewiesenen Farben auf die passenden zugeordneten Farben abbilden
      if (entry.getValue() == UNMAPPED) {
        int comparedColor = ((Integer) entry.getKey()).intValue();
        
        int red = (comparedColor >> 16) & 0xFF;
        int green = (comparedColor >> 8) & 0xFF;
        int blue = comparedColor & 0xFF;
        
        int nearestColor = ignoreRGB.findNearestColorIndex(red, green, blue);
        
        // Replacing an entry's value during iteration is allowed; adding or removing keys would
        // not be.
        entry.setValue(new Integer(nearestColor));
      }
    }
  }

  /**
   * verschiebt die Position einer Farbe auf den statistischen Mittelwert der auf
   * diese in der Resourcen-Hash-Map abgebildeten Farben
   * 
   * @param result die anzupassende Palette
   * @param toColorMap die Abbildung von Farben auf Palettenindizes
   */
  private static void adjustMappingsToMean(Palette result, Map toColorMap) {
    // Slots 0 to 2 (transparent, black, white) are not moved. TRANSPARENT compares as index 0 via
    // intValue.
    for (int i=3; i<result.getColorCount(); ++i) {
      // Mittelwert ermitteln
      int avgR = 0;
      int avgG = 0;
      int avgB = 0;
      int currentMappings = 0;
      for (Iterator it = toColorMap.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry) it.next();
        if (((Integer) entry.getValue()).intValue() == i) {
          int carried = ((Integer) entry.getKey()).intValue();
          avgR += (carried >> 16) & 0xFF;
          avgG += (carried >> 8) & 0xFF;
          avgB += carried & 0xFF;
          ++currentMappings;
        }
      }
      
      // Mittelwert setzen
      if (currentMappings > 0) {
        // This is a mean rounded half up. A sum of 7 over 3 colours gives (14+3)/6 = 2. Each
        // distinct colour counts once.
        avgR = (2*avgR+currentMappings)/(2*currentMappings);
        avgG = (2*avgG+currentMappings)/(2*currentMappings);
        avgB = (2*avgB+currentMappings)/(2*currentMappings);
        // The map still holds the old indices. Pixels are matched to the moved colours again when
        // the image is built.
        result.setColor(i, avgR, avgG, avgB);
      }
    }
  }
  
  /**
   * alphablending der beiden Farben rgb1 und rgb2 mit Gewichtung des Alpha-Wertes value
   * 
   * @param rgb1 die Vordergrundfarbe
   * @param rgb2 die Hintergrundfarbe
   * @param value der Alphawert der Vordergrundfarbe (0-255)
   * @return die gemischte, deckende Farbe
   */
  private static int alphaBlend(int rgb1, int rgb2, int value) {
    final int faktor2;
    final int faktor1;

    int red, green, blue;
			  
    // fillMap passes only 120..254, so these shortcuts do not fire from there. A value of 255
    // would keep rgb1's alpha bits.
    if (value == 255) return rgb1;
    if (value == 0) return rgb2;

    faktor2 = value;
    faktor1 = 255 - value;

    // Both weighted parts are truncated by >> 8. Foreground 255 at alpha 200 over 176 gives 199 +
    // 37 = 236, against about 238 exact. Channels never exceed 255, so none spills over.
    red = (((rgb1 >> 16) & 0x00FF) * faktor2 >> 8) + (((rgb2 >> 16) & 0x00FF) * faktor1 >> 8);
    green = (((rgb1 >> 8) & 0x00FF) * faktor2 >> 8) + (((rgb2 >> 8) & 0x00FF) * faktor1 >> 8);
    blue = (((rgb1 >> 0) & 0x00FF) * faktor2 >> 8) + (((rgb2 >> 0) & 0x00FF) * faktor1 >> 8);

    return (0xFF000000 | (red << 16) | (green << 8) | (blue << 0));
  }
}
