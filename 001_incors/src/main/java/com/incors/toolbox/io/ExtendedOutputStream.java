package com.incors.toolbox.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <code>OutputStream</code> with extensions (mostly <code>writeWord()</code> and 
 * <code>writeDWord()</code>).
 */
public class ExtendedOutputStream extends FilterOutputStream
{

   /**
    * Initializes the ExtendedOutputStream for writing to <code>outputStream</code>
    */
   public ExtendedOutputStream(OutputStream outputStream)
   {
      super(outputStream);
   }

   /**
    * Writes an <code>unsigned byte</code>
    */
   public void writeByte(int b) throws IOException
   {
      // Only the low 8 bits are written.
      out.write((b>>>0)&0xff);
   }

   /**
    * Writes an <code>unsigned short</code> in little endian format (low byte first)
    *
    *@exception IOException if an IO error occurs
    */
   public void writeWord(int w) throws IOException
   {
      // Low byte first. Bits above 16 are dropped.
      out.write((w>>>0)&0xff);
      out.write((w>>>8)&0xff);
   }

   /**
    * Writes an <code>unsigned long</code> in little endian format (low byte first)
    *
    *@exception IOException if an IO error occurs
    */
   public void writeDWord(long d) throws IOException
   {
      // An int argument is sign-extended to long, but only the low 32 bits are written, so
      // 0xff000000 is emitted as 00 00 00 ff.
      out.write((int)((d>>>0)&0xffl));
      out.write((int)((d>>>8)&0xffl));
      out.write((int)((d>>>16)&0xffl));
      out.write((int)((d>>>24)&0xffl));
   }
}
