package com.incors.toolbox.ico;

import java.awt.image.BufferedImage;

/**
 * Diese Klasse repr‰sentiert einen Farbpalettenkonverter, der eine feste
 * Palette mit 16 Farben benutzt. Im Normalfall ist es wohl besser, einen Konverter
 * einzusetzen, der basierend auf dem zu konvertierenden Bild eine neue
 * Palette erzeugt.
 *
 */
public class PaletteConverter16Color extends PaletteConverter {
  /**
   * Index innerhalb der Farbpalette f¸r die transparente Farbe.
   */
  public static final int TRANSPARENT_INDEX = 0;
  
  /**
   * Die Anzahl von Bits, die notwendig sind, um einen Pixel zu speichern.
   */
  public static final int BITS_PER_PIXEL = 4;

  /**
   * Eine feste Farbpalette mit 16 Farben.
   */
  private static final Palette palette = new Palette(new int[] {
    0x000000, // Schwarz
    0xFFFFFF, // Wei√ü
    0x808080, // Grau50
    0xC0C0C0, // Grau25
    0x800000, // Merun
    0xFF0000, // Rot
    0x808000, // Oliv
    0xFFFF00, // Gelb
    0x008000, // Dunkelgr¸n
    0x00FF00, // Gr¸n
    0x008080, // Dunkelgrÿnblau
    0x00FFFF, // Cyan
    0x000080, // Navy
    0x0000FF, // Blau
    0x800080, // Violett
    0xFF00FF, // Magenta
  });

  /**
   * Konstruiert diesen Konverter. Der Konverter ist unmittelbar nach dem
   * Konstruktor benutzbar.
   * @param image das Bild, welches konvertiert werden soll, darf nicht null sein.
   */
  public PaletteConverter16Color(BufferedImage image) {
    // The palette is static, so it is already built when the superclass constructor calls
    // getPalette from here.
    super(image);
  }
  
  
  
  /**
   * @see com.incors.toolbox.ico.PaletteConverter#getBitsPerPixel()
   */
  protected int getBitsPerPixel() {
    return BITS_PER_PIXEL;
  }
  
  /**
   * @return die feste Palette mit 16 Farben.
   * @see com.incors.toolbox.ico.PaletteConverter#getPalette(java.awt.image.BufferedImage)
   */
  protected Palette getPalette(BufferedImage image) {
    // The image is not consulted, and every converter shares this one instance. Index 0 is black
    // and is also TRANSPARENT_INDEX, so transparent pixels are told apart only by the mask.
    return palette;
  }
}
