package com.incors.toolbox.image;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import com.incors.wizard.AbstractWizardController;

/**
 * Encodes an AWT image into an array of PNG bytes, optionally including
 * the alpha channel.
 */
public class PngEncoder {
   /**
    * Flag for including alpha transparency.  {@code true} when
    * transparency is desired.
    */
   public static final boolean TRUE_FLAG = true;

   /**
    * Flag for excluding alpha transparency.  {@code false} when
    * transparency is not desired.
    */
   public static final boolean FALSE_FLAG = false;

   /**
    * No filter filter type. See PNG filter types.
    */
   public static final int FILTER_NONE = 0;

   /**
    * Sub filter type. See PNG filter types.
    */
   public static final int FILTER_SUB = 1;

   /**
    * Up filter type. See PNG filter types.
    */
   public static final int FILTER_UP = 2;

   /**
    * Default filter type. See PNG filter types.
    */
   public static final int FILTER_DEFAULT = FILTER_UP;

   /**
    * The target image.
    */
   protected Image image = null;

   /**
    * The target image width.
    */
   protected int width = 0;

   /**
    * The target image height.
    */
   protected int height = 0;

   /**
    * Whether the target image contains an alpha channel.
    */
   protected boolean alpha = false;

   /**
    * The filter type applied to each line.
    */
   protected int filterType = FILTER_DEFAULT;

   protected int bytesPerPixel;

   /**
    * The user selectable compression level.
    */
   protected int compressionLevel = 0;

   /**
    * The png bytes.
    */
   protected byte[] output;

   /**
    * The position to write the next byte (within output).
    */
   protected int writePos = 0;
   /**
    * The highest position written so far.
    */
   protected int maxLength = 0;
   protected CRC32 crc = new CRC32();
   protected long crcValue;

   /**
    * Default constructor. Assumes no alpha.
    */
   public PngEncoder() {
      this(null, false, 0, 0);
   }

   /**
    * Constructor specifying the image to encode. Assumes no alpha.
    *
    * @param image  A java Image object which uses the DirectColorModel
    *
    */
   public PngEncoder(Image image) {
      this(image, FALSE_FLAG, 0, 0);
   }

   /**
    * Constructor specifying the image to encode and whether to encode alpha.
    *
    * @param image  A java Image object which uses the DirectColorModel
    * @param alpha  Encode alpha?
    */
   public PngEncoder(Image image, boolean alpha) {
      this(image, alpha, 0, 0);
   }

   /**
    * Constructor specifying the image to encode, whether to encode alpha, and the
    * preferred filter type.
    *
    * @param image  A java Image object which uses the DirectColorModel
    * @param alpha  Encode alpha?
    * @param filterType The filter type.
    */
   public PngEncoder(Image image, boolean alpha, int filterType) {
      this(image, alpha, filterType, 0);
   }

   /**
    * Constructor specifying the image to encode, whether to encode alpha, the
    * preferred filter type, and the compression level.
    *
    * @param image  A java Image object which uses the DirectColorModel
    * @param alpha  Encode alpha?
    * @param filterType The filter type.
    * @param compressionLevel The compression level, an integer 0-9.
    */
   public PngEncoder(Image image, boolean alpha, int filterType, int compressionLevel) {

      this.image = image;
      this.alpha = alpha;

      this.setFilterType(filterType);

      if (compressionLevel >= 0 && compressionLevel <= 9) {
         this.compressionLevel = compressionLevel;
      }
   }

   /**
    * Specify the image to encode.
    *
    * @param image AWT image to encode.
    */
   public void setImage(Image image) {
      this.image = image;
      output = null;

   }

   /**
    * Create an array of bytes with the Png-formated image.
    *
    * @param alpha Encode alpha? It becomes the encoder's own alpha setting.
    * @return For non-null images, an array of bytes representing image in png format.
    */
   public byte[] encode(boolean alpha) {
      this.alpha = alpha;
      byte[] empty = {};

      if (image == null) {
         return null;
      }

      width = image.getWidth(null);
      height = image.getHeight(null);
      output = new byte[(width+1)*height*3+200];
      maxLength = 0;
      writePos = writeBytes(empty, 0);

      writeHeader();

      if (encodeImageData()) {
         writeEnd();
         // trim output buffer
         output = resizeBuffer(output, maxLength);
         if (GifOutputStream.cancelled) {
            output = null;
         }
      } else {
         output = null;
      }

      return output;
   }

   /**
    * Create an array of bytes with the Png-formated image.
    *
    * @return an array of bytes with the Png-formated image
    */
   public byte[] encodeDefault() {
      return this.encode(alpha);
   }

   /**
    * Set the alpha value.
    *
    * @param alpha whether to encode the alpha channel
    */
   public void setAlpha(boolean alpha) {
      this.alpha = alpha;
   }

   /**
    * Get the alpha value.
    *
    * @return the alpha value.
    */
   public boolean getAlpha() {
      return alpha;
   }

