package com.incors.png;

import com.incors.wizard.AbstractWizardController;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/*
** A Java class to convert AWT Image objects into byte streams in PNG format.
*/
public class PngEncoder {	

    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    public static final int FILTER_NONE = 0;
    public static final int FILTER_SUB = 1;
    public static final int FILTER_UP = 2;
    public static final int FILTER_DEFAULT = 2;
	
    protected static final byte[] IHDR_TYPE = {73, 72, 68, 82};
    protected static final byte[] IDAT_TYPE = {73, 68, 65, 84};
    protected static final byte[] IEND_TYPE = {73, 69, 78, 68};
	
    protected byte[] buffer;
    protected byte[] priorRow;
    protected byte[] pixelHistory;
	
    protected Image image;
    protected int width;
    protected int height;

    protected int outPos;
    protected int dataLength;
    protected CRC32 crc = new CRC32();
    protected long crcValue;
    protected boolean alpha;
    protected int filterType;
    protected int bytesPerPixel;
    protected int compressionLevel;
    public static boolean aborted;
    
    /** Class constructor */
    public PngEncoder() { 
        this(null, false, FILTER_NONE, 0); 
    }

    /** Class constructor.
    @param image a Java Image object which uses the ImageProducer interface, such as a BufferedImage
    */
    public PngEncoder(Image image) { 
        this(image, false, FILTER_NONE, 0); 
    }

    /** Class constructor.
    @param image a Java Image object which uses the ImageProducer interface, such as a BufferedImage
    @param alpha if true, includes alpha data
    */
    public PngEncoder(Image image, boolean alpha) { 
        this(image, alpha, FILTER_NONE, 0); 
    }
	
    /** Class constructor.
    @param image a Java Image object which uses the ImageProducer interface, such as a BufferedImage
    @param alpha if true, includes alpha data
    @param filterType an int representing PngEncoder's filter type constant
    */
    public PngEncoder(Image image, boolean alpha, int filterType) { 
        this(image, alpha, filterType, 0); 
    }
	
    /** Class constructor.
    @param image a Java Image object which uses the ImageProducer interface, such as a BufferedImage
    @param alpha if true, includes alpha data
    @param filterType an int representing PngEncoder's filter type constant
    @param compressionLevel an int in the range 0 - 9
    */
    public PngEncoder(Image image, boolean alpha, int filterType, int compressionLevel) {
        this.image = image;
        this.alpha = alpha;
        setFilter(filterType);
        if (compressionLevel >= 0 && compressionLevel <= 9) {
            this.compressionLevel = compressionLevel;
        }		
    }

    public void setImage(Image image) {
        this.image = image;
        buffer = null;
    }	
	
    /** Creates a byte representation of an Image 
    @param alpha if true, includes alpha data; it becomes the encoder's own alpha setting
    @return a byte array containing a complete PNG file, or null on failure
    */
    public byte[] encode(boolean alpha) {
        this.alpha = alpha;
        byte[] pngIdBytes = {-119, 80, 78, 71, 13, 10, 26, 10};
        if (image == null) return null;
			
        width = image.getWidth(null);
        height = image.getHeight(null);		
			
        /*
        ** start with an array that is big enough to hold all the pixels
        ** (plus filter bytes), and an extra 200 bytes for header info
        */
        buffer = new byte[(width + 1) * height * 3 + 200];
			
        //.. initialize output byte array
        dataLength = 0;
        outPos = writeBytes(pngIdBytes, 0);
			
        //.. build the header
        writeHeader();
						
        //.. the rest of data
        if (writeImageData() == true) {
            writeTrailer();
				
            // No error, trim buffer
            buffer = resizeBuffer(buffer, dataLength);
            if (aborted) buffer = null;
        } else {
            buffer = null;
        }
			
        //.. return the byte array
        return buffer;
    }
	
    public byte[] encode() {
        return encode(alpha);
    }
	
    /** Sets whether the alpha channel should be used.
    @param alpha if true, alpha channel information is included in the encoding, if it exists.
    */ 
    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    /** Checks if the alpha channel is used.
    @return true if the alpha channel is used.
    */ 
    public boolean isAlpha() {
        return alpha;
    }

    /** Sets the filter used in encoding the image.
    @param whichFilter an int representing one of PngEncoder's filter constants
    */
    public void setFilter(int whichFilter) {
        filterType = FILTER_NONE;
        if (whichFilter <= FILTER_UP) {
            filterType = whichFilter;
        }
    }

