package com.incors.toolbox.io;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>DataInputStream</code> with extensions (mostly <code>readWord()</code> and 
 * <code>readDWord()</code>).
 */
public class ExtendedInputStream extends DataInputStream
{

   /**
    * Initializes an ExtendedInputStream for reading from the
    * stream supplied.
    *
    *@param inputStream the source stream
    */
   public ExtendedInputStream(InputStream inputStream)
   {
      super(inputStream);
   }

   /**
    * Reads a <code>unsigned short</code> in little endian format (low byte first)
    *
    *@return 16 bit, low byte first
    *
    *@exception IOException if an IO error occurs or the end of the stream is reached
    */
   public int readWord() throws IOException
   {
      // Bytes are read from the wrapped stream, which returns -1 at the end.
      int ch1 = in.read();
      int ch2 = in.read();

      // Valid bytes are 0..255, so the OR is negative only if some read hit the end.
      if ((ch1|ch2)<0)
      {
         throw new EOFException();
      }

      // Example: bytes 0x34, 0x12 give 0x1234.
      return (ch1)+(ch2<<8);
   }

   /**
    * Reads a <code>unsigned long</code> in little endian format (low byte first)
    *
    *@return 32 bit, low byte first
    *
    *@exception IOException if an IO error occurs or the end of the stream is reached
    */
   public int readDWord() throws IOException
   {
      int ch1 = in.read();
      int ch2 = in.read();
      int ch3 = in.read();
      int ch4 = in.read();

      if ((ch1|ch2|ch3|ch4)<0)
      {
         throw new EOFException();
      }

      // A top byte of 0x80 or more yields a negative int. Callers needing the unsigned value must
      // mask with 0xffffffffL.
      return (ch1)+(ch2<<8)+(ch3<<16)+(ch4<<24);
   }
}