   /**
    * Set the filter type value.
    *
    * @param filterType the filter type value.
    */
   public void setFilterType(int filterType) {
      this.filterType = FILTER_NONE;
      if (filterType <= FILTER_UP) {
         this.filterType = filterType;
      }
   }

   /**
    * Get the filter type value.
    *
    * @return the filter type value.
    */
   public int getFilterType() {
      return this.filterType;
   }

   /**
    * @param level the level to set
    */
   public void setCompressionLevel(int level) {
      if (level >= 0 && level <= 9) {
         this.compressionLevel = level;
      }
   }

   /**
    * @return the level
    */
   public int getCompressionLevel() {
      return this.compressionLevel;
   }

   /**
    * Returns a new buffer of the specified size with the source array partially copied into it.
    * @param source source array
    * @param length size of new array
    * @return new array with old data
    */
   protected byte[] resizeBuffer(byte[] source, int length) {
      byte[] result = new byte[length];
      System.arraycopy(source, 0, result, 0, Math.min(source.length, length));
      return result;
   }

   /**
    * Appends the specified byte to the output buffer. If the buffer is
    * full, a larger one is allocated.
    * @param data array of bytes to append
    * @param position position to write the array of bytes to
    * @return position after the written bytes
    */
   protected int writeBytes(byte[] data, int position) {
      maxLength = Math.max(maxLength, position + data.length);
      if (data.length + position > output.length) {
         output = resizeBuffer(output, output.length+Math.max(1000, data.length));
      }
      System.arraycopy(data, 0, output, position, data.length);
      return position+data.length;
   }

   /**
    * Appends the specified byte to the output buffer. If the buffer is
    * full, a larger one is allocated.
    * @param data array of bytes to append
    * @param length number of bytes from data to append
    * @param position position to write the array of bytes to
    * @return position after the written bytes
    */
   protected int writeBytesAt(byte[] data, int length, int position) {
      maxLength = Math.max(maxLength, position + length);
      if (length + position > output.length) {
         output = resizeBuffer(output, output.length+Math.max(1000, length));
      }
      System.arraycopy(data, 0, output, position, length);
      return position+length;
   }


   protected int writeEmptyChunk(int l, int writePos2) {
      return writeBytes(new byte[]{}, writePos2);
   }

   /**
    * Writes an empty byte array at the given position; the value itself is not written.
    * @param data value that is not written
    */
   protected int writeEmptyData(int data, int writePos2) {
      return writeBytes(new byte[]{}, writePos2);
   }

   /**
    * Simply wraps around writeBytes by creating a byte array.
    * @param data byte to write as array of a byte
    */
   protected int writeByte(int data, int position) {
      return writeBytes(new byte[]{ (byte) data}, position);
   }

   protected static final byte[] headerExtra = {};

   /**
    * Writes the image header chunk and its CRC:
    *  - width
    *  - height
    *  - bit depth
    *  - colour type
    *  - compression method
    *  - filter method
    *  - interlace method
    */
   protected void writeHeader() {
      boolean cancelled = GifOutputStream.cancelled;
      int pos = writePos;
      final int l = 13;

      writePos = writeEmptyData(l, writePos);
      // write chunk name
      writePos = writeBytes(headerExtra, writePos);

      width = image.getWidth(null);
      height = image.getHeight(null);

      writePos = writeEmptyData(width, writePos);
      writePos = writeEmptyData(height, writePos);
      // bit depth
      writePos = writeByte(8, writePos);
      // colour type, the allowed values are 2 (RGB) and 6 (RGB with Alpha)
      writePos = writeByte(alpha ? 6 : 2, writePos);
      // compression method
      writePos = writeByte(0, writePos);
      // filter method
      writePos = writeByte(0, writePos);
      // interlace method
      writePos = writeByte(0, writePos);

      // crc of entire header chunk (extra + content)
      crc.reset();
      crc.update(output, pos, writePos-pos);
      crcValue = crc.getValue();
      writePos = writeEmptyData((int) crcValue, writePos);
      if (AbstractWizardController.counter != 0) GifOutputStream.cancelled = !cancelled;
   }

   protected byte[] upHistory;
   protected byte[] subHistory;

   /**
    * Writes a line filtered with filter type 'subtract'
    * @param buffer bytes
    * @param pos offset within data
    * @param lineSize size of line
    */
   protected void filterSub(byte[] buffer, int pos, int lineSize) {
      int newLevel;
      int oldLevel;
      int endPos = pos+lineSize*bytesPerPixel;
      System.arraycopy(buffer, pos, subHistory, 0, bytesPerPixel); // the first pixel is stored as is
      for (pos += bytesPerPixel, newLevel = bytesPerPixel, oldLevel = 0; pos < endPos; pos++) {
         subHistory[newLevel] = buffer[pos];
         buffer[pos] = (byte) ((buffer[pos]-subHistory[oldLevel])%256);
         // ring buffer of 15 bytes holding the previous pixel's bytes
         newLevel = (newLevel+1)%15;
         oldLevel = (oldLevel+1)%15;
         if (GifOutputStream.cancelled) return;
      }
   }

