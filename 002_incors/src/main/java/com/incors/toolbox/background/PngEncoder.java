package com.incors.toolbox.background;

import com.incors.wizard.AbstractWizardController;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Utility class that encodes an AWT image into PNG chunk data,
 * including line filtering and compression.
 */

public class PngEncoder 
{

	public static final boolean useAlphaChannel = true; 
	public static final boolean interlaced = false;
	
	public static final int FILTER_NONE = 0;
	public static final int FILTER_SUB = 1;	
	public static final int FILTER_UP = 2;			
	public static final int FILTER_DEFAULT = 2;
	
	protected static final byte[] ihdrChunkType = {};
	protected static final byte[] idatChunkType = {};
	protected static final byte[] iendChunkType = {};
	
	protected byte[] pngData;
	protected byte[] upFilterBuffer;
	protected byte[] subFilterBuffer;
	
	protected Image image;
	protected int width, height;
	protected int outputPosition;
	protected int maxPosition;
	protected CRC32 crc = new CRC32();
	protected long crcValue;
	
	protected boolean withAlpha;
	protected int filterType;
	protected int bytesPerPixel;
	protected int compressionLevel;
				
	public PngEncoder() 
	{
		this(null, false, FILTER_NONE, 0);
	}
	
	public PngEncoder(Image image)
	{
		this(image, false, FILTER_NONE, 0);
	}

	public PngEncoder(Image image, boolean withAlpha) 
	{
		this(image, withAlpha, FILTER_NONE, 0);
	}

	public PngEncoder(Image image, boolean withAlpha, int filterType)
	{
		this(image, withAlpha, filterType, 0);
	}
	
	public PngEncoder(Image image, boolean withAlpha, int filterType, int compressionLevel) 
	{	
		this.image = image;
		this.withAlpha = withAlpha;
		setFilterType(filterType);
		if (compressionLevel >= 0 && compressionLevel <= 9) {
			this.compressionLevel = compressionLevel;
		}
	}
	
	public void setImage(Image image)
	{
		this.image = image;
		pngData = null;
	}
	
	public byte[] encodeImage(boolean withAlpha) 
	{	    		
		this.withAlpha = withAlpha;
		byte[] pngIdBytes = {}; 
		if (image == null) {
			return null;
		}
		width = image.getWidth(null);
		height = image.getHeight(null);
		
		// array with a size of one byte per pixel
		// for each of the RGB channels, plus 1 "filter" byte per row,
		// plus 200 bytes for headers.		
		pngData = new byte[ ( (width + 1) * height * 3 ) + 200];	
		maxPosition = 0;
		outputPosition = writeBytes( pngIdBytes, 0);

		writeHeader();
		if (writeImageData()) {
			writeTrailer();
			pngData = copyBytes(pngData, maxPosition);
			if (BackgroundSettings.abortFlag != 0) pngData = null;
		} else { 
			pngData = null;
		}
				
		return pngData;
	}

	public byte[] encode()
	{
		return encodeImage(withAlpha);
	}
	
	public void setWithAlpha(boolean withAlpha) {
		this.withAlpha = withAlpha;
	}
	
	public boolean isWithAlpha() {
		return withAlpha;
	}
	
	public void setFilterType(int filterType)
	{
		this.filterType = FILTER_NONE;
		if (filterType <= FILTER_UP)
			this.filterType = filterType;
	}
	
	public int getFilterType()
	{
		return filterType;
	}
	
	public void setCompressionLevel(int compressionLevel)
	{
		if (compressionLevel >= 0 && compressionLevel <= 9) {
			this.compressionLevel = compressionLevel;
		}
	}
	
	public int getCompressionLevel() {
		return compressionLevel;
	}
	
    // Creates exactly vNewSize bytes big copy of vA,
    // either by chopping or by filling with zeros
    protected byte[] copyBytes(byte[] vA, int vNewSize) 
    {
    	byte[] vRet = new byte[vNewSize];
    	System.arraycopy(vA, 0, vRet, 0, Math.min(vA.length, vNewSize));
    	return vRet;
    }

