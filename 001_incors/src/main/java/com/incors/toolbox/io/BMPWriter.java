package com.incors.toolbox.io;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.IOException;

/**
 * Writes Windows Bitmap (*.BMP) files. Supports 8bit palette graphics as well as 24 and
 * 32 bit true color images.
 */
public class BMPWriter
{
   static public final int HEADER_STANDARD = 0x00000001;
   static public final int HEADER_V5 = 0x00000002;

   /**
    * Writes a buffered image to a Windows Bitmap in 8, 24 or 32 bit color depth.
    *
    * @throws IOException if an IO error occurs
    */
   public static void writeBMP(BufferedImage image, int colorDepth, Color fgColor, Color bgColor, ExtendedOutputStream outStream) throws IOException
   {
      // Defaults to the 40-byte info header.
      writeBMP(image, colorDepth, fgColor, bgColor, outStream, HEADER_STANDARD);
   }

   /**
    * Writes a buffered image to a Windows Bitmap in 8, 24 or 32 bit color depth.
    *
    * @param image source image of the bitmap to write
    * @param colorDepth color depth (2, 4 or 8 for 8, 24 or 32 bit color)
    * @param fgColor color written for fully transparent pixels in 24 bit images; defaults to the background color
    * @param bgColor background color that translucent pixels are blended against
    * @param outStream stream to write to
    * @param headerType format of the bitmap's header structure (use the HEADER_* constants)
    * @throws IOException if an IO error occurs
    */
   public static void writeBMP(BufferedImage image, int colorDepth, Color fgColor, Color bgColor, ExtendedOutputStream outStream, int headerType) throws IOException
   {
      // check params
      if (colorDepth!=2 &&
          colorDepth!=4 &&
          colorDepth!=8)
      {
         // Depth codes 2, 4 and 8 stand for 8, 24 and 32 bits per pixel.
         throw new IllegalArgumentException("Unknown color depth (" + colorDepth + ")");
      }
      if (image==null)
      {
         throw new IllegalArgumentException("argument image must not be null");
      }
      if (outStream==null)
      {
         throw new IllegalArgumentException("argument outStream must not be null");
      }

      // Dimensions are taken before palette conversion, and all rows are written with these
      // values.
      final int width = image.getWidth();
      final int height = image.getHeight();

      // first convert a palette based image
      if (colorDepth==2)
      {
         // The result is later cast to IndexColorModel and read as byte samples, so the converted
         // image must use both.
         PaletteConverter pc=new PaletteConverter(image,null,bgColor,fgColor);
         image=pc.getPaletteImage();
      }

      // create header data
      int headerSize = (headerType==HEADER_V5) ? 14 + 124 : 54;
      int bytesPerPixel = (colorDepth==2) ? 1 : (colorDepth==4) ? 3 : 4;
      // Example: width 5 at 3 bytes per pixel gives 15 bytes and 1 pad byte. At 4 bytes per pixel,
      // padding is always 0.
      int padding = (4 - width * bytesPerPixel % 4) % 4; // every row ends on a 4 byte boundary
      int bytesInBands = (width * bytesPerPixel + padding) * height;
      // Only 8-bit output adds the 1024-byte palette. Example: 8-bit, 5x2, standard header gives
      // (5+3)*2 + 54 + 1024 = 1094.
      int fileSize = bytesInBands + headerSize + (colorDepth!=4 && colorDepth!=8 ? 256*4 : 0);

      // Written low byte first, this gives the bytes 'B', 'M'.
      outStream.writeWord(0x4d42); // "BM"
      outStream.writeDWord(fileSize); // file size
      outStream.writeWord(0); // reserved (2 times)
      outStream.writeWord(0); // reserved (2 times)
      // This must equal fileSize minus the pixel bytes, or readers will miss the pixel data.
      outStream.writeDWord(headerSize + ((colorDepth!=4 && colorDepth!=8) ? 256*4 : 0)); // offset of data block in file (header plus 1024 byte palette)

      // DIB header in the requested format
      BMPHeaderData headerData = new BMPHeaderData();
      headerData.setWidth(image.getWidth());
      headerData.setHeight(image.getHeight());
      switch (colorDepth)
      {
         case 2:
            headerData.setBitCount(8);
            break;

         case 4:
            headerData.setBitCount(24);
            break;

         case 8:
            headerData.setBitCount(32);
            break;

         default:
            // This cannot be reached, because the depth was checked above.
            throw new IllegalArgumentException("Unsupported color depth: " + colorDepth);
      }
      writeHeader(headerData, headerType, outStream);

      // determine colors
      int bg = 0xff00ff;
      if (bgColor!=null)
      	bg=bgColor.getRGB();
      // Fully transparent 24-bit pixels get fgColor if it is given, otherwise the background
      // colour.
      int bgmask=bg;
      if (fgColor!=null)
      	bgmask=fgColor.getRGB();

      // write palette and indexed raster data
      if (colorDepth==2)
      {
         byte pixel[] = new byte[1];
         Raster raster = image.getRaster();
         IndexColorModel model = (IndexColorModel)image.getColorModel();
         // Exactly 256 entries of 4 bytes are written, matching the 1024 bytes counted in fileSize
         // and the data offset.
         for (int c=0; c<0x100; ++c)
         {
            outStream.writeByte(model.getBlue(c));
            outStream.writeByte(model.getGreen(c));
            outStream.writeByte(model.getRed(c));
            outStream.writeByte(0);
         }
         for (int y=height-1;y>=0;y--)
         {
            for (int x=0;x<width;x++)
            {
               outStream.writeByte(((byte[])raster.getDataElements(x,y,pixel))[0]);
            }
            for (int p=0;p<padding;p++)
               outStream.writeByte(0);
         }
      }

      // write raster data
      // ((eventually use a direct 2d int array for the image to avoid this overly slow loops))
      if (colorDepth==8)
      {
      	// 32-bit rows are written B, G, R, A with the alpha from getRGB and no padding, since 4
      	// bytes per pixel never need it.
      	for (int y=height-1;y>=0;y--)
	      {
	         for (int x=0;x<width;x++)
	         {
	            int col=image.getRGB(x,y);
	            outStream.writeByte((col>>0)&0xff);
	            outStream.writeByte((col>>8)&0xff);
	            outStream.writeByte((col>>16)&0xff);
	            outStream.writeByte((col>>24)&0xff);
	         }
	      }
      }
      else
      if (colorDepth==4)
      {
	      for (int y=height-1;y>=0;y--)
	      {
	         for (int x=0;x<width;x++)
	         {
	            int col=image.getRGB(x,y);
	            // The signed shift is 0 only for alpha 0. Any other alpha gives a nonzero value.
	            if ((col>>24)==0) // transparent?
	               col=bgmask;
	            else
	               col=alphaBlend(col,bg,(col>>24)&0xff);
	            outStream.writeByte((col>>0)&0xff);
	            outStream.writeByte((col>>8)&0xff);
	            outStream.writeByte((col>>16)&0xff);
	         }
	         for (int p=0;p<padding;p++)
	            outStream.writeByte(0);
	      }
      }
   }

