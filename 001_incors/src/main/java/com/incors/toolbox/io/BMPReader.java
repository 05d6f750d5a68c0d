package com.incors.toolbox.io;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;

/**
 * Reads a Windows Bitmap (*.BMP) file. Currently supports 24- and 32-bit images with or without BitFields masks.
 * 4- and 8-bit images are not supported at the moment.
 */
public class BMPReader
{
   /**
    * Reads an image from a stream.
    *
    * @throws IOException if an IO error occurrs
    */
   public static BufferedImage readBMP(ExtendedInputStream inStream) throws IOException
   {
   	return readBMP(inStream, true);
   }
   
   public static BufferedImage readBMP(ExtendedInputStream inStream, boolean isFile) throws IOException
   {
      // skip the first 8 bytes when not reading a file
      if (!isFile) inStream.skip(8L);
      
      if (isFile)
      {
	      // parse file header
	      inStream.readWord(); // bfType
	      inStream.readDWord(); // bfSize
	      inStream.readWord(); // bfReserved1
	      inStream.readWord(); // bfReserved2
	      inStream.readDWord(); // bfOffBits
      }
      
      // parse header
      BMPHeaderData headerData = readDIBHeader(inStream);

      // validate image dimensions before allocating the raster
      long width = headerData.getWidth();
      long height = headerData.getHeight();
      if (width<=0 || height<=0 || width*height>Integer.MAX_VALUE)
      {
         throw new IOException("Unsupported image dimensions (" + width + "x" + height + ")");
      }

      // create image
      BufferedImage image = new BufferedImage(headerData.getWidth(), headerData.getHeight(), BufferedImage.TYPE_INT_ARGB);

      // read pixel (compression 3 = BI_BITFIELDS)
      if (headerData.getCompression()==3)
      {
         readBitfieldEncodedPixels(image, headerData.getBitCount(), headerData.getBitMaskRed(), headerData.getBitMaskGreen(),
                                   headerData.getBitMaskBlue(), inStream);
      }
      else
      {
         readPixels(image, headerData.getBitCount(), inStream);
      }

      return image;
   }

   /**
    * Parses a DIB header into a BMPHeaderData object. Only CORE, INFO and V5 headers are parsed; for other
    * header sizes the returned object stays unset.
    *
    * @param inStream the stream, positioned at the beginning of the DIB header
    * @return a BMPHeaderData object describing the image. The structure of this object depends on the DIB format
    * @throws IOException if an IO error occurrs
    */
   private static BMPHeaderData readDIBHeader(ExtendedInputStream inStream) throws IOException
   {
      BMPHeaderData headerData = new BMPHeaderData();

      int header = inStream.readDWord();
      switch (header)
      {
         case 12: // CORE

            headerData.setWidth(inStream.readWord());
            headerData.setHeight(inStream.readWord());
            headerData.setPlanes(inStream.readWord());
            headerData.setBitCount(inStream.readWord());
            break;

         case 40: // INFO

            headerData.setWidth((int)inStream.readDWord());
            headerData.setHeight((int)inStream.readDWord());
            headerData.setPlanes(inStream.readWord());
            headerData.setBitCount(inStream.readWord());
            headerData.setCompression((int)inStream.readDWord());
            // ignore image size, x-ppm, y-ppm, colors count and colors important
            inStream.skip(20L);

            if (headerData.getCompression()==3)
            {
               headerData.setBitMaskRed((int)inStream.readDWord());
               headerData.setBitMaskGreen((int)inStream.readDWord());
               headerData.setBitMaskBlue((int)inStream.readDWord());
            }

            break;

         case 124: // V5

            // only the basic fields are read, the rest of the header is ignored

            headerData.setWidth((int)inStream.readDWord());
            headerData.setHeight((int)inStream.readDWord());
            headerData.setPlanes(inStream.readWord());
            headerData.setBitCount(inStream.readWord());
            headerData.setCompression((int)inStream.readDWord());

            // ignore image size, x-ppm, y-ppm, colors count and colors important
            inStream.skip(20L);

            headerData.setBitMaskRed((int)inStream.readDWord());
            headerData.setBitMaskGreen((int)inStream.readDWord());
            headerData.setBitMaskBlue((int)inStream.readDWord());

            // ignore the rest of the header
            inStream.skip(72L);
            break;

         default:

            break;
      }

      return headerData;
   }