    /** Returns the filter used by the Encoder
    @return an int representing one of PngEncoder's _FILTER constants
    */
    public int getFilter() {
        return filterType;
    }

    /** Sets the compression level used by the Encoder
    @param level an int in the range 0 - 9
    */
    public void setCompressionLevel(int level) {
        if (level >= 0 && level <= 9) {
            compressionLevel = level;
        }
    }
	
    /** Returns the compression level used by the Encoder
    @return an int in the range 0 - 9
    */
    public int getCompressionLevel() {
        return compressionLevel;
    }
	
    protected byte[] resizeBuffer(byte[] oldBuffer, int newSize) {
        byte[] newBuffer = new byte[newSize];
        System.arraycopy(oldBuffer, 0, newBuffer, 0, Math.min(oldBuffer.length, newSize));
        return newBuffer;
    }
	
    //.. PNG building functions
	
    protected int writeBytes(byte[] data, int outPos) {
        // Ensure data fits inside buffer
        dataLength = Math.max(dataLength, outPos + data.length);
        if (data.length + outPos > buffer.length) {
            buffer = resizeBuffer(buffer, buffer.length + Math.max(1000, data.length));
        }
        System.arraycopy(data, 0, buffer, outPos, data.length);
        return outPos + data.length;
    }

    protected int writeBytesOfLength(byte[] data, int length, int outPos) {
        // Ensure data fits inside buffer
        dataLength = Math.max(dataLength, outPos + length);
        if (length + outPos > buffer.length) {
            buffer = resizeBuffer(buffer, buffer.length + Math.max(1000, length));
        }
        System.arraycopy(data, 0, buffer, outPos, length);
        return outPos + length;
    }
	
