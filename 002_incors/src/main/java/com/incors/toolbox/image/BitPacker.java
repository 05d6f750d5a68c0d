package com.incors.toolbox.image;

import java.io.IOException;
import java.io.OutputStream;

/** Packs variable-length codes into GIF data sub-blocks. */

class BitPacker
{
  /**
   * A sub-block holds at most 255 bytes. The 256th slot takes the fresh byte that writeBits opens
   * after byte 254 fills.
   */
  OutputStream out;
  byte[] buffer;     // pending bytes of the current sub-block
  int bufferLength;
  int bitsLeft;      // available bits in the current byte

  public BitPacker(OutputStream out)
  {
     this.out = out;
     this.buffer = new byte[256];
     this.bufferLength = 0;
      this.bitsLeft = 8;
  }

  public void flush() throws IOException
  {
    // A partly used byte counts as a whole byte.
    int bytesToWrite = bufferLength + ((bitsLeft == 8) ? 0 : 1);
    if (bytesToWrite > 0)
    {
      out.write(bytesToWrite);
      out.write(buffer, 0, bytesToWrite);   // write leftover bits
      // Bytes are OR-ed into, so the first byte must be cleared before reuse.
      buffer[0] = 0;
      bufferLength = 0;
      bitsLeft = 8;
    }
  }

  // Appends the low 'bitCount' bits of 'value', least significant bits first.
  // A full sub-block of 255 bytes is written out before the buffer overflows.

  public void writeBits(int value, int bitCount) throws IOException
  {
    int count = bitCount;
    do // Output in chunks of up to a byte
    {
      // Write out a full sub-block
      if ((bufferLength == 254) && (bitsLeft == 0) || (bufferLength > 254))
      {
        // Reached when 255 bytes are full. Each sub-block is written as its length byte followed
        // by the data.
        int writer_write_block_size = 255;

        out.write(writer_write_block_size);
        out.write(buffer, 0, writer_write_block_size);     // write block size and bits
        buffer[0] = 0;
        bufferLength = 0;
        bitsLeft = 8;
      } 

      if (count <= bitsLeft)         // all bits fit into the current byte
      { 
        // LSB-first packing above the bits already used. With 3 bits left, a 9-bit code puts its
        // low 3 bits here and the remaining 6 in the next byte.
        buffer[bufferLength] |= (value & (1 << count) - 1) << (8 - bitsLeft);
        bitsLeft -= count; 
        count=0;
      } else        {        // fill out the byte, then continue with the rest
        buffer[bufferLength] |= (value & (1 << bitsLeft) - 1) << (8 - bitsLeft);
        value >>= bitsLeft; count -= bitsLeft;
        // The new byte is cleared before being OR-ed into.
        buffer[++bufferLength] = 0; bitsLeft=8;
      }
    } while (count != 0);
  }

}
