/*
 * Wraps another output stream and adds helpers that write 8-, 16- and 32-bit values with the least
 * significant byte first, the byte order that GIF and BMP headers use.
 */
package com.incors.toolbox.image;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Output stream with little-endian helpers for writing GIF and BMP data. */
public class GifOutputStream extends FilterOutputStream
{

	// =============================================================================
	// Global static variables
	// =============================================================================

	public static boolean traceEnabled = false; 

	public static boolean cancelled;


	// =============================================================================
	// Constructor
	// =============================================================================

	public GifOutputStream(OutputStream out)
	{
		super(out);
	}


	// =============================================================================
	// Binary data methods (little-endian)
	// ============================================================================= 

	public void writeByte(int val) throws IOException
	{
		// Writes straight to the wrapped stream and keeps only the low 8 bits of val.
		out.write(val >>>  0 & 0xff);
	}

	/**
	 * Only the low 16 bits are written; for example, 0x4d42 goes out as 0x42 then 0x4d, which
	 * spells "BM".
	 */
	public void writeShort(int val) throws IOException
	{
		out.write(val >>>  0 & 0xff);
		out.write(val >>>  8 & 0xff);
	}

	/**
	 * Takes a long so that values up to 0xffffffff fit, and drops any higher bits; for example, 54
	 * is written as the bytes 36 00 00 00.
	 */
	public void writeInt(long val) throws IOException
	{
		out.write((int)((val >>>  0) & 0xffl));
		out.write((int)((val >>>  8) & 0xffl));
		out.write((int)((val >>> 16) & 0xffl));
		out.write((int)((val >>> 24) & 0xffl));
	}

}