    protected int skipBytes(int count, int outPos) {
        return writeBytes(new byte[]{(byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count}, outPos);
    }

    protected int skipBytesChecked(int count, int outPos) {
        boolean oldAborted = aborted;
        int result = skipBytes(count, outPos);
        if (AbstractWizardController.counter != 0) aborted = !oldAborted;    
        return result;
    }
    
    protected int writeByte(int b, int outPos) {
        return writeBytes(new byte[]{(byte) b}, outPos);
    }
	
    protected void writeHeader() {
        boolean oldAborted = aborted;
        int chunkStart = outPos = skipBytesChecked(13, outPos); // size of header
			
        outPos = writeBytes(IHDR_TYPE, outPos); // type of data
			
        width = image.getWidth(null);
			
        height = image.getHeight(null);
			
        outPos = skipBytesChecked(width, outPos);
			
        outPos = skipBytesChecked(height, outPos);
			
        // bit depth
        outPos = writeByte(8, outPos);

        // color type
        outPos = writeByte(alpha ? /* true */ 6 : /* false */ 2, outPos);

        // compression method
        outPos = writeByte(0, outPos);
			
        // filter method
        outPos = writeByte(0, outPos);
			
        // interlace method
        outPos = writeByte(0, outPos);

        crc.reset();
        crc.update(buffer, chunkStart, outPos - chunkStart);
        crcValue = crc.getValue();
			
        outPos = skipBytesChecked((int) crcValue, outPos); // Write the CRC
                
        if (oldAborted) AbstractWizardController.counter++;
    }
	
    protected void applySubFilter(byte[] pixels, int pos, int bytesPerRow) {
        int unoffset = pos;
        pos = pos + bytesPerPixel;
        int newPixels = bytesPerRow * bytesPerPixel;
        // ring buffer of raw bytes; the read index trails the write index by one pixel
        int lead = bytesPerPixel;
        int ctr = 0;
        System.arraycopy(pixels, unoffset, pixelHistory, 0, bytesPerPixel); // the first pixel is stored as is
        for (int i = pos; i < unoffset + newPixels; i++) {
            pixelHistory[lead] = pixels[i];
            pixels[i] = (byte) ((pixels[i] - pixelHistory[ctr]) % 256);
            lead = (lead + 1) % 15;
            ctr = (ctr + 1) % 15;
            if (aborted) break;
        }
    }	
	
    protected void applyUpFilter(byte[] pixels, int pos, int bytesPerRow) {
        int newPixels = bytesPerRow * bytesPerPixel;
        for (int i = 0; i < newPixels; i++) {
            byte temp = pixels[pos + i];
            pixels[pos + i] = (byte) ((pixels[pos + i] - priorRow[i]) % 256);
            priorRow[i] = temp;
            if (aborted) break;
        }
    }
	
    protected boolean writeImageData() {
        boolean oldAborted = aborted;
        int rowsLeft = height;  // number of rows remaining to write
        int startRow = 0;  // starting row to process this time through
        int rowsHere;          // number of rows to process this time
		
        bytesPerPixel = (alpha) ? 4 : 3;

        Deflater scrunch = new Deflater(compressionLevel);
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(1024);
			
        DeflaterOutputStream compBytes = new DeflaterOutputStream(outBytes, scrunch);			
        try {
            rows: {
                while (rowsLeft > 0) {
                    rowsHere = Math.max(Math.min(32767 / (width * (bytesPerPixel + 1)), rowsLeft), 1);
                    int[] pixels = new int[width * rowsHere];
                        
                    PixelGrabber pg = new PixelGrabber(image, 0, startRow, width, rowsHere, pixels, 0, width);
                    try {
                        pg.grabPixels();
                    } catch (Exception e) {
                        System.err.println("interrupted waiting for pixels!");
                        return false;
                    }
                        
                    // an abort here leaves the compressed stream unfinished
                    if (oldAborted) break rows;

                    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
                        System.err.println("image fetch aborted or errored");
                        return false;
                    }

                    byte[] scanPad = new byte[width * rowsHere * bytesPerPixel + rowsHere];
                        
                    // 1 byte filter type for each row
					
                    int outNdx = 0;
                    int beginningOfRow = 1;

                    if (filterType == FILTER_SUB) {
                        pixelHistory = new byte[16];
                    }
                                    
                    if (filterType == FILTER_UP && startRow == 0) { // the first row is differenced against zeros
                        priorRow = new byte[width * bytesPerPixel];
                    }
					
                    for (int ndx = 0; ndx < width * rowsHere; ndx++) {
                        int col = ndx % width;
                        if (oldAborted) break;
                        if (col == 0) {
                            scanPad[outNdx++] = (byte) filterType;
                            beginningOfRow = outNdx;
                        }
                        scanPad[outNdx++] = (byte) ((pixels[ndx] >> 16) & 0xff);
                        scanPad[outNdx++] = (byte) ((pixels[ndx] >> 8) & 0xff);
                        scanPad[outNdx++] = (byte) ((pixels[ndx]) & 0xff);
                        if (alpha) {
                            scanPad[outNdx++] = (byte) ((pixels[ndx] >> 24) & 0xff);
                        }
                        if ((ndx % width) == (width - 1) && filterType != FILTER_NONE) {
                            if (filterType == FILTER_SUB) {
                                applySubFilter(scanPad, beginningOfRow, width);
                            }
							
                            if (filterType == FILTER_UP) {
                                applyUpFilter(scanPad, beginningOfRow, width);
                            }
                        }
                    }
					
                    // write these lines to the file
                    compBytes.write(scanPad, 0, outNdx);
                    startRow += rowsHere;
                    rowsLeft -=  rowsHere;                
                    if (oldAborted) break;
                }
                compBytes.close();
            }
                
            // 8 bytes for IDAT chunk length and type
            // 4 bytes for CRC
            byte[] compressedLines = outBytes.toByteArray();
            int len = compressedLines.length;
			
            crc.reset();
            outPos = skipBytesChecked(len, outPos);
            outPos = writeBytes(IDAT_TYPE, outPos);
            crc.update(IDAT_TYPE);
            outPos = writeBytesOfLength(compressedLines, len, outPos);
            crc.update(compressedLines, 0, len);				
            crcValue = crc.getValue();
            outPos = skipBytesChecked((int) crcValue, outPos); // Write the CRC
			
            scrunch.finish();
        } catch (IOException e) {
            System.err.println(e.toString());
            return false;
        }	
        return true;
    }	
	
    protected void writeTrailer() {
        outPos = skipBytesChecked(0, outPos); // no data
        outPos = writeBytes(IEND_TYPE, outPos);
			
        crc.reset();
        crc.update(IEND_TYPE);
			
        crcValue = crc.getValue();
        outPos = skipBytesChecked((int) crcValue, outPos); // CRC
    }	
}
