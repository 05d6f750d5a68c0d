/*
 * Carries bitmap header values as a mutable holder between the code that reads a header and the
 * code that writes one. Each field starts at zero, and the setters store what they get without any
 * check.
 */
package com.incors.toolbox.io;

/**
 * The fields of a bitmap's DIB header that the reader and writer use. The compression starts at 0
 * (BI_RGB).
 */
class BMPHeaderData
{
   private int width;
   private int height;
   private int planes;
   private int bitCount;
   private int compression;
   /**
    * The three channel masks are kept apart from bitCount and compression; nothing here keeps them
    * consistent with either value.
    */
   private int bitMaskRed;
   private int bitMaskGreen;
   private int bitMaskBlue;

   public int getWidth() { return width; }
   public void setWidth(int width) { this.width = width; }
   public int getHeight() { return height; }
   public void setHeight(int height) { this.height = height; }
   public int getPlanes() { return planes; }
   public void setPlanes(int planes) { this.planes = planes; }
   public int getBitCount() { return bitCount; }
   public void setBitCount(int bitCount) { this.bitCount = bitCount; }
   public int getCompression() { return compression; }
   public void setCompression(int compression) { this.compression = compression; }
   public int getBitMaskRed() { return bitMaskRed; }
   public void setBitMaskRed(int bitMaskRed) { this.bitMaskRed = bitMaskRed; }
   public int getBitMaskGreen() { return bitMaskGreen; }
   public void setBitMaskGreen(int bitMaskGreen) { this.bitMaskGreen = bitMaskGreen; }
   public int getBitMaskBlue() { return bitMaskBlue; }
   public void setBitMaskBlue(int bitMaskBlue) { this.bitMaskBlue = bitMaskBlue; }
}