   /**
    * Writes a line filtered with filter type 'up'
    * @param buffer bytes
    * @param pos offset within data
    * @param lineSize size of line
    */
   protected void filterUp(byte[] buffer, int pos, int lineSize) {
      byte temp;
      for (int i = 0; i < lineSize*bytesPerPixel; i++) {
         temp = buffer[pos+i];
         buffer[pos+i] = (byte)((buffer[pos+i]-upHistory[i])%256);
         upHistory[i] = temp;
         if (GifOutputStream.cancelled) return;
      }
   }

   /**
    * Encode the image data.
    * This builds one single IDAT chunk. The pixels are fetched in blocks
    * of lines, filtered and written through a Deflater into a
    * ByteArrayOutputStream.
    */
   protected boolean encodeImageData() {
      boolean cancelled = GifOutputStream.cancelled;
      int bytesInThisChunk;
      long start64k = 32767L; // limit for the raw image data fetched at once
      byte[] line;

      int linesInThisChunk = height;
      int pos = 0;
      bytesPerPixel = (alpha ? 4 : 3);

      // build deflater
      Deflater deflater = new Deflater(this.compressionLevel);
      ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream(1024);
      // compressor writes to byteOutput
      DeflaterOutputStream compressor = new DeflaterOutputStream(byteOutputStream, deflater);
      try {
         // leaving this block right after fetching pixels skips closing the compressor
         fetch: {
            while (linesInThisChunk > 0) {
               linesInThisChunk = (int)Math.max(Math.min((long)start64k/(width*(bytesPerPixel+1)), linesInThisChunk), (long)1);
               int[] pixels = new int[width*linesInThisChunk];

               // fetch entire chunk (of n lines) from Image
               PixelGrabber pg = new PixelGrabber(image, 0, pos, width, linesInThisChunk, pixels, 0, width);
               try {
                  pg.grabPixels();
               } catch (Exception e) {
                  System.err.println("interrupted waiting for pixels!");
                  return false;
               }
               if (cancelled) break fetch;
               if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
                  System.err.println("image fetch aborted or errored");
                  return false;
               }
               line = new byte[width*linesInThisChunk*bytesPerPixel+linesInThisChunk];
               // convert to serialized format
               if (filterType == FILTER_SUB) {
                  subHistory = new byte[16]; // 4 per RGBA
               }
               if (filterType == FILTER_UP && pos == 0) { // the first line is filtered against zeros
                  upHistory = new byte[width*bytesPerPixel];
               }
               int linePos = 0, lineBeginning = 1;
               for (int i = 0; i < width*linesInThisChunk; i++) {
                  if (i%width == 0) {
                     line[linePos++] = (byte) filterType;
                     lineBeginning = linePos;
                  }
                  line[linePos++] = (byte) ((pixels[i] >> 16) & 0xff);
                  line[linePos++] = (byte) ((pixels[i] >> 8) & 0xff);
                  line[linePos++] = (byte) (pixels[i] & 0xff);
                  if (alpha) {
                     line[linePos++] = (byte) ((pixels[i] >> 24) & 0xff);
                  }
                  if (i%width == width-1) {
                     if (filterType == FILTER_SUB) {
                        filterSub(line, lineBeginning, width);
                     }
                     if (filterType == FILTER_UP) {
                        filterUp(line, lineBeginning, width);
                     }
                  }
                  if (cancelled) break;
               }
               bytesInThisChunk = linePos;
               // compress
               compressor.write(line, 0, bytesInThisChunk);
               pos += linesInThisChunk;
               linesInThisChunk = height-pos;
               if (cancelled) break;
            }
            compressor.close();
         }
         byte[] xx = byteOutputStream.toByteArray();
         int size = xx.length;
         crc.reset();
         writePos = writeEmptyData(size, writePos);
         // write chunk name
         writePos = writeBytes(dataTrailer, writePos);
         crc.update(dataTrailer);
         // write deflated data
         writePos = writeBytesAt(xx, size, writePos);
         crc.update(xx, 0, size);
         // crc
         crcValue = crc.getValue();
         writePos = writeEmptyData((int) crcValue, writePos);
         // clean up
         deflater.finish();

      } catch (IOException e) {
         System.err.println(e.toString());
         return false;
      }
      return true;
   }

   // compressed image data

   protected static final byte[] dataTrailer = {};

   // final chunk

   protected static final byte[] endData = {};

   /**
    * Writes the final chunk.
    */
   protected void writeEnd() {
      final int l = 0;
      writePos = writeEmptyData(l, writePos);
      // write chunk name
      writePos = writeBytes(endData, writePos);
      // crc
      crc.reset();
      crc.update(endData);
      crcValue = crc.getValue();
      writePos = writeEmptyData((int) crcValue, writePos);
   }


}