   private static void writeHeader(BMPHeaderData headerData, int headerType, ExtendedOutputStream outStream) throws IOException
   {
      // BMP v5 header
      if (headerType==HEADER_V5)
      {
         outStream.writeDWord(124);                       // bV5Size
         outStream.writeDWord(headerData.getWidth());     // bV5Width
         outStream.writeDWord(headerData.getHeight());    // bV5Height
         outStream.writeWord(1);                          // bV5Planes
         outStream.writeWord(headerData.getBitCount());   // bV5BitCount
         outStream.writeDWord(headerData.getCompression());// bV5Compression
         int imageSize = ((headerData.getBitCount()*headerData.getWidth()+31)/32); // 32-bit, because it has to be a multiple of 4 bytes
         outStream.writeDWord(imageSize);                 // bV5SizeImage
         outStream.writeDWord(0);                         // bV5XPelsPerMeter
         outStream.writeDWord(0);                         // bV5YPelsPerMeter
         outStream.writeDWord(0);                         // bV5ClrUsed
         outStream.writeDWord(0);                         // bV5ClrImportant
         outStream.writeDWord(0x00ff0000);                // bV5RedMask
         outStream.writeDWord(0x0000ff00);                // bV5GreenMask
         outStream.writeDWord(0x000000ff);                // bV5BlueMask
         outStream.writeDWord(0xff000000);                // bV5AlphaMask
         outStream.writeDWord(0x73524742);                // bV5CSType (LCS_sRGB)
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5Endpoints
         outStream.writeDWord(0);                         // bV5GammaRed
         outStream.writeDWord(0);                         // bV5GammaGreen
         outStream.writeDWord(0);                         // bV5GammaBlue
         outStream.writeDWord(4);                         // bV5Intent (LCS_GM_IMAGES)
         outStream.writeDWord(0);                         // bV5ProfileData
         outStream.writeDWord(0);                         // bV5ProfileSize
         outStream.writeDWord(0);                         // bV5Reserved
      }
      else // standard 40 byte info header
      if (headerType==HEADER_STANDARD)
      {
         outStream.writeDWord(40);                        // header size
         outStream.writeDWord(headerData.getWidth());     // bi_width
         outStream.writeDWord(headerData.getHeight());    // bi_height
         outStream.writeWord(1);                          // bit planes
         outStream.writeWord(headerData.getBitCount());   // bits per pixel
         outStream.writeDWord(headerData.getCompression());// bi_compression
         // Example: 24 bits at width 5 gives (120+31)/32 = 4 DWORDs, so 16 bytes per row, times
         // the height.
         int imageSize = ((headerData.getBitCount()*headerData.getWidth()+31)/32)*4*headerData.getHeight(); // rows padded to a multiple of 4 bytes
         outStream.writeDWord(imageSize);                 // bi_sizeImage
         outStream.writeDWord(0);                         // bi_xPelsPerMeter
         outStream.writeDWord(0);                         // bi_yPelsPerMeter
         outStream.writeDWord(0);                         // bi_clrUsed
         outStream.writeDWord(0);                         // bi_clrImportant
      }
   }

   // alpha blend a pixel against a background color
   private static int alphaBlend(int fgcol,int bgcol,int alpha) 
   {
   	// Alpha 255 and 0 skip the arithmetic and return an input unchanged.
   	if (alpha==0xff)
   		return fgcol;
   	if (alpha==0)
   		return bgcol;
   	// Each channel is alpha*fg/256 plus (255-alpha)*bg/256, each part truncated. Example: alpha
   	// 128 with fg 255 and bg 255 gives 127+127=254. The result is always fully opaque.
   	return 0xff000000
          | ((alpha*((fgcol>>16)&0xff)>>8)+(((255-alpha)*((bgcol>>16)&0xff))>>8))<<16
          | ((alpha*((fgcol>>8)&0xff)>>8)+(((255-alpha)*((bgcol>>8)&0xff))>>8))<<8
          | (alpha*(fgcol&0xff)>>8)+((255-alpha)*(bgcol&0xff)>>8);
   }
}