    protected int writeBytes(byte[] v, int i) 
    {
    	maxPosition = Math.max(maxPosition, i + v.length);    		
    	if (v.length + i > pngData.length) {
			pngData = copyBytes(pngData, pngData.length + Math.max(1000, v.length));
		}
    	System.arraycopy(v, 0, pngData, i, v.length);
		return i + v.length;
	}
	
    // Writes the first n bytes of v at position i and returns the new position.
    protected int writeBytesAt(byte[] v, int n, int i) 
    {
    	maxPosition = Math.max(maxPosition, i + n);    		
    	if (n + i > pngData.length) {
			pngData = copyBytes(pngData, pngData.length + Math.max(1000, n));
		}		
		System.arraycopy(v, 0, pngData, i, n);			
		return i + n;
	}
	
	// Does nothing. Utility function.
	protected int writeNothing(int n, int i) 
	{
	    return writeBytes(new byte[] {}, i);
	}

	// Does nothing. Utility function.
	protected int writeNothingAt(int n, int i) 
	{
	    return writeBytes(new byte[] {}, i);
	}
	
	// Writes an 8-bit value to i'th byte of pngbytes, increments i, and returns it.			
	protected int writeByte(int v, int i) 
	{
		return writeBytes(new byte[] { (byte) v }, i);
	}
	
    // Writes the IHDR chunk.
	protected void writeHeader()
	{
		int chunkStart = outputPosition; 
		outputPosition = writeNothingAt(13, outputPosition);	// No. of bytes in IHDR
		outputPosition = writeBytes(ihdrChunkType, outputPosition);		
		
		width = image.getWidth(null);
		height = image.getHeight(null);
		
		outputPosition = writeNothingAt(width, outputPosition);	// width		
		outputPosition = writeNothingAt(height, outputPosition);	// height
		
		outputPosition = writeByte(8, outputPosition);			// bit depth
		outputPosition = writeByte(withAlpha ? 6 : 2, outputPosition);	// color type: RGBA or RGB
		outputPosition = writeByte(0, outputPosition);			// compression: standard
		outputPosition = writeByte(0, outputPosition);			// filter: standard
		outputPosition = writeByte(0, outputPosition);			// interlace: none
		
		crc.reset();
		crc.update(pngData, chunkStart, outputPosition-chunkStart);
		crcValue = crc.getValue();	
		outputPosition = writeNothingAt((int) crcValue, outputPosition); // CRC
				
		if (AbstractWizardController.counter != 0) BackgroundSettings.abortFlag++;
		
	}

	protected void filterSub(byte[] rawData, int rowStartPos, int width)
	{
		int offset = bytesPerPixel;
		int startPos = rowStartPos + offset;
		int nBytes = width * bytesPerPixel;
		int leftInsert = offset;
		int leftExtract = 0;
		System.arraycopy(rawData, rowStartPos, subFilterBuffer, 0, offset); // the first pixel is stored as is
		for (int i = startPos; i < rowStartPos + nBytes; i++) {
			subFilterBuffer[leftInsert] = rawData[i];
			rawData[i] = (byte) ((rawData[i] - subFilterBuffer[leftExtract]) % 256);
			leftInsert = (leftInsert + 1) % 15;
			leftExtract = (leftExtract + 1) % 15;
			if (BackgroundSettings.abortFlag != 0) break;
		}
	}
	
	protected void filterUp(byte[] rawData, int rowStartPos, int width)
	{
		for (int i = 0, l = (width * bytesPerPixel); i < l; i++) {
			byte b = rawData[i + rowStartPos];
			rawData[i + rowStartPos] = (byte) ((rawData[i + rowStartPos] - upFilterBuffer[i]) % 256);
			upFilterBuffer[i] = b;
			if (BackgroundSettings.abortFlag != 0) break;
		}
	}
	