   /**
    * Reads a raster of pixel data from a stream to a BufferedImage.
    *
    * @param image image to read to (raster data must already be created)
    * @param colorCount color count of the image (24 or 32 is currently supported only)
    * @param inStream the stream, positioned at the beginning of the pixel data
    * @throws IOException if an IO error occurrs
    */
   private static void readPixels(BufferedImage image, int colorCount, ExtendedInputStream inStream) throws IOException
   {
      int width = image.getWidth();
      int height = image.getHeight();

      if (colorCount==24)
      {
         WritableRaster raster = image.getRaster();
         WritableRaster alphaRaster = image.getAlphaRaster();

         for (int y=height-1;y>=0;y--)
         {
            for (int x=0;x<width;x++)
            {
               // read components
               int b = inStream.readUnsignedByte();
               int g = inStream.readUnsignedByte();
               int r = inStream.readUnsignedByte();
               raster.setSample(x, y, 0, r);
               raster.setSample(x, y, 1, g);
               raster.setSample(x, y, 2, b);
               alphaRaster.setSample(x, y, 0, 0xff);
            }

            // skip pad bytes
            int pad = (4 - ((width * 3) % 4)) % 4;
            if (pad>0) inStream.skip(pad);
         }

         // create image from raster
         image.setData(raster);
      }
      else if (colorCount==32)
      {
         WritableRaster raster = image.getRaster();
         WritableRaster alphaRaster = image.getAlphaRaster();

         for (int y=height-1;y>=0;y--)
         {
            for (int x=0;x<width;x++)
            {
               // read components
               int b = inStream.readUnsignedByte();
               int g = inStream.readUnsignedByte();
               int r = inStream.readUnsignedByte();
               int a = inStream.readUnsignedByte();
               // the colours are stored unpremultiplied, as BMPWriter writes them
               if (a>0)
               {
                  raster.setSample(x, y, 0, r);
                  raster.setSample(x, y, 1, g);
                  raster.setSample(x, y, 2, b);
               }
               else
               {
                  raster.setSample(x, y, 0, r);
                  raster.setSample(x, y, 1, g);
                  raster.setSample(x, y, 2, b);
               }

               alphaRaster.setSample(x, y, 0, a);
            }
         }
      }
   }

   /**
    * Reads a raster of bitfield pixel data from a stream to a BufferedImage.
    *
    * @param image image to read to (raster data must already be created)
    * @param colorCount color count of the image (24 or 32 is currently supported only)
    * @param rMask red color bitmask
    * @param gMask green color bitmask
    * @param bMask blue color bitmask
    * @param inStream the stream, positioned at the beginning of the pixel data
    * @throws IOException if an IO error occurrs
    */
   private static void readBitfieldEncodedPixels(BufferedImage image, int colorCount, int rMask, int gMask, int bMask, ExtendedInputStream inStream)
   throws IOException
   {
      final int width = image.getWidth();
      final int height = image.getHeight();
      int rShr = 0;
      int gShr = 0;
      int bShr = 0;

      // calculate shift values for the color masks
      while ((rMask & 1)==0&&rShr<24) { ++rShr; rMask >>>= 1; }
      while ((gMask & 1)==0&&gShr<24) { ++gShr; gMask >>>= 1; }
      while ((bMask & 1)==0&&bShr<24) { ++bShr; bMask >>>= 1; }

      if (colorCount==32)
      {
         WritableRaster raster = image.getRaster();
         WritableRaster alphaRaster = image.getAlphaRaster();

         for (int y=height-1;y>=0;y--)
         {
            for (int x=0;x<width;x++)
            {
               // read pixel and grab color components using the given bitmasks
               int pixels = (int)inStream.readDWord();
               int r = (pixels >> rShr) & rMask;
               int g = (pixels >> gShr) & gMask;
               int b = (pixels >> bShr) & bMask;
               int a = (pixels>>24) & 0xff;

               // set the pixel
               if (a>0)
               {
               	raster.setSample(x, y, 0, r*255/a);
		         raster.setSample(x, y, 1, g*255/a);
		         raster.setSample(x, y, 2, b*255/a);
               }
               else
               {
	               raster.setSample(x, y, 0, r);
		         raster.setSample(x, y, 1, g);
		         raster.setSample(x, y, 2, b);
               }
               alphaRaster.setSample(x, y, 0, a);
            }
         }
      }
      else if (colorCount==24)
      {
         // for the sake of simplicity, R, G and B mask are assumed to be
         // in the same byte
         WritableRaster raster = image.getRaster();

         for (int y=height-1;y>=0;y--)
         {
            for (int x=0;x<width;x++)
            {
               // read pixel and grab color components using the given bitmasks
               int pixels = (int)inStream.readDWord();
               int r = (pixels >> rShr) & rMask;
               int g = (pixels >> rShr) & gMask;
               int b = (pixels >> rShr) & bMask;

               // set the pixel
               raster.setSample(x, y, 0, r);
	         raster.setSample(x, y, 1, g);
	         raster.setSample(x, y, 2, b);
            }
         }
      }
   }
}