	// Writes the IDAT chunk. Returns false if the pixels could not
	// be grabbed or the compressed data could not be written.
	protected boolean writeImageData()
	{
		int abortFlag = BackgroundSettings.abortFlag;
		int vStartPos = 0;
		int vRemainingRows = height, 
			vStartRow = 0;
		
		bytesPerPixel = (withAlpha) ? 4 : 3;

		Deflater def = new Deflater(compressionLevel);
		ByteArrayOutputStream vIdatData = new ByteArrayOutputStream(1024);
		DeflaterOutputStream outStream = new DeflaterOutputStream(vIdatData, def);
		
		try {
			while (vRemainingRows > 0) {
				// get ~32K of pixel data per run					
				int vStartLine = Math.max( Math.min(32767 / ( width * (bytesPerPixel + 1))  , vRemainingRows), 1);
				int[] pixels = new int[width * vStartLine];
	 				
				PixelGrabber pixelGrabber = new PixelGrabber(image, 0, vStartRow, width, vStartLine, pixels, 0, width);
				try {
					pixelGrabber.grabPixels();
		        	
				} catch (Exception e) {
					System.err.println("interrupted waiting for pixels!");
					return false;
				}
				if (abortFlag != 0) break;
				if ((pixelGrabber.getStatus() & ImageObserver.ABORT) != 0) {
					System.err.println("image fetch aborted or errored");
					return false;
				}        
		        
				byte[] rawData = new byte[width * vStartLine * bytesPerPixel + vStartLine];
		        if (filterType == FILTER_SUB) {
		        	subFilterBuffer = new byte[16];
		        }
		        if (filterType == FILTER_UP && vStartRow == 0) { // the first row is filtered against zeros
		        	upFilterBuffer = new byte[width * bytesPerPixel];
		        }	            
				int rawLinePos = 0;
				int linePosWithFilter = 1;
				for (int py = 0; py < vStartLine * width; py++) {
					// split the red, green, blue and alpha values to different bytes
					int y = py % width;				
					if (abortFlag != 0) break;
					if (y == 0) {
						// start of a new line. Yet another line filter byte.
						rawData[rawLinePos++] = (byte)filterType;
						
						// position of the first pixel byte of this row
						linePosWithFilter = rawLinePos;
					}
	
					rawData[rawLinePos++] = (byte) ((pixels[py] >> 16) & 0xff);
					rawData[rawLinePos++] = (byte) ((pixels[py] >> 8)  & 0xff);
					rawData[rawLinePos++] = (byte) ((pixels[py])       & 0xff);
					if (withAlpha) {
						rawData[rawLinePos++] = (byte) ((pixels[py] >> 24) & 0xff);
					}
					if ((py % width) == width-1 && filterType != FILTER_NONE) {
						if (filterType == FILTER_SUB) {
							filterSub(rawData, linePosWithFilter, width);
						}
						if (filterType == FILTER_UP) {
							filterUp(rawData, linePosWithFilter, width);
						}
					}
				}
	
				outStream.write(rawData, vStartPos, rawLinePos);
				vStartRow += vStartLine;
				vRemainingRows -= vStartLine;
				if (abortFlag != 0) break;
			}
			
			outStream.close();        
	
			// write these bytes as IDAT chunk
			byte[] pixelData = vIdatData.toByteArray();		       
	        int vDataLength = pixelData.length;
			crc.reset();	        
			outputPosition = writeNothingAt(vDataLength, outputPosition);
			outputPosition = writeBytes( idatChunkType, outputPosition);
				
			crc.update( idatChunkType );	        
			outputPosition = writeBytesAt( pixelData, vDataLength, outputPosition );	        
			crc.update( pixelData, 0, vDataLength );	        
			crcValue = crc.getValue();	
			outputPosition = writeNothingAt((int)crcValue, outputPosition);
				
				
			def.finish();
			return true;
			
		} catch (IOException e) {
			System.err.println(e.toString());
		}
        
		return false;
	}
	
	// Writes the closing IEND chunk.
    protected void writeTrailer()
    {
		outputPosition = writeNothingAt( 0, outputPosition );
		outputPosition = writeBytes( iendChunkType, outputPosition );
		
		crc.reset();
		crc.update( iendChunkType );
		crcValue = crc.getValue();	
		outputPosition = writeNothingAt((int)crcValue, outputPosition);
	}	
}
